/*
 * Robolectric base for the ad tests. Each test gets a started Activity and a Heard that is already
 * SimaoAggregate's delegate, with the Huawei platform registered. idle advances the main looper's
 * clock, so scheduled ad timeouts and refreshes run.
 */
package com.welvalia.spfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A game's activity with the Huawei platform registered, and what the game hears. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    Activity activity;
    Heard heard;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        heard = Heard.huaweiGame(activity);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
