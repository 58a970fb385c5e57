/*
 * Adds a banner view and refresh settings to the common adapter; it shows nothing itself.
 */
package com.welvalia.spfan;

import android.view.View;

/**
 * A banner shows itself in bannerView, which the banner zone puts on the screen.
 */
public abstract class SimaoPlatformBannerAdapter extends SimaoPlatformAdapter {
    /**
     * Set by the platform adapter once a banner is loaded. Null means there is nothing to show.
     */
    protected View bannerView;

    /**
     * True when the zone, not the platform, loads a fresh banner every minAutoRefreshInterval()
     * seconds.
     */
    public abstract boolean autoRefreshStoppable();
    public abstract float minAutoRefreshInterval();

    @Override
    public void showAd() {

    }

    @Override
    public boolean isAdAvailable() {
        return bannerView != null;
    }
}
