// Stand-in for the Huawei ads SDK (PPS) class RewardAdLoader: serves one plain reward ad per non-empty
// ad id, on the main looper.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    private static final int ERROR_EMPTY_AD_ID = 902;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        handler.post(() -> {
            Map<String, List<IRewardAd>> ads = new HashMap<>();
            for (String adId : adIds) {
                if (adId != null && !adId.isEmpty()) {
                    ads.put(adId, Collections.singletonList(new PlainRewardAd()));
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

    /** A plain reward ad: valid, not expired, and it plays through when shown. */
    private final class PlainRewardAd implements IRewardAd {
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public boolean isExpired() {
            return false;
        }

        @Override
        public void show(Context context, IRewardAdStatusListener listener) {
            if (listener == null) {
                return;
            }
            // All four callbacks are posted at once and nothing is shown or played, with the
            // context unused, whereas the real SDK opens a full-screen ad and calls these as the
            // user watches it.
            handler.post(listener::onAdShown);
            handler.post(listener::onAdCompleted);
            handler.post(listener::onRewarded);
            handler.post(listener::onAdClosed);
        }
    }
}
