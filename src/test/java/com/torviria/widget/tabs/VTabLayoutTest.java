/*
 * Checks VTabLayout's text tabs. The first test covers their count, that the first tab is selected
 * by default, their TextView custom views and the selection callback. The second checks that with
 * move type 1, a full draw leaves the sliding indicator with zero height. Both tests measure the
 * layout at an exact 1080 px width and an unspecified height, so the height comes from the tabs
 * themselves. The layout is placed before any assertion.
 */
package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {

    @Test
    public void addsTextTabsAndSelectsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTabLayout tabs = new VTabLayout(activity, null);
        activity.setContentView(tabs);
        tabs.addTab("Inbox");
        tabs.addTab("Sent");
        tabs.addTab("Drafts");
        // A one-element holder the listener can write to; it stays -1 until a selection is
        // reported.
        final int[] selected = {-1};
        // The listener is added after the three tabs, so it sees only selections made from here
        // on, which is setSelectTab(2).
        tabs.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                selected[0] = tab.getPosition();
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        });
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tabs.layout(0, 0, tabs.getMeasuredWidth(), tabs.getMeasuredHeight());

        assertEquals(3, tabs.getTabCount());
        // The first added tab is selected without any explicit call.
        assertEquals(0, tabs.getSelectedTabPosition());
        // The custom view is cast to TextView because addTab(String) gives each tab a TextView
        // holding its text.
        assertEquals("Sent", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertTrue(tabs.getMeasuredHeight() > 0);

        tabs.setSelectTab(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        // setSelectTab reports to onTabSelected without any looper idling, so the position is
        // already recorded here.
        assertEquals(2, selected[0]);
    }

    @Test
    public void freeMoveDrawsNoSlidingIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTabLayout tabs = new VTabLayout(activity, null);
        activity.setContentView(tabs);
        tabs.addTab("Inbox");
        tabs.addTab("Sent");
        // The search screen's tabs: each item draws its own underline.
        tabs.setMoveType(1);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tabs.layout(0, 0, tabs.getMeasuredWidth(), tabs.getMeasuredHeight());
        // Draws once into a bitmap of the layout's size, so the indicator bounds below are read
        // after a full drawing pass.
        tabs.draw(new Canvas(Bitmap.createBitmap(1080, tabs.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(0, tabs.getTabSelectedIndicator().getBounds().height());
    }
}
