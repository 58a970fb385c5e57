/*
 * Reports whether the activity's current configuration is landscape; every other orientation gives
 * false.
 */
package com.welvalia.spfan.simaohuawei.protocol;

import android.app.Activity;
import android.content.res.Configuration;

public class UiHelper {
    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
