// Stand-in for the Huawei ads SDK (PPS) class HiAdSplash: a splash is available for a slot with an ad id.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static HiAdSplash instance;

    public static synchronized HiAdSplash getInstance(Context context) {
        if (instance == null) {
            instance = new HiAdSplash();
        }
        return instance;
    }

    public boolean isAvailable(AdSlotParam param) {
        return param != null && param.getAdIds() != null
                && param.getAdIds().stream().anyMatch(adId -> adId != null && !adId.isEmpty());
    }
}
