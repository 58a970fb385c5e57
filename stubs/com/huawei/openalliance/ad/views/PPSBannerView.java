// Stand-in for the Huawei ads SDK (PPS) class PPSBannerView: loads a plain banner for its ad id and
// reports on the main looper.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private static final int ERROR_EMPTY_AD_ID = 902;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long bannerRefresh;
    private BannerSize bannerSize;
    private String adId;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stored only: this stand-in never refreshes by itself. */
    public void setBannerRefresh(long seconds) {
        bannerRefresh = seconds;
    }

    public void setBannerSize(BannerSize size) {
        bannerSize = size;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String requested = adId;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (requested == null || requested.isEmpty()) {
                listener.onAdFailedToLoad(ERROR_EMPTY_AD_ID);
            } else {
                // Only a content description is set and no banner image is drawn, whereas the real
                // view displays the banner it fetched.
                setContentDescription("Ad " + requested);
                listener.onAdLoaded();
            }
        });
    }
}
