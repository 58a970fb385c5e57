/*
 * Describes an ad platform to the aggregation: its adapter classes, its names, and a hook run at
 * registration.
 */
package com.welvalia.spfan;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An ad platform: the adapters it offers, one for each kind of ad, and the names it is reported by.
 */
public abstract class SimaoAdPlatform {
    public abstract ArrayList<Class> getAdapterClasses();

    /**
     * Called by SimaoAggregate.registerPlatform.
     */
    public void onRegisted(Activity activity) {

    }

    /**
     * Compared with each config's platformType to find this platform, so it must not be null.
     */
    public abstract String typeEnumName();
    public abstract int typeId();
    public abstract String analyticsName();
    public abstract String sdkVersion();
}
