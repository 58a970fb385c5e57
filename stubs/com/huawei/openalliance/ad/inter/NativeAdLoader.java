// Stand-in for the Huawei ads SDK (PPS) class NativeAdLoader: serves one plain ad per non-empty ad id,
// on the main looper.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements INativeAdLoader {
    private static final int ERROR_EMPTY_AD_ID = 702;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAds(int deviceType, boolean test) {
        // Builds one local NativeAd per non-empty id and ignores deviceType and test, whereas the
        // real loader requests ads from the ad server.
        handler.post(() -> {
            Map<String, List<INativeAd>> ads = new HashMap<>();
            for (String adId : adIds) {
                if (adId != null && !adId.isEmpty()) {
                    ads.put(adId, Collections.singletonList(new NativeAd(adId)));
                }
            }
            if (listener == null) {
                return;
            }
            if (ads.isEmpty()) {
                listener.onAdFailed(ERROR_EMPTY_AD_ID);
            } else {
                listener.onAdsLoaded(ads);
            }
        });
    }
}
