/*
 * Decides which splash reports count, makes a received splash the current one and reports it as
 * displayed. The splash ends on its first accepted completion.
 */
package com.welvalia.spfan;

/**
 * Splash zone. The splash adapter shows itself while it loads, so a received splash is on screen
 * at once; it completes once, and no other splash is requested after it.
 */
public class SimaoZoneSplash extends SimaoZoneVideo {
    @Override
    public void onReceiveAd(SimaoPlatformAdapter platformAdapter) {
        // Only the adapter in flight may report receipt; a report from any other adapter is
        // ignored.
        if (platformAdapter != _requestingAdapter) {
            return;
        }
        super.onReceiveAd(platformAdapter);
        _currentPlatformAdapter = _nextPlatformAdapter;
        _nextPlatformAdapter = null;
        onDisplay(_currentPlatformAdapter);
    }

    /**
     * The adapter may complete before its ad has loaded, when its own timeout ends the splash.
     */
    @Override
    public void onComplete(SimaoPlatformAdapter platformAdapter) {
        if (platformAdapter == null || (platformAdapter != _currentPlatformAdapter && platformAdapter != _requestingAdapter)) {
            return;
        }
        // Stopping the timer keeps a RequestTimeout failure, and the retry it posts, from
        // following a finished splash.
        stopTimeoutTimer();
        // With both slots cleared, a second onComplete from the same adapter fails the check
        // above, so the delegate hears completion only once.
        _currentPlatformAdapter = null;
        _requestingAdapter = null;
        platformAdapter.unload();
        if (delegate() != null) {
            delegate().onAdCompleted(this, configOf(platformAdapter));
        }
    }

    @Override
    public void onPause() {
        if (_currentPlatformAdapter != null) {
            ((SimaoPlatformSplashAdapter) _currentPlatformAdapter).onPause();
        }
    }

    @Override
    public void onResume() {
        if (_currentPlatformAdapter != null) {
            ((SimaoPlatformSplashAdapter) _currentPlatformAdapter).onResume();
        }
    }
}
