/*
 * Robolectric tests of ChannelAdapterHuawei's account and game features, each driving the adapter
 * the way a game would. Each test then checks the callback lines collected in heard, plus the
 * intents and dialogs Robolectric captured. They cover game login and account switching, the
 * sign-in screen and its request code, the session's real-name and adult flags, certification
 * lookup, the float window across resume and pause, and the update dialog. SDK replies are posted
 * to the main looper and only arrive once idle() drains it, so every call is followed by idle
 * before anything is asserted.
 */
package com.telnodex.channeladapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ChannelAdapterHuaweiTest extends ChannelTestBase {

    @Test
    public void gameLoginFailsSignedOutSetsPlayerSignedInAndFollowsAccountSwitch() {
        // This first login comes before any HMS sign-in, so it fails with status 2001 and gives
        // heard its first entry.
        adapter.login(activity, this);
        idle();
        // Signed in on HMS's side (not through the channel), so only the game login can set the player.
        HuaweiIdAuthManager.parseAuthResultFromIntent(account("p1"));
        idle();
        adapter.login(activity, this);
        idle();
        assertEquals("p1", adapter.getPlayerId());
        assertEquals("Name p1", adapter.getDisplayName());
        // A new account parsed on HMS's side is heard as another login and moves the player to p2
        // without any login call.
        HuaweiIdAuthManager.parseAuthResultFromIntent(account("p2"));
        idle();
        assertEquals("p2", adapter.getPlayerId());
        // With the activity finishing, the fourth login fails with a message that carries no
        // status code.
        activity.finish();
        adapter.login(activity, this);
        idle();
        assertEquals(List.of("login failed: 登录失败： 2001", "login", "login", "login failed: 登录失败"), heard);
    }

    @Test
    public void signInStartsScreenThenReportsAndFetchesPlayer() {
        adapter.signIn(activity);
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.huawei.hms.account.SIGN_IN", screen.intent.getAction());
        // 3000 is the request code onActivityResult must be given back for the result to count as
        // the sign-in.
        assertEquals(3000, screen.requestCode);
        // A cancel with no data fails for the null intent, and an OK with an empty intent fails
        // with status 2001. Only signedIn's intent, which carries an openId, succeeds, which gives
        // the three heard entries in that order.
        adapter.onActivityResult(activity, 3000, Activity.RESULT_CANCELED, null, this, this);
        adapter.onActivityResult(activity, 3000, Activity.RESULT_OK, new Intent(), this, this);
        signedIn("p1");
        assertEquals(List.of("login failed: signIn inetnt is null",
                "login failed: Sign in failed: status code 2001", "login"), heard);
        assertEquals("p1", adapter.getPlayerId());
        assertEquals("Name p1", adapter.getDisplayName());
    }

    @Test
    public void sessionBeginGivesRealNameAndAdult() {
        signedIn("p1");
        // gameBegin and then gamePlayExtra, each drained, fill the real-name and adult flags from
        // the account, which was signed in with both set to true.
        adapter.gameBegin(activity);
        idle();
        adapter.gamePlayExtra(activity);
        idle();
        assertTrue(adapter.isRealName());
        assertTrue(adapter.isAdult());
    }

    @Test
    public void certificationInfoAndScreen() {
        // Before sign-in the lookup calls onFailure, heard as no certificate. After signedIn adds
        // login, the same lookup answers with 1 for adult.
        adapter.getCertificateInfo(activity, this);
        idle();
        signedIn("p1");
        adapter.getCertificateInfo(activity, this);
        adapter.getCertificateIntent(activity);
        idle();
        assertEquals(List.of("no certificate", "login", "adult 1"), heard);
        assertEquals("com.huawei.hms.game.CERTIFICATION", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void floatWindowShownOnResumeHiddenOnPause() {
        adapter.onResume(activity);
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        adapter.onPause(activity);
        assertFalse(Games.getBuoyClient(activity).isFloatWindowShown());
    }

    @Test
    public void updateDialogOnlyWhenAnUpdateIsOffered() {
        // With no update offered, the check shows no dialog; once AppUpdateClient offers version
        // 2.0, the next check shows one.
        adapter.checkUpdate(activity);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        info.setVersion("2.0");
        AppUpdateClient.offerUpdate(info);
        adapter.checkUpdate(activity);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
