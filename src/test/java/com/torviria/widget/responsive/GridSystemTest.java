/*
 * Checks the column breakpoint at 360dp: the item width for four columns at exactly 360dp and for
 * eight columns one dp above. In dp, 360 gives (360 - 48 - 24) / 4 = 72.
 */
package com.torviria.widget.responsive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class GridSystemTest {

    @Test
    public void breakpointsPickTheColumnCount() {
        GridSystem grid = GridSystem.getInstance();
        int px360 = GridSystem.dpToPx(360);
        // Exactly 360dp is still the 4-column phone grid: (width - 2*24dp - 3*8dp) / 4.
        int expected = (px360 - 2 * GridSystem.dpToPx(24) - 3 * GridSystem.dpToPx(8)) / 4;
        assertEquals(expected, grid.createLayout(px360).calculateItemWidth(px360));
        int px361 = px360 + GridSystem.dpToPx(1);
        // Just above it the 8-column grid applies.
        int expected8 = (px361 - 2 * GridSystem.dpToPx(30) - 7 * GridSystem.dpToPx(8)) / 8;
        assertEquals(expected8, grid.createLayout(px361).calculateItemWidth(px361));
        assertEquals(1, ResponsiveCalculate.toDeviceCategory(4));
        assertEquals(2, ResponsiveCalculate.toDeviceCategory(16));
    }
}
