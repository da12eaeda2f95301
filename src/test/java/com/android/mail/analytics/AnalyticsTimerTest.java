/*
 * Starts a named timing, moves Robolectric's main looper clock forward by 250 ms, and checks that
 * logging the task returns exactly the time that passed.
 */
package com.android.mail.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A task's timing runs from its start to its log. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AnalyticsTimerTest {

    @Test
    public void logMeasuresFromTheRecordedStart() {
        AnalyticsTimer timer = AnalyticsTimer.getInstance();
        timer.trackStart("open");
        // With the main looper paused, idleFor advances the clock by exactly this amount, so the
        // expected result is 250 with no tolerance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(250, timer.log("open", true, "conversation", "open", null));
    }
}
