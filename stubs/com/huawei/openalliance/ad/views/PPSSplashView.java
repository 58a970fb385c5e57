// Stand-in for the Huawei ads SDK (PPS) class PPSSplashView: loads a plain splash for the slot's ad id,
// shows it for DISPLAY_TIME_MS, then reports it dismissed; all on the main looper.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
    private static final int ERROR_BAD_PARAMETER = -4;
    private static final long DISPLAY_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSlotParam adSlotParam;
    private View logo;
    private int logoResId;
    private int mediaNameResId;
    private AdListener listener;

    public PPSSplashView(Context context) {
        super(context);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam param) {
        adSlotParam = param;
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int resId) {
        logoResId = resId;
    }

    public void setMediaNameResId(int resId) {
        mediaNameResId = resId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.removeCallbacksAndMessages(null);
        final boolean available = HiAdSplash.getInstance(getContext()).isAvailable(adSlotParam);
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!available) {
                listener.onAdFailedToLoad(ERROR_BAD_PARAMETER);
                return;
            }
            // Nothing is drawn and the logo and media name are ignored, whereas the real view
            // displays the fetched splash ad before it is dismissed.
            listener.onAdLoaded();
            handler.postDelayed(() -> {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }, DISPLAY_TIME_MS);
        });
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }
}
