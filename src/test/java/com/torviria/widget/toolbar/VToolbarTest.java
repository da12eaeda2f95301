/*
 * Builds a VToolbar with a title, a navigation icon and two menu items, one added by id and one by
 * text, and lays it out 1080 px wide. It then checks placement, click dispatch, item removal and
 * edit mode. Menu items are added between startAddMenu and endAddMenu. The click listener receives
 * the clicked item, and its id is recorded.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {

    @Test
    public void laysOutTitleAndMenuAndDispatchesClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        toolbar.setTitle("Inbox");
        toolbar.setNavigationIcon(3858);
        toolbar.startAddMenu();
        // The second argument, 11, is the item id used below to find, click and remove the item.
        toolbar.addMenuItem(3873, 11);
        // A text item, with id 12.
        toolbar.addMenuTextItem("Edit", 12);
        toolbar.endAddMenu();
        // AtomicInteger serves as a mutable holder for the lambda; 0 means no click yet.
        AtomicInteger clicked = new AtomicInteger();
        toolbar.setMenuItemClickListener(item -> {
            clicked.set(item.getItemId());
            return true;
        });

        toolbar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        toolbar.layout(0, 0, toolbar.getMeasuredWidth(), toolbar.getMeasuredHeight());

        assertEquals("Inbox", toolbar.getTitleTextView().getText().toString());
        // Measured with an unspecified height, the toolbar still reaches at least its minimum
        // height.
        assertTrue(toolbar.getMeasuredHeight() >= toolbar.getMinimumHeight());
        View search = toolbar.getMenuItemView(11);
        assertNotNull(search);
        // The menu sits at the end, right of the title.
        assertTrue(search.getRight() <= 1080);
        // The title layout's right edge lies at or before the menu layout's left edge, so the two
        // do not overlap.
        assertTrue(toolbar.getToolbarInternal().getTitleLayout().getRight() <= toolbar.getToolbarInternal().getMenuLayout().getLeft());
        assertEquals(View.VISIBLE, toolbar.getNavButtonView().getVisibility());

        search.performClick();
        assertEquals(11, clicked.get());
        // removeMenuItem returns true for an id that was present, and the item's view can no
        // longer be found afterwards.
        assertTrue(toolbar.removeMenuItem(11));
        assertNull(toolbar.getMenuItemView(11));

        // Edit mode shows a centred title, set here to a selection count.
        toolbar.setEditMode(true);
        toolbar.setCenterTitleText("2 selected");
        assertTrue(toolbar.isEditMode());
        assertEquals(View.VISIBLE, toolbar.getCenterTitle().getVisibility());
        toolbar.setEditMode(false);
        assertFalse(toolbar.isEditMode());
    }
}
