package com.torviria.widget.scrollbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VFastScrollViewTest {

    @Test
    public void draggingTheThumbScrollsTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFastScrollView scrollView = new VFastScrollView(activity);
        View content = new View(activity);
        // A scroll view measures its child unbounded, so the height comes from the minimum.
        content.setMinimumHeight(4000);
        scrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        activity.setContentView(scrollView);
        shadowOf(Looper.getMainLooper()).idle();

        scrollView.setScrollBarEnabled(true);
        scrollView.setFastScrollBarEnabled(true);
        scrollView.setScrollbarPadding(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Shown on demand, as the screens do after layout; the thumbs fade in.
        scrollView.setScrollBarShow(true);
        scrollView.setFastScrollBarShow(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(scrollView.getHeight() > 0);
        assertEquals(4000, scrollView.getVerticalScrollRange());
        assertEquals(0, scrollView.getScrollY());

        // The drag thumb sits at the top of the right edge while the content is at its start.
        float x = scrollView.getWidth() - 5;
        float y = 5;
        long t = SystemClock.uptimeMillis();
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + 200, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + 200, 0));

        // Finger travel on the track maps onto the whole scroll range, so the content moves
        // several times as far as the finger did.
        assertTrue("scrollY " + scrollView.getScrollY(), scrollView.getScrollY() > 200);
        assertTrue(scrollView.getScrollY() <= 4000 - scrollView.getHeight());
    }

    @Test
    public void draggingWhereTheFadedThumbSitsScrollsTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFastScrollView scrollView = new VFastScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(4000);
        scrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        activity.setContentView(scrollView);
        shadowOf(Looper.getMainLooper()).idle();
        scrollView.setScrollBarEnabled(true);
        scrollView.setFastScrollBarEnabled(true);
        scrollView.setScrollbarPadding(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollView.setScrollBarShow(true);
        scrollView.setFastScrollBarShow(true);
        // The thumbs fade out once the content has been still for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A finger put down where the thumb sits, then moved past the touch slop, drags it.
        float x = scrollView.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 105, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 205, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 205, 0));

        assertTrue("scrollY " + scrollView.getScrollY(), scrollView.getScrollY() > 200);
    }
}
