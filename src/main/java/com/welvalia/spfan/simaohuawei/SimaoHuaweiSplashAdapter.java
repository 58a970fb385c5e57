/*
 * Shows a Huawei PPS splash ad in a layout added over the container activity and reports its end
 * once through jump. loadAd checks the config and refuses in multi-window mode. It then
 * initialises the SDK, inflates the splash layout, picks an orientation, and asks HiAdSplash
 * whether an ad is available before loading it into splash_ad_view and arming a 5000 ms timeout.
 * Dismissal, a timeout with window focus, and onResume all end in jump, which hasPaused guards;
 * onPause sets the guard and cancels the timeout.
 */
package com.welvalia.spfan.simaohuawei;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformSplashAdapter;
import com.welvalia.spfan.simaohuawei.protocol.UiHelper;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.ArrayList;
import java.util.List;

public class SimaoHuaweiSplashAdapter extends SimaoPlatformSplashAdapter implements AdListener {
    private PPSSplashView splashAdView;
    private View content;
    // 1: 竖屏, 0: 横屏
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * This flag is also the completion guard. jump fires only while it is false and then sets it,
     * and onPause sets it too, so nothing completes until onResume clears it.
     */
    private boolean hasPaused = false;
    /**
     * The only message kind the handler uses, so removeMessages with it cancels any pending
     * timeout.
     */
    private static final int MSG_AD_TIMEOUT = 1001;
    //开屏页面最长显示时间
    private static final int AD_TIMEOUT = 5 * 1000;
    /**
     * Fires AD_TIMEOUT (5000 ms) after loadAd. It completes through jump, and only when the
     * activity has window focus, so a timeout while another window covers it does nothing.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (SimaoHuaweiSplashAdapter.this.getContainerActivity().hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Unlike the other adapters, only the suffix is sent, without the code; for example, -2
        // gives "  获取广告超时".
        String errorStr = "：未知错误";
        if (errorCode == -2) {
            errorStr = "  获取广告超时";
        } else if (errorCode == -3) {
            errorStr = "：展示广告失败";
        } else if (errorCode == -4) {
            errorStr = "：请求参数错误";
        } else if (errorCode == 499) {
            errorStr = "：其他错误，请联系PPS服务人员";
        } else if (errorCode == 1001) {
            errorStr = "：android api版本不在广告支持范围内";
        }
        this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, errorStr);
    }
    
    @Override
    public void onAdLoaded() {
        this.getDelegate().onReceiveAd(this);
    }
    
    @Override
    public void onAdDismissed() {
        jump();
    }
    
    @Override
    public void loadAd() {
        // Both appId and zoneId are required; either one missing fails with AdZoneIdEmpty before
        // any view is added.
        if (this.getConfig() == null ||
                this.getConfig().appId == null ||
                this.getConfig().appId.isEmpty() ||
                this.getConfig().zoneId == null ||
                this.getConfig().zoneId.isEmpty())
        {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        
        // In multi-window mode the load fails with PlatformAdFailed before the SDK is touched.
        if (isMultiWin()) {//华为分屏模式设置开屏广告
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed);
            return;
        }
    
        SimaoPlatformHuawei.instance().initSdk(this.getContainerActivity());
        HiAd.getInstance(this.getContainerActivity()).enableUserInfo(true);
        
        //初始化View
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The splash layout is added over the activity before the availability check; unload
        // removes it from android.R.id.content.
        content = LayoutInflater.from(this.getContainerActivity()).inflate(
                this.getContainerActivity().getResources().getIdentifier("activity_huawei_splash", "layout", this.getContainerActivity().getPackageName()), null);
        this.getContainerActivity().addContentView(content, params);
        
        // The slot's orientation follows the activity's current orientation as UiHelper reports
        // it.
        if (UiHelper.isLandscape(this.getContainerActivity())) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        List<String> adIds = new ArrayList<String>(1);
        adIds.add(this.getConfig().zoneId);
        // The builder is built twice, once for the availability check and once for the view, so
        // both see the same single zone id and settings.
        builder.setAdIds(adIds)
                .setTest(false)
                .setDeviceType(4)
                .setOrientation(orientation);
        
        // If HiAdSplash reports nothing available for these params, the load fails at once,
        // without starting the view or the timer.
        if (!HiAdSplash.getInstance(this.getContainerActivity()).isAvailable(builder.build())) {
            this.getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed);
            return;
        }
        
        // The splash view and logo are looked up in the activity, since the layout was added to
        // its content view.
        splashAdView = this.getContainerActivity().findViewById(R.id.splash_ad_view);
        splashAdView.setAdSlotParam(builder.build());
        splashAdView.setLogo(this.getContainerActivity().findViewById(R.id.logo));
        splashAdView.setLogoResId(R.drawable.icon);
        splashAdView.setMediaNameResId(R.string.app_name);
        splashAdView.setAdListener(this);
        splashAdView.loadAd();
        
        // Any pending timeout is cleared before a fresh 5000 ms one is armed, so repeated loads
        // leave a single timer.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }
    
    @Override
    public void unload() {
        if (splashAdView != null) {
            splashAdView.destroyView();
        }
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        ((ViewGroup) this.getContainerActivity().findViewById(android.R.id.content)).removeView(content);
    }
    
    @Override
    public boolean isAdAvailable() {
        // The splash is never offered through the zone: isAdAvailable is always false and showAd
        // does nothing.
        return false;
    }
    
    @Override
    public void showAd() {
    
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        boolean isMulti = false;
        // Before API 24 multi-window is not queried and counts as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isMulti = this.getContainerActivity().isInMultiWindowMode();
        }
        return isMulti;
    }
    
    private void jump() {
        // Pause then resume traced: onPause sets hasPaused to true, and onResume clears it and
        // calls jump, which reports onComplete once and sets it to true again.
        if (!hasPaused) {
            hasPaused = true;
            this.getDelegate().onComplete(this);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        hasPaused = false;
        jump();
    }
    
    @Override
    public void onPause() {
        // The timeout is cancelled so it cannot complete the splash while the activity is away;
        // the following onResume completes it instead.
        hasPaused = true;
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        super.onPause();
    }
}
