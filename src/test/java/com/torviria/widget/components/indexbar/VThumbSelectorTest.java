/*
 * Turns on TalkBack through the accessibility manager's shadow, lays out a four-letter index bar,
 * and drags from "A" to "C" with direct touch events. The slide listener records each position it
 * receives. The test expects exactly one, the index of "C".
 */
package com.torviria.widget.components.indexbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VThumbSelectorTest {

    @Test
    public void slidingWithTalkBackReportsEachLetterOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both flags are set, so the selector sees accessibility and touch exploration on, as when
        // TalkBack runs.
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setTouchExplorationEnabled(true);
        VThumbSelector selector = new VThumbSelector(activity, null);
        selector.setAlphabet(Arrays.asList("A", "B", "C", "D"));
        List<Integer> slides = new ArrayList<>();
        selector.setSlideListener(new VThumbSelector.OnSlideListener() {
            @Override
            public void onSlideStart(View slideView, int xPosition) {
            }

            @Override
            public void onSlide(View slideView, int xPosition) {
                slides.add(xPosition);
            }

            @Override
            public void onSlideEnd(View slideView) {
            }
        });
        // Exact width 100 and unspecified height, so the selector picks its own height from its
        // letters.
        selector.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        selector.layout(0, 0, selector.getMeasuredWidth(), selector.getMeasuredHeight());
        // Assumes the four letters share the height in equal rows.
        float row = selector.getHeight() / 4f;

        long now = SystemClock.uptimeMillis();
        // Down at row / 2 is the middle of row 0 ("A"); the move to row * 2.5 is the middle of row
        // 2 ("C").
        selector.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, row / 2, 0));
        selector.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, row * 2.5f, 0));

        // The move to "C" is reported to the listener once, also while TalkBack announces it.
        assertEquals(Arrays.asList(2), slides);
    }
}
