/*
 * Draws VButton and VAnimRelativeLayout into bitmaps and drives them with touch events. The checks
 * cover size, fill, stroke, disabled alpha and press tint. Native graphics mode makes drawing
 * produce real pixels. The main looper is advanced by hand so that press animations finish before
 * their tint is read.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VButtonTest {

    @Test
    public void measuresItsTextAndFillsItsShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VButton button = new VButton(activity);
        button.setText("Sign in");
        button.setFillColor(Color.RED);
        button.setDrawType(VButton.DRAW_FILL);
        // Unspecified specs let the button take the size it asks for, which must be wider than its
        // text view.
        button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        button.layout(0, 0, button.getMeasuredWidth(), button.getMeasuredHeight());

        assertEquals("Sign in", button.getButtonTextView().getText().toString());
        assertTrue(button.getMeasuredWidth() > button.getButtonTextView().getMeasuredWidth());

        // The bitmap matches the laid-out size, so pixel coordinates are in the button's own
        // frame.
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // The middle of the left edge is inside the rounded fill, away from the text.
        assertEquals(Color.RED, bitmap.getPixel(2, button.getHeight() / 2));

        button.setEnabled(false);
        assertFalse(button.isEnabled());
        // A disabled button is drawn at 30% opacity.
        assertEquals(0.3f, button.getAlpha(), 0.001f);
    }

    @Test
    public void shadowOnlyAnimLayoutTintsOnPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VAnimRelativeLayout layout = new VAnimRelativeLayout(activity, null);
        layout.setAnimEnable(true);
        layout.setAnimType(2);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; this is a
        // press at (1, 1).
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 500 ms of looper time lets the press animation run to its end before the tint is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNotNull(layout.getBackgroundTintList());
    }

    @Test
    public void shadowAnimLayoutDimsOnPressAndClearsOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VAnimRelativeLayout layout = new VAnimRelativeLayout(activity, null);
        layout.setAnimEnable(true);
        layout.setAnimType(2);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // While pressed, the tint settles at #B2B2B2.
        assertEquals(Color.parseColor("#B2B2B2"), layout.getBackgroundTintList().getDefaultColor());

        // A release at event time 500, followed by another 500 ms, brings the tint back to white.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Color.WHITE, layout.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void strokeShowsOnLayoutWithoutBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        VAnimRelativeLayout layout = new VAnimRelativeLayout(activity, null);
        layout.setStrokeEnable(true);
        layout.setStrokeColor(Color.RED);
        // A fixed 100 x 60 size with exact specs, so the bitmap below covers the whole layout.
        parent.addView(layout, new FrameLayout.LayoutParams(100, 60));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 60);

        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        // The layout has no background, so any red pixel must come from the stroke.
        parent.draw(new Canvas(bitmap));
        // The middle of the left edge lies on the stroke.
        assertEquals(Color.RED, bitmap.getPixel(1, 30));
    }
}
