/*
 * Checks that VCheckBox supplies a box drawable, measures to a positive width and toggles on each
 * click. Also checks that VDialogCustomCheckBox keeps the type it was built with.
 */
package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCheckBoxTest {

    @Test
    public void clickTogglesAndDrawsItsBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox checkBox = new VCheckBox(activity);
        // Unspecified specs, so the measured width is whatever the check box asks for.
        checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertNotNull(checkBox.getButtonDrawable());
        assertTrue(checkBox.getMeasuredWidth() > 0);
        assertFalse(checkBox.isChecked());
        // A second click brings it back to unchecked, so each click flips the state.
        checkBox.performClick();
        assertTrue(checkBox.isChecked());
        checkBox.performClick();
        assertFalse(checkBox.isChecked());
    }

    @Test
    public void dialogCheckBoxIsTheDialogType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The type passed to the constructor is read back through getCurrentTypeId.
        VDialogCustomCheckBox checkBox = new VDialogCustomCheckBox(activity, VCheckBox.TYPE_ALL_NONE_DIALOG);
        assertEquals(VCheckBox.TYPE_ALL_NONE_DIALOG, checkBox.getCurrentTypeId());
        checkBox.setChecked(true);
        assertTrue(checkBox.isChecked());
    }
}
