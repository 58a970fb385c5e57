/*
 * Wraps a rewarded-video SDK loader as one platform adapter: loadAd validates the zone id and
 * starts a RewardAdLoader with this class as listener, and the result comes back through
 * onAdsLoaded or onAdFailed, which report success or failure to the delegate. showAd then plays
 * the stored ad and turns its status callbacks into click, complete and skip events. The rewardAd
 * field is shared between load and show, so showAd and isAdAvailable depend on a prior successful
 * load.
 */
package com.welvalia.spfan.simaohuawei;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformVideoAdapter;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

public class SimaoHuaweiVideoAdapter  extends SimaoPlatformVideoAdapter implements RewardAdListener {

    private IRewardAd rewardAd;
    private RewardAdLoader rewardAdLoader;
    /**
     * Set by onRewarded and read by onAdClosed of the same showing, so a close after a reward is
     * not also reported as a skip.
     */
    private boolean isCompleted = false;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
        // checkAdMap reports its own failure to the delegate, so this path returns without another
        // report.
        if(!checkAdMap(map)) {
            return;
        }

        // Only the entry keyed by the configured zone id counts, and its first ad is taken. For
        // example, {zoneId: [a1, a2]} stores a1, while a map holding only other keys fails here.
        if (map != null && map.get(getConfig().zoneId) != null && !map.get(getConfig().zoneId).isEmpty()){
            rewardAd = map.get(getConfig().zoneId).get(0);

        }else {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,"interstitialAdView, nativeAdList is empty");

            return;
        }

        if (rewardAd == null){
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,"rewardAd == nul");
            return;
        }

        // Only a valid ad is reported as received; an invalid one becomes a load failure instead.
        if(!rewardAd.isValid()){
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,"\u83b7\u53d6\u6fc0\u52b1\u5e7f\u544a\u5185\u5bb9\u4e0d\u6b63\u786e");
        }else {
            getDelegate().onReceiveAd(this);
        }
    }

    @Override
    public void onAdFailed(int errorcode) {
        // Default suffix kept for any code other than the five listed below.
        String msg = "\uff1a\u672a\u77e5\u9519\u8bef";
        if (errorcode == 900) {
            msg = "\uff1a\u6ca1\u6709\u83b7\u53d6\u5230\u5e7f\u544a";
        } else if (errorcode == 901) {
            msg = "\uff1a\u5e7f\u544a\u6b63\u5728\u8bf7\u6c42\u4e2d\uff0c\u4e0d\u80fd\u91cd\u590d\u53d1\u8d77\u8bf7\u6c42";
        } else if (errorcode == 902) {
            msg = "\uff1a\u5e7f\u544aID\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (errorcode == 1001) {
            msg = "\uff1aandroid api\u7248\u672c\u4e0d\u5728\u5e7f\u544a\u652f\u6301\u8303\u56f4\u5185";
        }else if(errorcode == 499){
            msg = "  \u5176\u4ed6\u9519\u8bef\uff0c\u8bf7\u8054\u7cfbPPS\u670d\u52a1\u4eba\u5458";
        }
        // The message joins a fixed prefix, the numeric code and the chosen suffix, so the raw
        // code is kept even when the suffix is the default one.
        getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,"\u83b7\u53d6\u5e7f\u544a\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + errorcode + msg);

    }

    @Override
    public void loadAd() {
        // A missing config and an empty zone id are reported alike, before any SDK work starts.
        if (getConfig() == null || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        SimaoPlatformHuawei.instance().initSdk(getContainerActivity());

        HiAd.getInstance(getContainerActivity()).enableUserInfo(true);

        // The loader is built for exactly one slot, the configured zone id, matching the key that
        // onAdsLoaded looks up.
        rewardAdLoader = new RewardAdLoader(getContainerActivity(), new String[]{getConfig().zoneId});

        // The listener is set before loadAds so that every load result reaches this adapter's
        // callbacks.
        rewardAdLoader.setListener(this);
        rewardAdLoader.loadAds(4, false);
    }

    @Override
    public void showAd() {
        // An expired ad is not shown; that branch reports a failure and reloads instead.
        if (!rewardAd.isExpired()){
            rewardAd.show(getContainerActivity(), new IRewardAdStatusListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdError(int errorcode, int adType) {
                }

                @Override
                public void onAdClicked() {
                   // Clicks are forwarded straight away; shown, error and completed events are not
                   // passed on.
                   getDelegate().onClicked(SimaoHuaweiVideoAdapter.this);
                }

                @Override
                public void onAdCompleted() {
                }

                @Override
                public void onAdClosed() {
                    // Closing without a reward counts as a skip
                    if (!isCompleted) {
                        getDelegate().onSkipped(SimaoHuaweiVideoAdapter.this);
                    }
                    // Reset after every close so the next showing starts without a stale reward.
                    isCompleted = false;
                }

                @Override
                public void onRewarded() {
                    isCompleted = true;
                    getDelegate().onComplete(SimaoHuaweiVideoAdapter.this);
                }
            });

        }else {
            // The failure is reported first, then the same loader fetches again, and a fresh ad
            // arrives through onAdsLoaded.
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,"\u5e7f\u544a\u5df2\u8fc7\u671f\uff0c\u91cd\u65b0\u52a0\u8f7d\u89c6\u9891\u5e7f\u544a");
            rewardAdLoader.loadAds(4, false);
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Checks presence and validity only, not expiry; showAd checks expiry separately.
        return rewardAd != null && rewardAd.isValid();
    }

    @Override
    public void unload() {
        // Dropping both references means a later showAd or reload needs a new loadAd first.
        if (rewardAd != null) {
            rewardAd = null;
        }
        if(rewardAdLoader != null){
            rewardAdLoader = null;
        }
    }

    /**
     * The API level is required by Activity.isDestroyed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean checkAdMap(Map ad) {
        // Activity state is checked before the map, so a destroyed or finishing activity is
        // reported even when the map is also empty.
        if (getContainerActivity().isDestroyed() || getContainerActivity().isFinishing()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed,
                    "checkAdMap failed, activity.isDestoryed:" + getContainerActivity().isDestroyed()
                            + ", activity.isFinishing:" + getContainerActivity().isFinishing());
            return false;
        }
        if(ad == null) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "checkAdMap failed, ad.size:" + null);
            return false;
        }
        if (ad.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.PlatformAdFailed, "checkAdMap failed, ad.size:0");
            return false;
        }
        return true;
    }
}
