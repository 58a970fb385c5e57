/*
 * Shared Robolectric fixture for the channel tests. It builds a started Activity, attaches and
 * initialises a fresh ChannelAdapterHuawei against its application, and records every callback the
 * adapter makes. The base implements all four callback interfaces itself, so tests pass this for
 * each one, and every callback appends one readable line to heard. startUp keeps a fixed order,
 * attachBaseContext, then init, then initHMSAgent, and it finishes before any test body runs.
 */
package com.telnodex.channeladapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telnodex.channeladapter.callback.PayInfoCallback;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A game's activity with the channel started up; every callback the game gets, one line each in heard. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase implements ChannelAdapterMain.LoginCallback, PayInfoCallback,
        ChannelAdapterHuawei.queryPurchasesCallback, ChannelAdapterHuawei.certificateInfoCallback {
    /**
     * Starts empty for every test, since JUnit builds a new instance for each test method.
     */
    final List<String> heard = new ArrayList<>();
    final ChannelAdapterHuawei adapter = new ChannelAdapterHuawei();
    Activity activity;

    @Before
    public void startUp() {
        // setup() moves the activity through create, start and resume, so it can start activities
        // for a result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.attachBaseContext(activity.getApplication());
        adapter.init(activity.getApplication());
        adapter.initHMSAgent(activity);
        // The stand-in logs here when agconnect-services.json is missing or unreadable.
        assertEquals(List.of(), ShadowLog.getLogsForTag("AGConnectServicesConfig"));
    }

    /**
     * Runs every task queued on the main looper now, which is when the adapter's posted SDK
     * replies arrive.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** What the sign-in screen returns for this account. */
    static Intent account(String openId) {
        // realName and adult are both true, so every account signed in this way counts as a
        // real-name adult.
        return new Intent().putExtra("openId", openId).putExtra("displayName", "Name " + openId)
                .putExtra("realName", true).putExtra("adult", true);
    }

    /** The sign-in screen's result handed to the channel, as the game does. */
    void signedIn(String openId) {
        // 3000 is the sign-in request code, the same one the adapter starts the screen with.
        adapter.onActivityResult(activity, 3000, Activity.RESULT_OK, account(openId), this, this);
        idle();
    }

    /**
     * The two onSuccess and the two onFailure overloads differ only in parameters, so each line's
     * prefix records which callback fired.
     */
    @Override public void onSuccess() { heard.add("login"); }
    @Override public void onFailure(String error) { heard.add("login failed: " + error); }
    @Override public void onSuccess(String productId) { heard.add("ok " + productId); }
    @Override public void onFail(String error) { heard.add("fail " + error); }
    @Override public void onSuccess(int isAdult) { heard.add("adult " + isAdult); }
    @Override public void onFailure() { heard.add("no certificate"); }
}
