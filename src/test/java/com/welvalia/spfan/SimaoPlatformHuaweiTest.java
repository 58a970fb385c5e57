/*
 * End-to-end Robolectric tests of the Huawei platform as a game uses it. They cover the consent
 * dialog shown when the platform registers, and a banner, an interstitial, a reward video and a
 * splash, each run through its SimaoZone. Consent tests clear the platform's private _instance by
 * reflection, so each registration builds a new platform, while the agreement persists through
 * SharedInfoService. Ad tests check heard.events for the full request, receive, display and finish
 * order, plus the views the zone adds or removes.
 */
package com.welvalia.spfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.views.PPSBannerView;
import com.welvalia.spfan.SimaoPlatformConfig.AdType;
import com.welvalia.spfan.simaohuawei.R;
import com.welvalia.spfan.simaohuawei.SimaoPlatformHuawei;
import com.welvalia.spfan.simaohuawei.protocol.SharedInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Consent and each ad kind, one test each, through the Huawei platform as a game joins it. */
public class SimaoPlatformHuaweiTest extends AdTestBase {
    /** The platform is a singleton that builds its dialog once: each consent case starts a fresh one. */
    static Dialog registerFreshPlatform(Activity activity) throws Exception {
        // Clearing the static field makes instance() build a new platform, so registration runs
        // the consent step again instead of reusing the earlier platform.
        Field instance = SimaoPlatformHuawei.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SimaoAggregate.instance().registerPlatform(activity, SimaoPlatformHuawei.instance());
        // The latest dialog is this platform's only if registration shows the dialog right away.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void consentIsAskedUntilAgreed() throws Exception {
        Dialog dialog = registerFreshPlatform(activity);
        assertTrue(dialog.isShowing());
        // button1 is the positive button: clicking it dismisses the dialog and stores agreement
        // without finishing the activity.
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedInfoService.getInstance(activity).getIsAgreeProtocol());
        assertFalse(activity.isFinishing());

        // Once agreement is stored, a fresh platform shows no new dialog, so the latest dialog is
        // still the first one.
        assertSame(dialog, registerFreshPlatform(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void decliningOrClosingTheConsentFinishesTheActivity() throws Exception {
        // Both the negative button and the close button decline: the dialog closes, the game's
        // activity finishes, and agreement stays false.
        for (int control : new int[]{android.R.id.button2, android.R.id.closeButton}) {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            Dialog dialog = registerFreshPlatform(game);
            dialog.findViewById(control).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(game.isFinishing());
        }
        assertFalse(SharedInfoService.getInstance(activity).getIsAgreeProtocol());

        Dialog dialog = registerFreshPlatform(activity);
        // protocolOnDestroy closes the dialog without counting as a decline, so the activity keeps
        // running.
        SimaoPlatformHuawei.instance().protocolOnDestroy();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bannerIsShownAndRefreshed() {
        SimaoZoneBanner zone = new SimaoZoneBanner();
        zone.setup(activity, Collections.singletonList(Heard.huawei(AdType.Banner, "banner-1", 1)));
        // The zone adds one container to the content view, and that container holds the
        // PPSBannerView.
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(0);
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof PPSBannerView);
        assertEquals(Arrays.asList("request banner-1", "received banner-1", "displayed banner-1"), heard.events);

        // After 30 seconds the banner refreshes. That gives three more events, 3 + 3 = 6, and the
        // container is replaced rather than added, so the content view keeps one child.
        idle(30 * 1000);
        assertEquals(6, heard.events.size());
        assertEquals(1, content.getChildCount());
        assertNotSame(banner, content.getChildAt(0));
    }

    @Test
    public void interstitialShowsAndCompletesOnClick() {
        final List<Boolean> availableWhenReceived = new ArrayList<>();
        // The override records availability when each ad is received, which shows the zone already
        // counts the ad as available at that moment, on the first load and on the reload.
        SimaoAggregate.instance().delegate = heard = new Heard() {
            @Override public void onAdReceived(SimaoZone zone, SimaoPlatformConfig config) {
                availableWhenReceived.add(zone.isAdAvailable());
                super.onAdReceived(zone, config);
            }
        };
        SimaoZoneVideo zone = new SimaoZoneVideo();
        zone.setup(activity, Collections.singletonList(Heard.huawei(AdType.Interstitial, "inter-1", 1)));
        // The overlay is the parent of huawei_inter_container; it stays hidden until showAd.
        View overlay = (View) activity.findViewById(R.id.huawei_inter_container).getParent();
        idle(0);
        assertTrue(zone.isAdAvailable());
        assertEquals(View.GONE, overlay.getVisibility());

        // Captured before showing, so the test can check afterwards that this adapter is no longer
        // available once its ad has been used.
        SimaoPlatformAdapter shown = zone._nextPlatformAdapter;
        zone.showAd();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Clicking the ad root is heard as clicked and then completed. Within 100 ms the overlay
        // hides and the zone requests and receives the next ad.
        activity.findViewById(R.id.ad_root_layout).performClick();
        idle(100);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(shown.isAdAvailable());
        assertEquals(Arrays.asList("request inter-1", "received inter-1", "displayed inter-1", "clicked inter-1",
                "completed inter-1", "request inter-1", "received inter-1"), heard.events);
        assertEquals(Arrays.asList(true, true), availableWhenReceived);
    }

    @Test
    public void rewardVideoCompletesAndReloads() {
        SimaoZoneVideo zone = new SimaoZoneVideo();
        zone.setup(activity, Collections.singletonList(Heard.huawei(AdType.Video, "video-1", 1)));
        idle(0);
        // While the video is showing the zone is not available. idle lets the video complete and
        // the zone reload, after which it is available again.
        zone.showAd();
        assertTrue(zone.isAdShowing());
        assertFalse(zone.isAdAvailable());
        idle(0);
        assertFalse(zone.isAdShowing());
        assertTrue(zone.isAdAvailable());
        assertEquals(Arrays.asList("request video-1", "received video-1", "displayed video-1", "completed video-1",
                "request video-1", "received video-1"), heard.events);
    }

    @Test
    public void splashIsShownUntilDismissed() {
        SimaoZoneSplash zone = new SimaoZoneSplash();
        zone.setup(activity, Collections.singletonList(Heard.huawei(AdType.Splash, "splash-1", 1)));
        // The splash view is shown at once. After ten seconds the splash has completed and its
        // view has been removed from the activity.
        assertTrue(activity.findViewById(R.id.splash_ad_view).isShown());
        idle(10 * 1000);
        assertEquals(Arrays.asList("request splash-1", "received splash-1", "displayed splash-1", "completed splash-1"),
                heard.events);
        assertNull(activity.findViewById(R.id.splash_ad_view));
    }
}
