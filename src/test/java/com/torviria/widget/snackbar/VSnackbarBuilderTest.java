/*
 * Shows a snackbar with a message and an action through VSnackbarBuilder. It checks where the bar
 * is attached and what it displays, that its action runs the listener, and that the bar leaves the
 * window afterwards. The builder gets the activity, an anchor view, the text and -1, and bindViews
 * is called before setAction and show. Looper idling covers the showing and hiding.
 */
package com.torviria.widget.snackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VSnackbarBuilderTest {

    @Test
    public void showsTheMessageAndRunsTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        View anchor = new View(activity);
        screen.addView(anchor);
        activity.setContentView(screen);
        // android.R.id.content is the frame that setContentView fills, so screen is its first
        // child and the bar is added after it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        final int[] clicks = {0};

        new VSnackbarBuilder(activity, anchor, "Saved to Downloads", -1).bindViews()
                .setAction("Open", v -> clicks[0]++).show();
        // 300 ms of looper time lets the show complete before the bar is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The snackbar goes into the window's content view, at the bottom.
        View bar = content.getChildAt(content.getChildCount() - 1);
        assertTrue(bar.isShown());
        assertEquals("Saved to Downloads", ((TextView) bar.findViewById(R.id.vsnackbar_text)).getText().toString());
        View action = bar.findViewById(R.id.vsnackbar_action);
        assertEquals(View.VISIBLE, action.getVisibility());

        action.performClick();
        assertEquals(1, clicks[0]);
        // After the click, 500 ms of idling lets the bar go. It is detached from its parent while
        // screen stays at index 0 of the content frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(bar.getParent());
        assertSame(screen, content.getChildAt(0));
    }
}
