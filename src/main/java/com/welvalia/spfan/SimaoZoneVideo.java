/*
 * Runs a video ad zone through three adapter slots: _requestingAdapter holds the load in flight,
 * _nextPlatformAdapter holds a loaded ad waiting to play, and _currentPlatformAdapter holds the ad
 * on screen. loadAd starts one request at a time and onReceiveAd moves that adapter into the next
 * slot. showAd promotes the next adapter to current. onComplete and onSkipped then unload it and
 * call the inherited loadAd to preload another. Pause, resume and back-press are forwarded to the
 * showing adapter only.
 */
package com.welvalia.spfan;

public class SimaoZoneVideo extends SimaoZone {
    
    
    @Override
    public boolean isAdAvailable() {
        // Available means an adapter sits in the next slot and reports its own ad as ready; the ad
        // already showing does not count.
        return _nextPlatformAdapter != null && _nextPlatformAdapter.isAdAvailable();
    }
    
    @Override
    protected void loadAd(SimaoPlatformConfig platformConfig) {
        // With no reachable network the request is dropped quietly, with no failure callback.
        if (!networkReachable()) {
            return;
        }
        // Only one request may be in flight; a call made while an adapter is loading is ignored,
        // not queued.
        if (_requestingAdapter != null) {
            return;
        }
        
        // The config leaves _platformConfigsSortByPreority as soon as it is requested, even if its
        // adapter cannot be created below.
        _platformConfigsSortByPreority.remove(platformConfig);
        
        // The timer starts before the adapter exists; onReceiveAd and the three-argument
        // onFailToReceiveAd stop it.
        startTimeoutTimer();
        
        if (SimaoAggregate.instance().delegate != null) {
            SimaoAggregate.instance().delegate.onAdRequest(platformConfig);
        }
        _requestingAdapter = this.createAdapter(platformConfig);
        // A null adapter means createAdapter did not recognise the platform, so the failure is
        // reported as UnrecognizedPlatform with no adapter.
        if (_requestingAdapter == null) {
            onFailToReceiveAd(null, SimaoAggregate.ErrorType.UnrecognizedPlatform);
            return;
        }
        
        _requestingAdapter.loadAd();
    }
    
    @Override
    public void onReceiveAd(SimaoPlatformAdapter platformAdapter) {
        // Callbacks from any adapter other than the one in flight are ignored, so a stale adapter
        // cannot fill the next slot.
        if (platformAdapter != _requestingAdapter) {
            return;
        }
        
        stopTimeoutTimer();
        _requestingAdapter = null;
        
        // The adapter moves to the next slot before the superclass is told, so isAdAvailable
        // already returns true inside super.onReceiveAd.
        _nextPlatformAdapter = platformAdapter;
        
        super.onReceiveAd(platformAdapter);
    }
    
    @Override
    public void onComplete(SimaoPlatformAdapter platformAdapter) {
        // Only the showing adapter can complete. After super.onComplete it is unloaded, the slot
        // is cleared and the no-argument loadAd from SimaoZone is called.
        if (platformAdapter != _currentPlatformAdapter) {
            return;
        }
        super.onComplete(platformAdapter);
        
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.unload();
        }
        _currentPlatformAdapter = null;
        
        loadAd();
    }
    
    @Override
    public void onSkipped(SimaoPlatformAdapter platformAdapter) {
        // Unlike onComplete, the superclass hears of the skip before the adapter check, so skips
        // from any adapter reach it.
        super.onSkipped(platformAdapter);
        if (platformAdapter != _currentPlatformAdapter) {
            return;
        }
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.unload();
        }
        _currentPlatformAdapter = null;
        
        loadAd();
    }
    
    @Override
    public void onFailToReceiveAd(SimaoPlatformAdapter platformAdapter, SimaoAggregate.ErrorType errorType, String message) {
        if (platformAdapter != _requestingAdapter) {
            return;
        }
        super.onFailToReceiveAd(platformAdapter, errorType, message);
        stopTimeoutTimer();
        // The failed adapter is unloaded and its slot freed, which lets the next loadAd pass the
        // in-flight guard.
        if (_requestingAdapter != null) {
            _requestingAdapter.unload();
            _requestingAdapter = null;
        }
    }
    
    @Override
    public void showAd() {
        // When nothing is ready this call shows nothing and only triggers loadAdAgainByPriority.
        if (!isAdAvailable()) {
            loadAdAgainByPriority();
            return;
        }
        // The next slot is cleared before the adapter's showAd runs, so isAdAvailable is false and
        // isAdShowing is true while the ad plays.
        _currentPlatformAdapter = _nextPlatformAdapter;
        onDisplay(_currentPlatformAdapter);
        _nextPlatformAdapter = null;
        _currentPlatformAdapter.showAd();
    }
    
    public boolean isAdShowing() {
        return _currentPlatformAdapter != null;
    }
    
    public void onPause() {
        // The cast requires every adapter shown in this zone to be a SimaoPlatformVideoAdapter;
        // the same holds in onResume and onBackPressed.
        if (_currentPlatformAdapter != null) {
            ((SimaoPlatformVideoAdapter)_currentPlatformAdapter).onPause();
        }
    }
    
    public void onResume() {
        if (_currentPlatformAdapter != null) {
            ((SimaoPlatformVideoAdapter)_currentPlatformAdapter).onResume();
        }
    }
    
    public void onBackPressed() {
        if (_currentPlatformAdapter != null) {
            ((SimaoPlatformVideoAdapter)_currentPlatformAdapter).onBackPressed();
        }
    }
}
