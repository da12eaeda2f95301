/*
 * Checks that VTipsLayout.getContentSize reports the size its single child was laid out at. The
 * child is a long text inside a tips layout 200 px wide. The test runs in native graphics mode, so
 * text measurement yields real line breaks. Reading the size leaves the child's measured width as
 * it was.
 */
package com.torviria.widget.tipspopupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class VTipsLayoutTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contentSizeOfALaidOutTipIsItsWrappedSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTipsLayout tips = new VTipsLayout(activity, null);
        TextView text = new TextView(activity);
        text.setText("Swipe left on a message to archive it, or right to mark it as read.");
        tips.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A 200 px width with wrap-content height forces the long text onto several lines.
        activity.setContentView(tips, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        int width = text.getWidth();
        int height = text.getHeight();
        // Confirms the premise: the text did wrap within 200 px, so the size check below covers a
        // wrapped child.
        assertTrue(width <= 200 && text.getLineCount() > 1);

        Size size = tips.getContentSize();
        assertEquals(width, size.getWidth());
        assertEquals(height, size.getHeight());
        // After getContentSize the child's measured width still equals its laid-out width.
        assertEquals(width, text.getMeasuredWidth());
    }
}
