// Stand-in for the Huawei ads SDK (PPS) class PPSNativeView: a click marks the registered ad clicked
// and tells the OnNativeAdClickListener.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;

public class PPSNativeView extends RelativeLayout {
    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    private INativeAd nativeAd;
    private OnNativeAdClickListener clickListener;

    public PPSNativeView(Context context) {
        super(context);
        init();
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(view -> {
            // The click is recorded only on this stub's NativeAd, whereas the real view also
            // reports the click and opens the ad's target.
            if (nativeAd instanceof NativeAd) {
                ((NativeAd) nativeAd).markClicked();
            }
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        clickListener = listener;
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
    }

    /** Accepts the button only for an ad that promotes an app; the plain ads served here promote none. */
    public boolean register(AppDownloadButton button) {
        return false;
    }
}
