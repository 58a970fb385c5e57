/*
 * Loads a Huawei PPS banner and reports the outcome to the adapter's delegate. loadAd checks the
 * zone id and initialises the SDK through SimaoPlatformHuawei. It then inflates the banner layout
 * into a new FrameLayout, configures the PPS view and publishes the wrapper as bannerView before
 * starting the SDK load. The BannerAdListener callbacks turn into delegate calls.
 */
package com.welvalia.spfan.simaohuawei;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformBannerAdapter;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;

public class SimaoHuaweiBannerAdapter extends SimaoPlatformBannerAdapter implements BannerAdListener {
    private PPSBannerView mbannerView;
    private FrameLayout mBannerContainer;
    
    @Override
    public void loadAd() {
        // bannerView is the inherited field set below, and it serves as the guard: once a
        // container exists, later calls do nothing.
        if (bannerView != null) {
            return;
        }
        
        // A missing config, or a null or empty zoneId, fails with AdZoneIdEmpty before any SDK
        // work.
        if (this.getConfig() == null ||
                this.getConfig().zoneId == null ||
                this.getConfig().zoneId.isEmpty())
        {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        
        SimaoPlatformHuawei.instance().initSdk(this.getContainerActivity());
        HiAd.getInstance(this.getContainerActivity()).enableUserInfo(true);
        
        mBannerContainer = new FrameLayout(this.getContainerActivity());
        // Inflating against mBannerContainer with attachToRoot false gives the view layout params
        // from that parent; it is then added by hand.
        View adView = LayoutInflater.from(this.getContainerActivity()).inflate(R.layout.activity_banner, mBannerContainer,false);
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(adView);
        // banner_view is resolved by name at runtime through getIdentifier, so the inflated layout
        // must contain a view with that id.
        mbannerView = adView.findViewById(this.getContainerActivity().getResources().getIdentifier("banner_view", "id", this.getContainerActivity().getPackageName()));
        // 0: 不自动刷新
        mbannerView.setBannerRefresh(0);
        
        mbannerView.setBannerSize(BannerSize.BANNER);
        mbannerView.setAdId(this.getConfig().zoneId);
        mbannerView.setAdListener(this);
        
        // bannerView is set before the SDK load starts, so the guard at the top blocks a second
        // call even while this load is pending.
        bannerView = mBannerContainer;
        mbannerView.loadAd();
    }
    
    @Override
    public void unload() {
        // Only the reference to the PPS view is dropped; bannerView and mBannerContainer keep
        // theirs.
        if (mbannerView != null) {
            mbannerView = null;
        }
    }
    
    @Override
    public boolean autoRefreshStoppable() {
        return true;
    }
    
    @Override
    public float minAutoRefreshInterval() {
        return 30.0f;
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A known code picks a fixed suffix and any other code keeps the default. Code and suffix
        // are appended to one message, so 900 gives "获取广告失败，错误码:900：没有获取到广告".
        String errorStr = "：未知错误";
        if (errorCode == 499) {
            errorStr = "  其他错误，请联系PPS服务人员";
        } else if (errorCode == 900) {
            errorStr = "：没有获取到广告";
        } else if (errorCode == 901) {
            errorStr = "：广告正在请求中，不能重复发起请求";
        } else if (errorCode == 902) {
            errorStr = "：广告ID不能为空";
        } else if (errorCode == 1001) {
            errorStr = "：android api版本不在广告支持范围内";
        }
        this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "获取广告失败，错误码:" + errorCode + errorStr);
    }
    
    @Override
    public void onAdLoaded() {
        this.getDelegate().onReceiveAd(this);
    }
    
    @Override
    public void onAdClosed() {
        this.getDelegate().onReceiveAd(this);
    }
}
