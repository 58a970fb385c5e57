// HMS Core stand-in.
package com.huawei.hms.api;

import android.app.*;

public final class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) { application = app; }

    /** The app the stand-ins keep state for: a new one (each Robolectric test) starts clean. */
    public static Application getApplication() {
        Application now = ActivityThread.currentApplication();
        return now != null ? now : application;
    }
}
