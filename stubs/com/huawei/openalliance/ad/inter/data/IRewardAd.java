// Stand-in for the Huawei ads SDK (PPS) interface IRewardAd.
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    boolean isValid();

    boolean isExpired();

    void show(Context context, IRewardAdStatusListener listener);
}
