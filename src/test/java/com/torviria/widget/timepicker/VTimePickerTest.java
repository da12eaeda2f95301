/*
 * Covers the wheel time picker, its dialog and its underlined tab text. The first test sets 15:07
 * in 12-hour mode, reads each wheel's selected position, then switches to 24-hour mode. The second
 * shows the dialog at 9:30 and checks that only the positive button reports the time. The third
 * checks that a 2 px underline makes the tab 2 px taller than its text.
 */
package com.torviria.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTimePickerTest {

    @Test
    public void wheelsShowTheTimeInBothModes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTimePicker picker = new VTimePicker(activity);
        activity.setContentView(picker);
        picker.setIs24HourView(false);
        picker.setCurrentHour(15);
        picker.setCurrentMinute(7);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, 1080, picker.getMeasuredHeight());

        assertTrue(picker.getMeasuredHeight() > 0);
        // 3 PM: the hour wheel (1-12) on 3, the AM/PM wheel on PM.
        assertEquals(2, picker.getHourPicker().getSelectPosition());
        assertEquals(1, picker.getAmPmPicker().getSelectPosition());
        // The minute wheel is indexed from 0, so minute 7 sits at position 7.
        assertEquals(7, picker.getMinutePicker().getSelectPosition());
        // getCurrentHour still returns the 24-hour value, 15, although the hour wheel shows 3.
        assertEquals(15, (int) picker.getCurrentHour());

        picker.setIs24HourView(true);
        assertTrue(picker.is24HourView());
        // In 24-hour mode the AM/PM wheel's container is GONE, and the hour wheel is indexed by
        // the hour itself, so 15 sits at position 15.
        assertEquals(View.GONE, picker.findViewById(R.id.ampm_parent).getVisibility());
        assertEquals(15, picker.getHourPicker().getSelectPosition());
    }

    @Test
    public void dialogReportsTheTimeOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both values start at -1, so an uncalled listener can be told apart from a reported time.
        final int[] set = {-1, -1};
        // The dialog gets hour 9, minute 30 and true for a 24-hour view.
        VTimePickerDialog dialog = new VTimePickerDialog(activity, (view, hourOfDay, minute) -> {
            set[0] = hourOfDay;
            set[1] = minute;
        }, 9, 30, true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // onClick is called directly rather than through the button views. BUTTON_NEGATIVE leaves
        // the listener uncalled, so set[0] is still -1.
        dialog.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, set[0]);
        // BUTTON_POSITIVE passes the dialog's initial 9:30 to the listener.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(9, set[0]);
        assertEquals(30, set[1]);
        dialog.dismiss();
    }

    @Test
    public void tabGrowsWithItsUnderline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        VUnderlineTextView tab = new VUnderlineTextView(activity);
        tab.setText("Date");
        frame.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();

        // The new underline height shows in the tab's size only after another layout pass, which
        // is why the looper is idled again.
        tab.setUnderlineHeight(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is the text plus the line below it (within its 26dp to 50dp bounds).
        assertEquals(tab.getTextView().getHeight() + 2, tab.getHeight());
    }
}
