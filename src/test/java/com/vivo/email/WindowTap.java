package com.vivo.email;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * Test support: a finger's tap on a view as a user gives it: the view scrolled into sight, then a
 * down and an up at its centre dispatched through its window's root, so whatever lies over it
 * takes the tap instead; or a long press, the finger held there past the long-press timeout.
 */
public final class WindowTap {
    private WindowTap() {}

    public static void tap(View view) {
        press(view, false);
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    public static void longPress(View view) {
        press(view, true);
    }

    private static void press(View view, boolean held) {
        View root = view.getRootView();
        int[] at = new int[2];
        // as a swipe does: the nearest list or scroll view that can move brings the view into sight,
        // again while a row laid out meanwhile pushes it back out; sight is where the scroller's rows
        // rest: inside its padding, which a list leaves for the bars over it, and above a bar below it
        int[] frame = new int[2];
        for (int swipe = 0; swipe < 3; swipe++) {
            view.getLocationInWindow(at);
            for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
                View scroller = (View) p;
                scroller.getLocationInWindow(frame);
                int top = Math.max(0, frame[1] + scroller.getPaddingTop());
                int bottom = Math.min(root.getHeight(), frame[1] + scroller.getHeight() - scroller.getPaddingBottom());
                int off = at[1] < top ? at[1] - top : Math.max(0, at[1] + view.getHeight() - bottom);
                if (off != 0 && scroller.canScrollVertically(off)) {
                    scroller.scrollBy(0, off);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                    break;
                }
            }
        }
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " at " + x + "," + y + " is not in its window", view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && x < root.getWidth() && y > 0 && y < root.getHeight());
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (held) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, Math.max(down + 50, SystemClock.uptimeMillis()), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
