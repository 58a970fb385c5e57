/*
 * Connects one game screen to the ad aggregation and the Huawei channel, and prints every ad event
 * it hears. onCreate sets the aggregation's delegate and registers the platform before any zone's
 * setup. The order matters because setup starts a request at once, and that request looks the
 * platform up among the registered ones. Lifecycle calls and activity results go on to the channel
 * and the zones. A failed login falls back to an interactive sign-in, whose result returns through
 * onActivityResult with the same login callback.
 */
package com.welvalia.spfan.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telnodex.channeladapter.ChannelAdapterHuawei;
import com.telnodex.channeladapter.ChannelAdapterMain;
import com.telnodex.channeladapter.callback.PayInfoCallback;
import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformConfig;
import com.welvalia.spfan.SimaoPlatformConfig.AdType;
import com.welvalia.spfan.SimaoZone;
import com.welvalia.spfan.SimaoZoneBanner;
import com.welvalia.spfan.SimaoZoneSplash;
import com.welvalia.spfan.SimaoZoneVideo;
import com.welvalia.spfan.simaohuawei.SimaoPlatformHuawei;

import java.util.Collections;

/**
 * What a game's activity does with the library: it hears the ads, registers the Huawei platform,
 * sets up its zones, forwards its lifecycle, and logs in through the Huawei channel.
 */
public class GameActivity extends Activity implements SimaoAggregate.Delegate {
    final ChannelAdapterHuawei channel = new ChannelAdapterHuawei();
    final SimaoZoneBanner banner = new SimaoZoneBanner();
    final SimaoZoneVideo interstitial = new SimaoZoneVideo();
    final SimaoZoneVideo video = new SimaoZoneVideo();
    final SimaoZoneSplash splash = new SimaoZoneSplash();

    /**
     * On failure this callback starts the sign-in. The sign-in's result reaches onActivityResult,
     * which hands this same callback back to the channel.
     */
    final ChannelAdapterMain.LoginCallback login = new ChannelAdapterMain.LoginCallback() {
        @Override
        public void onSuccess() {
            System.out.println("login: success, player " + channel.getPlayerId() + " " + channel.getDisplayName());
        }

        @Override
        public void onFailure(String error) {
            System.out.println("login: " + error + ", signing in");
            channel.signIn(GameActivity.this);
        }
    };

    final PayInfoCallback pay = new PayInfoCallback() {
        @Override
        public void onSuccess(String productId) {
            System.out.println("pay: delivered " + productId);
        }

        @Override
        public void onFail(String error) {
            System.out.println("pay: " + error);
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The channel gets the base context as soon as the activity does, before onCreate runs.
        channel.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel is set up before the login at the end of onCreate uses it.
        channel.init(getApplication());
        channel.initHMSAgent(this);

        // The delegate is set first so that events from the first requests, made during setup, are
        // heard.
        SimaoAggregate.instance().delegate = this;
        SimaoAggregate.instance().registerPlatform(this, SimaoPlatformHuawei.instance());
        // Each zone has a single config, so there is no lower-priority platform to fall back to.
        splash.setup(this, Collections.singletonList(config(AdType.Splash, "splash-zone")));
        banner.setup(this, Collections.singletonList(config(AdType.Banner, "banner-zone")));
        interstitial.setup(this, Collections.singletonList(config(AdType.Interstitial, "interstitial-zone")));
        video.setup(this, Collections.singletonList(config(AdType.Video, "video-zone")));

        channel.login(this, login);
    }

    /**
     * All configs use priority 1; with one config per zone the value decides nothing.
     */
    private static SimaoPlatformConfig config(AdType adType, String zoneId) {
        return new SimaoPlatformConfig(SimaoPlatformHuawei.instance().typeEnumName(), adType, "example-app", zoneId, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The channel is given both the payment and the login callback, for whichever request this
        // result answers.
        channel.onActivityResult(this, requestCode, resultCode, data, pay, login);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video and splash zones pass the pause on to their adapter on screen; the
        // interstitial and banner zones are not told.
        video.onPause();
        splash.onPause();
        channel.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        video.onResume();
        splash.onResume();
        channel.onResume(this);
    }

    /**
     * super is not called, so back does not finish the activity; only the video zone hears it.
     */
    @Override
    public void onBackPressed() {
        video.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The Huawei platform's protocol teardown runs before the activity's own destroy.
        SimaoPlatformHuawei.instance().protocolOnDestroy();
        super.onDestroy();
    }

    private void heard(String event, SimaoPlatformConfig config, String detail) {
        // A null detail adds nothing after the zone id, e.g. "heard: request Video video-zone".
        System.out.println("heard: " + event + " " + config.adType + " " + config.zoneId + (detail == null ? "" : " " + detail));
    }

    @Override public void onAdRequest(SimaoPlatformConfig config) { heard("request", config, null); }
    @Override public void onAdReceived(SimaoZone zone, SimaoPlatformConfig config) { heard("received", config, null); }
    @Override public void onAdFailed(SimaoZone zone, SimaoPlatformConfig config, SimaoAggregate.ErrorType errorType, String message) {
        heard("failed", config, errorType + " " + message);
    }
    @Override public void onAdDisplayed(SimaoZone zone, SimaoPlatformConfig config) { heard("displayed", config, null); }
    @Override public void onAdClicked(SimaoZone zone, SimaoPlatformConfig config) { heard("clicked", config, null); }
    @Override public void onAdCompleted(SimaoZone zone, SimaoPlatformConfig config) { heard("completed", config, null); }
    @Override public void onAdSkipped(SimaoZone zone, SimaoPlatformConfig config) { heard("skipped", config, null); }
}
