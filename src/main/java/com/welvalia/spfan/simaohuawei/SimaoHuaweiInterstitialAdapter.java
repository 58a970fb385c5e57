/*
 * Shows a Huawei native ad as an interstitial overlay on the container activity. loadAd checks the
 * zone id, initialises the SDK and the image loader, starts a NativeAdLoader for the zone, and
 * adds a hidden full-screen overlay. When the ads arrive, onAdsLoaded checks the activity and the
 * map. addNativeAdView then builds a view for the first ad inside rootView, sets _ready and
 * notifies the delegate. showAd only makes the overlay visible. A click that the SDK marks as
 * clicked, or the unlike button, empties and hides the overlay and reports completion.
 */
package com.welvalia.spfan.simaohuawei;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformInterstitialAdapter;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Map;

public class SimaoHuaweiInterstitialAdapter extends SimaoPlatformInterstitialAdapter implements NativeAdListener {
    private ViewGroup nativeInterAdContainer;//插屏广告api布局
    private INativeAdLoader adLoaderInterstitial;
    /**
     * Container inside the overlay, found by R.id.huawei_inter_container; createNativeView appends
     * each ad item to it.
     */
    private ViewGroup rootView;
    private boolean _ready;
    
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> adsMap) {
        // On every false result checkAdMap has already reported the failure, so this just returns.
        if (!checkAdMap(adsMap)) {
            return;
        }
        // Only the list for the configured zoneId is used; a map with no entry for it yields null,
        // which addNativeAdView reports as an empty list.
        addNativeAdView(adsMap.get(this.getConfig().zoneId));
    }
    
    @Override
    public void onAdFailed(int errorCode) {
        // Same scheme as the banner adapter, but this loader uses the codes 700, 701 and 702; for
        // example, 702 gives "获取广告失败，错误码:702：广告ID不能为空".
        String errorStr = "：未知错误";
        if (errorCode == 499) {
            errorStr = "  其他错误，请联系PPS服务人员";
        } else if (errorCode == 700) {
            errorStr = "：没有获取到广告";
        } else if (errorCode == 701) {
            errorStr = "：广告正在请求中，不能重复发起请求";
        } else if (errorCode == 702) {
            errorStr = "：广告ID不能为空";
        } else if (errorCode == 1001) {
            errorStr = "：android api版本不在广告支持范围内";
        }
        this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "获取广告失败，错误码:" + errorCode + errorStr);
    }
    
    @Override
    public void loadAd() {
        if (this.getConfig() == null ||
                this.getConfig().zoneId == null ||
                this.getConfig().zoneId.isEmpty())
        {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
    
        SimaoPlatformHuawei.instance().initSdk(this.getContainerActivity());
        HiAd.getInstance(this.getContainerActivity()).enableUserInfo(true);
        // The image loader is initialised on each load; createNativeView later uses it to fetch
        // the ad's first image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.getContainerActivity()));
        adLoaderInterstitial = new NativeAdLoader(this.getContainerActivity(), new String[]{this.getConfig().zoneId});
        adLoaderInterstitial.setListener(this);
        // The overlay inflated below must exist by the time onAdsLoaded runs, because
        // createNativeView adds into rootView.
        adLoaderInterstitial.loadAds(4, false);
    
        // The overlay layout is found by name, inflated without a parent, and added over the
        // activity content at full size. It stays GONE until showAd.
        nativeInterAdContainer = (ViewGroup) LayoutInflater.from(this.getContainerActivity()).inflate(
                this.getContainerActivity().getResources().getIdentifier("activity_huawei_interstitial", "layout", this.getContainerActivity().getPackageName()), null);
        this.getContainerActivity().addContentView(nativeInterAdContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = nativeInterAdContainer.findViewById(R.id.huawei_inter_container);
        nativeInterAdContainer.setVisibility(View.GONE);
    }
    
    @Override
    public void showAd() {
        // Only visibility changes here, so an ad appears only if addNativeAdView has already
        // filled rootView.
        if (nativeInterAdContainer != null) {
            nativeInterAdContainer.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public boolean isAdAvailable() {
        // True from addNativeAdView, after the first ad has passed the image check, until the ad
        // is closed or unloaded.
        return _ready;
    }
    
    @Override
    public void unload() {
        // The loader reference is only dropped; no cancel call is made on it.
        if (adLoaderInterstitial != null) {
            adLoaderInterstitial = null;
        }
        
        // The overlay's children are removed, and the overlay leaves the activity's content view.
        _ready = false;
        if (nativeInterAdContainer != null) {
            nativeInterAdContainer.removeAllViews();
            ((ViewGroup) this.getContainerActivity().findViewById(android.R.id.content)).removeView(nativeInterAdContainer);
        }
    }
    
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean checkAdMap(Map ad) {
        // isDestroyed needs API 17, hence the RequiresApi annotation. A destroyed or finishing
        // activity ends the load with a failure that carries both flags.
        if (this.getContainerActivity().isDestroyed() || this.getContainerActivity().isFinishing()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,
                    "checkAdMap failed, activity.isDestoryed:" + this.getContainerActivity().isDestroyed() + ", activity.isFinishing:" + this.getContainerActivity().isFinishing());
            return false;
        }
    
        // Null and empty maps are reported separately; the message shows the size as "null" in the
        // first case and as 0 in the second.
        if (ad == null) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        } else if (ad.isEmpty()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "checkAdMap failed, ad.size:" + (ad == null ? 0 : ad.size()));
            return false;
        }
        return true;
    }
    
    /**
     * 将广告添加到自定义的view中
     */
    private void addNativeAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "interstitialAdView, nativeAdList is empty");
            return;
        }
    
        // Only the first ad is used. It passes only with at least one image info, because
        // createNativeView loads image 0.
        INativeAd ad = nativeAdList.get(0);
        boolean bOK = ad != null &&
                ad.getImageInfos() != null &&
                !ad.getImageInfos().isEmpty();
        if (!bOK) {
            // The failure message carries the zone id and the size of the list received.
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "interstitialAdView, ad.id:" + this.getConfig().zoneId + ", ad.size:" + (nativeAdList == null ? 0 : nativeAdList.size()));
        } else {
            // _ready is set and the view exists before the delegate is told, so the ad can be
            // shown from inside that callback.
            _ready = true;
            createNativeView(ad);
            this.getDelegate().onReceiveAd(this);
        }
    }
    
    private void createNativeView(INativeAd nativeAd) {
        // The item layout is inflated without a parent and appended to rootView at the end of this
        // method.
        View adView = LayoutInflater.from(this.getContainerActivity()).inflate(R.layout.huawei_item_interstitial, null);
        PPSNativeView ppsNativeView = adView.findViewById(R.id.ad_root_layout);
        // Each click reports onClicked at once. After 100 ms isClicked is checked, and only then
        // is the overlay emptied and hidden and onComplete sent, the same end state as the unlike
        // button.
        ppsNativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {
                SimaoHuaweiInterstitialAdapter.this.getDelegate().onClicked(SimaoHuaweiInterstitialAdapter.this);
                // new Handler() binds to the calling thread's looper, which is the UI thread
                // inside a click listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeAd != null) {
                            if (nativeAd.isClicked()) {
                                _ready = false;
                                if (nativeInterAdContainer != null) {
                                    nativeInterAdContainer.removeAllViews();
                                    nativeInterAdContainer.setVisibility(View.GONE);
                                }
                                SimaoHuaweiInterstitialAdapter.this.getDelegate().onComplete(SimaoHuaweiInterstitialAdapter.this);
                            }
                        }
                    }
                }, 100);
            }
        });
        nativeAd.setAutoDownloadApp(true);
        ppsNativeView.register(nativeAd);
        TextView title = adView.findViewById(R.id.ad_title_tv);
        ImageView iv = adView.findViewById(R.id.ad_img_iv);
        TextView text = adView.findViewById(R.id.ad_label_tv);
        AppDownloadButton downloadBtn = adView.findViewById(R.id.ad_download_btn);
        ImageView unlikeView = adView.findViewById(R.id.unlike_iv);
        title.setText(nativeAd.getTitle());
        text.setText(nativeAd.getLabel());
        // register returns whether the download button could be bound to the ad; the button is
        // shown and refreshed only then, otherwise it is hidden.
        boolean res = ppsNativeView.register(downloadBtn);
        if (res) {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.refreshStatus();
        } else {
            downloadBtn.setVisibility(View.GONE);
        }
        // Unlike closes the ad directly: _ready goes false, the overlay is emptied and hidden, and
        // the delegate gets onComplete.
        unlikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _ready = false;
                if (nativeInterAdContainer != null) {
                    nativeInterAdContainer.removeAllViews();
                    nativeInterAdContainer.setVisibility(View.GONE);
                }
                SimaoHuaweiInterstitialAdapter.this.getDelegate().onComplete(SimaoHuaweiInterstitialAdapter.this);
            }
        });
        // The first image URL is loaded into iv by the image loader, while the item view is added
        // to rootView straight away.
        ImageLoader.getInstance().displayImage(nativeAd.getImageInfos().get(0).getUrl(), iv);
        rootView.addView(adView);
    }
}
