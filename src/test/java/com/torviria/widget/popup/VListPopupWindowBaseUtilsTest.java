/*
 * Checks that a phone-sized configuration and a phone device category cap the popup's height at
 * the phone limit taken from resources.
 */
package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torviria.widget.responsive.ResponsiveState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The popup's height limit at its full item count: a phone's own limit, not a tablet's. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w411dp-h891dp-xxhdpi")
public class VListPopupWindowBaseUtilsTest {
    @Test
    public void phoneCapsWithThePhoneLimit() {
        Context context = RuntimeEnvironment.getApplication();
        ResponsiveState phone = new ResponsiveState();
        // Device category 1, the one this test treats as a phone.
        phone.device = 1;
        // The full item count is a dimension resource read as a float; 10000 px of content is far
        // over the cap, so the limit is what comes back.
        float items = context.getResources().getFloat(R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        int phoneLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5);
        assertEquals(phoneLimit, VListPopupWindowBaseUtils.getLimitedMaxHeight(context, items, 10000, phone));
    }
}
