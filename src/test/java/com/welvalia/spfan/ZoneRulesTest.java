/*
 * Sets up a video zone with platform configs and checks the event strings the test base records.
 * Configs are requested from the highest priority number down, and a failure or a request timeout
 * passes on to the next config. A show with nothing loaded starts a new round from the top, and
 * without an active network nothing is requested.
 */
package com.welvalia.spfan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welvalia.spfan.SimaoPlatformConfig.AdType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** How a zone picks, moves on from and repeats its platform configs. */
public class ZoneRulesTest extends AdTestBase {
    private final SimaoZoneVideo zone = new SimaoZoneVideo();

    /** A platform whose ads never answer. */
    public static class SilentPlatform extends SimaoAdPlatform {
        /**
         * Never reports a load and is never available, so a request through it can end only by the
         * zone's timeout.
         */
        public static class SilentAdapter extends SimaoPlatformVideoAdapter {
            @Override public void loadAd() { }
            @Override public void showAd() { }
            @Override public boolean isAdAvailable() { return false; }
            @Override public void unload() { }
        }

        @Override public ArrayList<Class> getAdapterClasses() { return new ArrayList<Class>(Collections.singletonList(SilentAdapter.class)); }
        /**
         * Returns "Silent", the platform name of the config in the timeout test; once the platform
         * is registered, that config is requested and times out rather than failing as
         * unrecognised.
         */
        @Override public String typeEnumName() { return "Silent"; }
        @Override public int typeId() { return 0; }
        @Override public String analyticsName() { return "Silent"; }
        @Override public String sdkVersion() { return "0"; }
    }

    @Test
    public void configsAreTriedByPriorityAndFailuresMoveOn() {
        // Requested as priorities 9, 5, 1: the empty zone id fails with AdZoneIdEmpty, the unknown
        // platform fails with UnrecognizedPlatform, and then "video-ok" loads.
        zone.setup(activity, Arrays.asList(
                Heard.huawei(AdType.Video, "video-ok", 1),
                new SimaoPlatformConfig("Unknown", AdType.Video, "app-1", "unknown", 5),
                Heard.huawei(AdType.Video, "", 9)));
        idle(0);
        assertEquals(Arrays.asList("request ", "failed  AdZoneIdEmpty:null",
                "request unknown", "failed unknown UnrecognizedPlatform:null",
                "request video-ok", "received video-ok"), heard.events);
    }

    @Test
    public void aRequestThatTimesOutMovesOn() {
        SimaoAggregate.instance().registerPlatform(activity, new SilentPlatform());
        zone.setup(activity, Arrays.asList(
                new SimaoPlatformConfig("Silent", AdType.Video, "app-1", "silent", 2),
                Heard.huawei(AdType.Video, "video-ok", 1)));
        // One millisecond short of the timeout only the request is recorded; the next millisecond
        // fails it and moves on to the priority 1 config.
        idle(SimaoZone.REQUEST_TIMEOUT_MS - 1);
        assertEquals(Collections.singletonList("request silent"), heard.events);
        idle(1);
        assertEquals(Arrays.asList("request silent", "failed silent RequestTimeout:request timed out",
                "request video-ok", "received video-ok"), heard.events);
    }

    @Test
    public void showingWithNothingReadyStartsOverByPriority() {
        // Listed lowest first, yet "first" (priority 2) is requested before "second" (priority 1).
        zone.setup(activity, Arrays.asList(
                new SimaoPlatformConfig("Unknown", AdType.Video, "app-1", "second", 1),
                new SimaoPlatformConfig("Unknown", AdType.Video, "app-1", "first", 2)));
        idle(0);
        // Drops the round that setup started, so the assertion sees only what showAd sets off.
        heard.events.clear();
        zone.showAd();
        idle(0);
        assertEquals(Arrays.asList("request first", "failed first UnrecognizedPlatform:null",
                "request second", "failed second UnrecognizedPlatform:null"), heard.events);
    }

    @Test
    public void noNetworkNoRequest() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        zone.setup(activity, Collections.singletonList(Heard.huawei(AdType.Video, "video-1", 1)));
        // Waiting a whole timeout shows that no request, and so no timeout failure, ever comes.
        idle(SimaoZone.REQUEST_TIMEOUT_MS);
        assertEquals(Collections.emptyList(), heard.events);
    }
}
