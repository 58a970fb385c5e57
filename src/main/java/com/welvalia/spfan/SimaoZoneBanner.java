/*
 * Accepts only the banner this zone requested, swaps its view in for the previous banner's, and
 * schedules the next refresh on the zone's main-looper handler.
 */
package com.welvalia.spfan;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Banner zone. A received banner goes on the screen at once, at the bottom of the activity, in
 * place of the one before it, and a fresh one is requested every minAutoRefreshInterval() seconds
 * while the adapter leaves the refresh to the zone.
 */
public class SimaoZoneBanner extends SimaoZoneVideo {
    /**
     * loadAd refills the queue when it is empty, so refreshing never runs out of configs.
     */
    private final Runnable _refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    @Override
    public void onReceiveAd(SimaoPlatformAdapter platformAdapter) {
        // A banner that is already on screen reports again when it is closed: it stays.
        if (platformAdapter != _requestingAdapter) {
            return;
        }
        // Read before super and showAd move the new adapter into _currentPlatformAdapter, so the
        // old banner can still be taken down.
        SimaoPlatformBannerAdapter shown = (SimaoPlatformBannerAdapter) _currentPlatformAdapter;
        super.onReceiveAd(platformAdapter);
        showAd();
        if (shown != null) {
            View oldView = shown.bannerView;
            if (oldView != null && oldView.getParent() != null) {
                ((ViewGroup) oldView.getParent()).removeView(oldView);
            }
            // The old adapter is unloaded only after its view has left the screen.
            shown.unload();
        }
        SimaoPlatformBannerAdapter banner = (SimaoPlatformBannerAdapter) _currentPlatformAdapter;
        _activity.addContentView(banner.bannerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // At most one refresh stays pending. An interval of 30 gives 30000 ms and 0.5 gives 500
        // ms; the cast drops any fraction of a millisecond.
        _handler.removeCallbacks(_refresh);
        if (banner.autoRefreshStoppable()) {
            _handler.postDelayed(_refresh, (long) (banner.minAutoRefreshInterval() * 1000));
        }
    }
}
