/*
 * Drives each Huawei ad adapter on its own, wired to a Heard through wire, and checks what the
 * game hears in each case. The cases are a request that cannot run, an SDK error code, unusable
 * loaded ads, a reward ad that is expired or closes early, and a splash ended by timeout,
 * dismissal, unload or resume. Tests play the SDK's part by calling the adapters' listener methods
 * directly, then compare heard.events line by line. The last splash case goes through
 * SimaoZoneSplash, so its events also show the zone's request, received and displayed steps.
 */
package com.welvalia.spfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.welvalia.spfan.SimaoPlatformConfig.AdType;
import com.welvalia.spfan.simaohuawei.R;
import com.welvalia.spfan.simaohuawei.SimaoHuaweiBannerAdapter;
import com.welvalia.spfan.simaohuawei.SimaoHuaweiInterstitialAdapter;
import com.welvalia.spfan.simaohuawei.SimaoHuaweiSplashAdapter;
import com.welvalia.spfan.simaohuawei.SimaoHuaweiVideoAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/** The Huawei adapters' failure branches, each adapter driven as its zone drives it. */
public class AdapterRulesTest extends AdTestBase {

    /** A reward ad that closes as soon as it is shown, before any reward. */
    private static IRewardAd closingAd(final boolean expired) {
        // isValid is always true and show closes at once, so the expired flag is the only thing
        // that differs between the two ads a test builds.
        return new IRewardAd() {
            @Override public boolean isValid() { return true; }
            @Override public boolean isExpired() { return expired; }
            @Override public void show(Context context, IRewardAdStatusListener listener) { listener.onAdClosed(); }
        };
    }

    @Test
    public void requestsThatCannotRunFailBeforeTheSdkIsAsked() {
        // An empty zone id makes all four adapters fail with AdZoneIdEmpty before the SDK is
        // asked; the empty id shows as a double space in the event.
        SimaoPlatformConfig noZone = Heard.huawei(AdType.Banner, "", 1);
        heard.wire(new SimaoHuaweiBannerAdapter(), activity, noZone).loadAd();
        heard.wire(new SimaoHuaweiInterstitialAdapter(), activity, noZone).loadAd();
        heard.wire(new SimaoHuaweiVideoAdapter(), activity, noZone).loadAd();
        heard.wire(new SimaoHuaweiSplashAdapter(), activity, noZone).loadAd();
        // A splash with a zone id but an empty app id also fails with AdZoneIdEmpty.
        SimaoPlatformConfig noApp = new SimaoPlatformConfig(noZone.platformType, AdType.Splash, "", "splash-1", 1);
        heard.wire(new SimaoHuaweiSplashAdapter(), activity, noApp).loadAd();
        // In multi-window mode the splash does not load and reports PlatformAdFailed with no
        // message.
        shadowOf(activity).setInMultiWindowMode(true);
        heard.wire(new SimaoHuaweiSplashAdapter(), activity, Heard.huawei(AdType.Splash, "splash-2", 1)).loadAd();
        // Ten seconds of idle gives any timer time to fire, and the list must still hold only the
        // six failures.
        idle(10 * 1000);
        assertEquals(Arrays.asList("failed  AdZoneIdEmpty:null", "failed  AdZoneIdEmpty:null", "failed  AdZoneIdEmpty:null",
                "failed  AdZoneIdEmpty:null", "failed splash-1 AdZoneIdEmpty:null", "failed splash-2 PlatformAdFailed:null"),
                heard.events);
    }

    @Test
    public void sdkErrorCodesReachTheGameWithTheirText() {
        SimaoPlatformConfig config = Heard.huawei(AdType.Banner, "zone-1", 1);
        // Each adapter turns the SDK code into text. 900 and 701 get their own messages after the
        // code, -2 gets a message without the code, and an unknown code such as 12345 still
        // carries the number.
        heard.wire(new SimaoHuaweiBannerAdapter(), activity, config).onAdFailedToLoad(900);
        heard.wire(new SimaoHuaweiInterstitialAdapter(), activity, config).onAdFailed(701);
        heard.wire(new SimaoHuaweiSplashAdapter(), activity, config).onAdFailedToLoad(-2);
        heard.wire(new SimaoHuaweiVideoAdapter(), activity, config).onAdFailed(12345);
        assertEquals(Arrays.asList("failed zone-1 PlatformAdFailed:获取广告失败，错误码:900：没有获取到广告",
                "failed zone-1 PlatformAdFailed:获取广告失败，错误码:701：广告正在请求中，不能重复发起请求",
                "failed zone-1 PlatformAdFailed:  获取广告超时"), heard.events.subList(0, 3));
        assertTrue(heard.events.get(3).contains(":12345"));
    }

    @Test
    public void loadedAdsAreCheckedBeforeUse() {
        SimaoPlatformConfig config = Heard.huawei(AdType.Interstitial, "inter-1", 1);
        SimaoHuaweiInterstitialAdapter interstitial = heard.wire(new SimaoHuaweiInterstitialAdapter(), activity, config);
        // null, an empty map, and a map whose zone entry is an empty list each fail with their own
        // text: size null, size 0, and then the empty-list message.
        interstitial.onAdsLoaded(null);
        interstitial.onAdsLoaded(new HashMap<String, java.util.List<INativeAd>>());
        interstitial.onAdsLoaded(Collections.singletonMap("inter-1", Collections.<INativeAd>emptyList()));
        // With the activity finishing, even a usable ad list fails the activity check, which
        // reports both the destroyed and the finishing flag.
        activity.finish();
        heard.wire(new SimaoHuaweiVideoAdapter(), activity, config)
                .onAdsLoaded(Collections.singletonMap("inter-1", Collections.singletonList(closingAd(false))));
        assertEquals(Arrays.asList("failed inter-1 PlatformAdFailed:checkAdMap failed, ad.size:null",
                "failed inter-1 PlatformAdFailed:checkAdMap failed, ad.size:0",
                "failed inter-1 PlatformAdFailed:interstitialAdView, nativeAdList is empty",
                "failed inter-1 PlatformAdFailed:checkAdMap failed, activity.isDestoryed:false, activity.isFinishing:true"),
                heard.events);
    }

    @Test
    public void rewardIsWithheldFromExpiredOrEarlyClosedAds() {
        SimaoHuaweiVideoAdapter video = heard.wire(new SimaoHuaweiVideoAdapter(), activity, Heard.huawei(AdType.Video, "video-1", 1));
        // loadAd and idle let the request go out before the test hands over the loaded ad itself.
        video.loadAd();
        idle(0);
        // The expired ad fails when shown, so events[2] is a PlatformAdFailed; after idle the
        // adapter is available again.
        video.onAdsLoaded(Collections.singletonMap("video-1", Collections.singletonList(closingAd(true))));
        video.showAd();
        assertTrue(heard.events.get(2).startsWith("failed video-1 PlatformAdFailed:"));
        idle(0);
        assertTrue(video.isAdAvailable());

        // An ad that is not expired but closes before any reward gives two received lines and then
        // skipped, never completed.
        video.onAdsLoaded(Collections.singletonMap("video-1", Collections.singletonList(closingAd(false))));
        video.showAd();
        assertEquals(Arrays.asList("received video-1", "received video-1", "skipped video-1"), heard.events.subList(3, 6));
    }

    @Test
    public void splashEndsOnItsTimeoutOrOnResume() {
        SimaoPlatformConfig config = Heard.huawei(AdType.Splash, "splash-1", 1);
        // The SDK goes silent: the adapter's own timeout ends the splash, but only with window focus.
        Activity game = null;
        SimaoHuaweiSplashAdapter splash = null;
        // Each pass builds a new activity with or without window focus. Destroying the splash view
        // silences the SDK, so only the adapter's own timer can end the splash.
        for (boolean focus : new boolean[]{false, true}) {
            game = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(focus).get();
            splash = heard.wire(new SimaoHuaweiSplashAdapter(), game, config);
            splash.loadAd();
            ((PPSSplashView) game.findViewById(R.id.splash_ad_view)).destroyView();
            // Nothing is heard at 4999 ms. At 5000 ms the focused pass hears completed, and the
            // unfocused pass hears nothing.
            idle(4999);
            assertEquals(Collections.emptyList(), heard.events);
            idle(1);
            assertEquals(focus ? Collections.singletonList("completed splash-1") : Collections.emptyList(), heard.events);
        }
        // A dismiss after the timeout ends nothing twice, and an unloaded splash has no timeout left.
        splash.onAdDismissed();
        SimaoHuaweiSplashAdapter unloaded = heard.wire(new SimaoHuaweiSplashAdapter(), game, config);
        unloaded.loadAd();
        // unload before the timer fires cancels it, so ten seconds later only the one earlier
        // completed has been heard.
        unloaded.unload();
        idle(10 * 1000);
        assertEquals(Collections.singletonList("completed splash-1"), heard.events);
        heard.events.clear();

        SimaoZoneSplash zone = new SimaoZoneSplash();
        zone.setup(activity, Collections.singletonList(config));
        idle(0);
        // Through the zone, a paused splash is never completed however long the looper idles;
        // onResume completes it as the fourth event.
        zone.onPause();
        idle(10 * 1000);
        assertEquals(Arrays.asList("request splash-1", "received splash-1", "displayed splash-1"), heard.events);
        zone.onResume();
        assertEquals("completed splash-1", heard.events.get(3));
    }
}
