/*
 * Holds the config, the reporting delegate and the activity for one request, and leaves loading,
 * showing and unloading to each platform. SimaoZone.createAdapter builds the adapter by reflection
 * and calls init straight after. The getters therefore return null only for an adapter created
 * some other way.
 */
package com.welvalia.spfan;

import android.app.Activity;

/**
 * One ad request on one platform. A zone creates it for a config, and the adapter reports back to
 * the zone through its delegate.
 */
public abstract class SimaoPlatformAdapter {
    public interface Delegate {
        void onReceiveAd(SimaoPlatformAdapter platformAdapter);
        void onFailToReceiveAd(SimaoPlatformAdapter platformAdapter, SimaoAggregate.ErrorType errorType);
        /**
         * SimaoZone turns the two-argument form into this one, with a null message.
         */
        void onFailToReceiveAd(SimaoPlatformAdapter platformAdapter, SimaoAggregate.ErrorType errorType, String message);
        void onComplete(SimaoPlatformAdapter platformAdapter);
        void onSkipped(SimaoPlatformAdapter platformAdapter);
        void onClicked(SimaoPlatformAdapter platformAdapter);
    }

    /**
     * Set only by init, which is package-private, so code outside this package cannot rebind an
     * adapter to another zone or config.
     */
    private SimaoPlatformConfig _config;
    private Delegate _delegate;
    private Activity _containerActivity;

    void init(SimaoPlatformConfig config, Delegate delegate, Activity containerActivity) {
        _config = config;
        _delegate = delegate;
        _containerActivity = containerActivity;
    }

    public SimaoPlatformConfig getConfig() {
        return _config;
    }

    public Delegate getDelegate() {
        return _delegate;
    }

    public Activity getContainerActivity() {
        return _containerActivity;
    }

    public abstract void loadAd();
    public abstract void showAd();
    public abstract boolean isAdAvailable();
    public abstract void unload();
}
