/*
 * Builds a tab indicator inside a Robolectric activity, with its tab names taken from an array
 * resource. It taps the third tab twice through the test's tap helper. It then checks the order of
 * calls the host's listener receives and the index the indicator keeps as selected.
 */
package com.vivo.email.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.email.R;
import com.vivo.email.WindowTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextViewTabIndicatorTest {

    /** A tap on another tab tells the host which tab was picked; a tap on the picked one, that it was picked again. */
    @Test
    public void tappedTabsReachTheHostsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewTabIndicator tabs = new TextViewTabIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabNames, "@array/attachment_select_file_item").build());
        activity.setContentView(tabs);
        // Runs the work the main thread has queued since the view was attached, so the tab views
        // exist before the test reads the hierarchy.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = new ArrayList<>();
        tabs.setListener(new TextViewTabIndicator.OnTVTabSelectChengeListener() {
            @Override
            public void onTabSelected(int position) {
                heard.add("selected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                heard.add("reselected " + position);
            }
        });
        // The tab row sits two levels below the indicator. Each child of that row is one tab, so
        // index 2 is the third tab.
        ViewGroup row = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        WindowTap.tap(row.getChildAt(2));
        WindowTap.tap(row.getChildAt(2));
        // The first tap moves the selection to the third tab. The second tap hits the tab that is
        // already selected, so it is reported as a reselect.
        assertEquals(List.of("selected 2", "reselected 2"), heard);
        assertEquals(2, tabs.getTabSelectIndex());
    }
}
