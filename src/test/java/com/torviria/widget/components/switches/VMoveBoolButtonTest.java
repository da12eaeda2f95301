/*
 * Checks VMoveBoolButton's tap, silent set and wait mode. Also checks that VLoadingMoveBoolButton
 * keeps its checked and loading flags.
 */
package com.torviria.widget.components.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VMoveBoolButtonTest {

    @Test
    public void tapTogglesAndLoadingSwitchForwards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VMoveBoolButton button = new VMoveBoolButton(activity);
        List<Boolean> changes = new ArrayList<>();
        button.setOnBBKCheckedChangeListener((view, checked) -> changes.add(checked));

        // A tap turns the button on and notifies the listener once.
        button.performClick();
        assertTrue(button.isChecked());
        // setCheckedDirectly changes the state without a callback, so the list still holds one
        // entry.
        button.setCheckedDirectly(false);
        assertFalse(button.isChecked());
        assertEquals(1, changes.size());

        // While waiting, a tap only asks; the state changes when the work says so.
        button.setNotWait(false);
        button.setOnWaitListener((view, wantChecked) -> changes.add(wantChecked));
        button.performClick();
        assertFalse(button.isChecked());
        // changes.get(1) comes from the wait listener: the requested state, true, while isChecked
        // above stays false.
        assertEquals(Boolean.TRUE, changes.get(1));

        VLoadingMoveBoolButton loading = new VLoadingMoveBoolButton(activity);
        loading.setChecked(true);
        assertTrue(loading.isChecked());
        loading.setLoadingEnabled(true);
        assertTrue(loading.isLoadingEnabled());
    }
}
