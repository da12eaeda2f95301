/*
 * Builds a bottom sheet entirely in code and checks that expanding it settles in the expanded
 * state. The sheet is a FrameLayout at least 600 px tall with a 200 px peek, inside a
 * CoordinatorLayout. The main looper is drained once after attaching, so layout has run before
 * setState. After setState it is idled for two seconds, so any settling can finish before the
 * state is read.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VBottomSheetBehaviorTest {

    @Test
    public void behaviorMadeInCodeMeasuresAndSettles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        FrameLayout sheet = new FrameLayout(activity);
        sheet.setMinimumHeight(600);
        VBottomSheetBehavior<FrameLayout> behavior = new VBottomSheetBehavior<>();
        behavior.setPeekHeight(200);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setBehavior(behavior);
        parent.addView(sheet, lp);
        activity.setContentView(parent);
        // Runs the pending first layout pass, so the behavior's sheet has been placed before the
        // state is changed.
        shadowOf(Looper.getMainLooper()).idle();

        behavior.setState(VBottomSheetBehavior.STATE_EXPANDED);
        // Two seconds of looper time is far more than any settle needs, so the state read below is
        // the final one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(VBottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }
}
