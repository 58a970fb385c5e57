/*
 * Test double that records every ad event as one line, "event zoneId [detail]", in events. It
 * serves both as SimaoAggregate's delegate and as a single adapter's delegate. Adapter callbacks
 * are forwarded to the matching aggregate callbacks with a null zone, so an adapter driven alone
 * through wire writes the same lines a zone would. huaweiGame registers the Huawei platform and
 * installs the listener, and huawei builds configs for that platform with the fixed app id app-1.
 */
package com.welvalia.spfan;

import android.app.Activity;

import com.welvalia.spfan.simaohuawei.SimaoPlatformHuawei;

import java.util.ArrayList;
import java.util.List;

/**
 * What the game hears through SimaoAggregate's delegate, one line an event: "event zoneId [detail]".
 * It also stands in for the zone when a test drives one adapter on its own.
 */
class Heard implements SimaoAggregate.Delegate, SimaoPlatformAdapter.Delegate {
    final List<String> events = new ArrayList<>();

    /** Registers the Huawei platform for the activity, as the game does, and listens. */
    static Heard huaweiGame(Activity activity) {
        // The platform is registered before the delegate is set, so nothing reported during
        // registration reaches this Heard.
        SimaoAggregate.instance().registerPlatform(activity, SimaoPlatformHuawei.instance());
        Heard heard = new Heard();
        SimaoAggregate.instance().delegate = heard;
        return heard;
    }

    static SimaoPlatformConfig huawei(SimaoPlatformConfig.AdType adType, String zoneId, int priority) {
        return new SimaoPlatformConfig(SimaoPlatformHuawei.instance().typeEnumName(), adType, "app-1", zoneId, priority);
    }

    <T extends SimaoPlatformAdapter> T wire(T adapter, Activity activity, SimaoPlatformConfig config) {
        // init hands the adapter this Heard as its delegate, so its callbacks append to events.
        // Returning the same typed adapter lets a test chain one call, as in wire(...).loadAd().
        adapter.init(config, this, activity);
        return adapter;
    }

    private void add(String event, SimaoPlatformConfig config, String detail) {
        // An empty zone id gives two spaces, as in "failed  AdZoneIdEmpty:null". A null detail
        // adds nothing, but a null message inside the detail prints as null.
        events.add(event + " " + config.zoneId + (detail == null ? "" : " " + detail));
    }

    @Override public void onAdRequest(SimaoPlatformConfig config) { add("request", config, null); }
    @Override public void onAdReceived(SimaoZone zone, SimaoPlatformConfig config) { add("received", config, null); }
    @Override public void onAdFailed(SimaoZone zone, SimaoPlatformConfig config, SimaoAggregate.ErrorType errorType, String message) {
        add("failed", config, errorType + ":" + message);
    }
    @Override public void onAdDisplayed(SimaoZone zone, SimaoPlatformConfig config) { add("displayed", config, null); }
    @Override public void onAdClicked(SimaoZone zone, SimaoPlatformConfig config) { add("clicked", config, null); }
    @Override public void onAdCompleted(SimaoZone zone, SimaoPlatformConfig config) { add("completed", config, null); }
    @Override public void onAdSkipped(SimaoZone zone, SimaoPlatformConfig config) { add("skipped", config, null); }

    /**
     * The zone is passed as null, so an override of onAdReceived that reads zone only works for
     * events that come through the aggregate.
     */
    @Override public void onReceiveAd(SimaoPlatformAdapter adapter) { onAdReceived(null, adapter.getConfig()); }
    /**
     * The two-argument failure forwards with a null message, which is why such failures end in
     * :null.
     */
    @Override public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType errorType) {
        onFailToReceiveAd(adapter, errorType, null);
    }
    @Override public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType errorType, String message) {
        onAdFailed(null, adapter.getConfig(), errorType, message);
    }
    @Override public void onComplete(SimaoPlatformAdapter adapter) { onAdCompleted(null, adapter.getConfig()); }
    @Override public void onSkipped(SimaoPlatformAdapter adapter) { onAdSkipped(null, adapter.getConfig()); }
    @Override public void onClicked(SimaoPlatformAdapter adapter) { onAdClicked(null, adapter.getConfig()); }
}
