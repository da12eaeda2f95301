/*
 * Records which callback applySystemColor chooses, before and after a palette is set, then checks
 * the stored primary color and the fillet choice.
 */
package com.torviria.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VThemeIconUtilsTest {

    private final StringBuilder calls = new StringBuilder();
    private final VThemeIconUtils.ISystemColorRom14 callback = new VThemeIconUtils.ISystemColorRom14() {
        @Override
        public void setViewDefaultColor() {
            calls.append("default;");
        }

        @Override
        public void setSystemColorByDayModeRom14(int[] colors) {
            // Only colors[1] is recorded, the entry the test sets and getSystemPrimaryColor
            // returns.
            calls.append("day:").append(Integer.toHexString(colors[1])).append(';');
        }

        @Override
        public void setSystemColorNightModeRom14(int[] colors) {
            calls.append("night;");
        }
    };

    @After
    public void clear() {
        // The color set is static, so it is reset after each test to keep it out of the next one.
        VThemeIconUtils.setSystemColorSet(null, -1, -1);
    }

    @Test
    @Config(qualifiers = "notnight")
    public void widgetsGetThePaletteOnlyWhenTheyFollowIt() {
        Context context = RuntimeEnvironment.getApplication();
        // No palette is set yet, so even a follower gets the default colors.
        VThemeIconUtils.applySystemColor(context, true, callback);
        int[] palette = new int[13];
        palette[1] = 0xFF00AA00;
        VThemeIconUtils.setSystemColorSet(palette, 1, 3);
        // false gives the default colors despite the palette; true gives the day palette, since
        // the notnight qualifier puts the app in day mode.
        VThemeIconUtils.applySystemColor(context, false, callback);
        VThemeIconUtils.applySystemColor(context, true, callback);
        assertEquals("default;default;day:ff00aa00;", calls.toString());
        assertEquals(0xFF00AA00, VThemeIconUtils.getSystemPrimaryColor());
        // With the set made by setSystemColorSet(palette, 1, 3), the fourth of the four choices
        // comes back.
        assertEquals(40, VThemeIconUtils.getResByFilletLevel(10, 20, 30, 40));
    }
}
