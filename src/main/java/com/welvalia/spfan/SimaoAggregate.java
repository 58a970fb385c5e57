/*
 * Keeps one shared registry of ad platforms and the single listener for ad events. Zones call
 * platformFor to turn a config's platformType into a registered platform, then report their events
 * to delegate. Both registration and the delegate must therefore be in place before a zone's
 * setup.
 */
package com.welvalia.spfan;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The entry point of the aggregation: the game registers its ad platforms here and hears every ad
 * event through delegate.
 */
public class SimaoAggregate {
    public enum ErrorType {
        UnrecognizedPlatform,
        AdZoneIdEmpty,
        PlatformAdFailed,
        RequestTimeout
    }

    /**
     * Every event names the zone it came from and the platform config it was requested with.
     */
    public interface Delegate {
        void onAdRequest(SimaoPlatformConfig platformConfig);
        void onAdReceived(SimaoZone zone, SimaoPlatformConfig platformConfig);
        void onAdFailed(SimaoZone zone, SimaoPlatformConfig platformConfig, ErrorType errorType, String message);
        void onAdDisplayed(SimaoZone zone, SimaoPlatformConfig platformConfig);
        void onAdClicked(SimaoZone zone, SimaoPlatformConfig platformConfig);
        void onAdCompleted(SimaoZone zone, SimaoPlatformConfig platformConfig);
        void onAdSkipped(SimaoZone zone, SimaoPlatformConfig platformConfig);
    }

    /**
     * Created on the first call to instance() and then reused for every later call.
     */
    private static SimaoAggregate _instance = null;

    public static SimaoAggregate instance() {
        if (_instance == null) {
            _instance = new SimaoAggregate();
        }
        return _instance;
    }

    /**
     * Zones read this field at every event rather than keeping a copy. Replacing it redirects
     * later events, and setting it to null silences them.
     */
    public Delegate delegate;

    /**
     * Kept in registration order. platformFor returns the first match, so a later platform with
     * the same typeEnumName is never found.
     */
    private final ArrayList<SimaoAdPlatform> _platforms = new ArrayList<SimaoAdPlatform>();

    private SimaoAggregate() {

    }

    /**
     * A platform is kept once, but onRegisted runs on every call, with the activity given.
     */
    public void registerPlatform(Activity activity, SimaoAdPlatform platform) {
        if (!_platforms.contains(platform)) {
            _platforms.add(platform);
        }
        platform.onRegisted(activity);
    }

    /**
     * The registered platform whose typeEnumName is the config's platformType, or null.
     */
    SimaoAdPlatform platformFor(SimaoPlatformConfig platformConfig) {
        for (SimaoAdPlatform platform : _platforms) {
            // platformType is the argument to equals, so a null platformType matches nothing and
            // the method returns null.
            if (platform.typeEnumName().equals(platformConfig.platformType)) {
                return platform;
            }
        }
        return null;
    }
}
