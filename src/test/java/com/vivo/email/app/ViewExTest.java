package com.vivo.email.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view helpers the split screen's touch dispatch leans on. */
@RunWith(RobolectricTestRunner.class)
public class ViewExTest {
    @Test
    public void touchOnAPaneBelowTheTopIsInside() {
        // A pane whose parent sits 200 px down the screen, as below the status bar, and a finger on
        // the pane's lower part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setPadding(0, 200, 0, 0);
        FrameLayout parent = new FrameLayout(activity);
        root.addView(parent);
        View pane = new View(activity);
        parent.addView(pane, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        pane.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 200f, at[1] + 300f, 0);
        assertTrue(ViewEx.isTouchInside(pane, touch));
    }
}
