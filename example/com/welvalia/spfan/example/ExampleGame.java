/*
 * Drives GameActivity through consent, HUAWEI ID sign-in, login and two ads in one Robolectric
 * test, printing each player step next to what the game prints. All work runs on the paused main
 * looper, so after every simulated tap or result the test idles the looper. That lets posted
 * callbacks, timeouts and retries run before the next step reads the activity. The order of steps
 * matters: the started sign-in intent is read only after the consent click has been processed.
 */
package com.welvalia.spfan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts GameActivity under Robolectric, plays the player's part (agrees to the ad consent, signs in
 * with a HUAWEI ID, watches the ads) and prints what the game heard.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Moves the main looper's clock forward by millis and runs everything due by then, such as
     * delayed timeouts and refreshes.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void play() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        System.out.println("player: agrees to the ad consent");
        // button1 is the agree control of ProtocolDialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        run(0);

        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        System.out.println("player: signs in on " + signIn.getAction());
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("openId", "player-1").putExtra("displayName", "Example Player"));
        run(0);
        System.out.println("game: logs in again, now signed in");
        game.channel.login(game, game.login);
        run(5000);

        System.out.println("player: opens the interstitial, then taps its close icon");
        game.interstitial.showAd();
        game.findViewById(com.welvalia.spfan.simaohuawei.R.id.unlike_iv).performClick();
        System.out.println("player: watches the reward video");
        game.video.showAd();
        // Thirty seconds is longer than the ten-second SimaoZone.REQUEST_TIMEOUT_MS, so any
        // request still unanswered has failed by now.
        run(30 * 1000);
        controller.pause().resume().stop().destroy();
        System.out.println("float window shown after resume: "
                + com.huawei.hms.jos.games.Games.getBuoyClient(game).isFloatWindowShown());
    }
}
