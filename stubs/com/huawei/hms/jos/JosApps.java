// HMS Core stand-in.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class JosApps {
    public static JosApps getJosAppsClient(Activity activity, AuthHuaweiId id) { return new JosApps(); }

    public static AppUpdateClient getAppUpdateClient(Activity activity) { return new AppUpdateClient(); }

    /**
     * Does nothing here; in HMS it starts the game service.
     */
    public void init() { }
}
