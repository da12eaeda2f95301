/*
 * Drives AnimateAdapter under a paused Robolectric choreographer. One spring runs from 0 to 100,
 * the clock moves 50 ms, and a second spring is started back to 0 with another callback. The test
 * then runs 300 frames of 16 ms and checks that the second callback ended exactly once, near 0.
 */
package com.vivo.rxui.view.sideview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimateAdapterTest {

    /**
     * Keeps only the last update value and the number of end calls, which is all the asserts need.
     */
    private static class Recorder implements AnimateCallBack {
        int ends;
        float last;

        @Override
        public void onAnimationUpdate(float value) {
            last = value;
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
            ends++;
        }
    }

    @Test
    public void secondSpringRunsToItsEndWhenStartedDuringTheFirst() {
        // Frames come only as the clock moves, so the first spring is still running at 50 ms.
        ShadowChoreographer.setPaused(true);
        AnimateAdapter adapter = new AnimateAdapter();
        adapter.setSpringConfig(0, 200f, 0.9f);
        Recorder first = new Recorder();
        Recorder second = new Recorder();

        adapter.startAnimateCurve(true, 0f, 100f, first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        adapter.startAnimateCurve(true, 100f, 0f, second);
        // 300 frames of 16 ms give the second spring 4.8 s of clock time to settle.
        for (int frame = 0; frame < 300; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        assertEquals(1, second.ends);
        // The tolerance of 1 accepts any final value within 1 of 0.
        assertEquals(0f, second.last, 1f);
    }
}
