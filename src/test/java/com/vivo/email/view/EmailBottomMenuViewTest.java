/*
 * Checks that EmailBottomMenuView caps its title size at the requested font level under a system
 * font scale of 2.0. titleSize builds a fresh bar with one "Delete" menu and measures and lays it
 * out at a fixed width. It then returns the text size of the title that findText locates. The test
 * compares level 6 with level 0.
 */
package com.vivo.email.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.vlinearmenu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EmailBottomMenuViewTest {

    /** The black list's delete bar asks for font level 6; at the largest system font (2.0) its title is capped there. */
    @Test
    @Config(fontScale = 2.0f)
    public void deleteBarTitleIsCappedAboveTheLargestFontLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float capped = titleSize(activity, 6);
        // Level 0 is used as the baseline the capped size is divided by.
        float uncapped = titleSize(activity, 0);

        // level 6 is scale 1.54, against the system's 2.0
        assertEquals(1.54f / 2.0f, capped / uncapped, 0.01f);
    }

    /**
     * Each call sets a new bar as the content view, replacing the previous one. The bar is
     * measured at exactly 1080 px wide with an unspecified height, then laid out, so its title
     * carries the size the level produces.
     */
    private static float titleSize(Activity activity, int maxFontLevel) {
        EmailBottomMenuView bar = new EmailBottomMenuView(activity, null);
        activity.setContentView(bar);
        bar.setMenus(Collections.singletonList(new Menu(null, "Delete", 0)));
        bar.setMaxFontLevel(maxFontLevel);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        return findText(bar, "Delete").getTextSize();
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string, or
     * null if none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
