/*
 * Shows a date-and-time picking dialog whose layout holds two pickers, one for timed values and
 * one for all-day values, and only one is visible at a time. The visibility of the timed picker is
 * the shared state that decides which picker is read, configured and reported as all-day. Callers
 * construct the dialog and then call setDateTime, which picks the mode, applies a date range and
 * seeds the visible picker. Both pickers push title text back through onTimeChanged. The OK button
 * reads the visible picker and passes its values to the listener.
 */
package com.vivo.email.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.email.R;

public class CalendarLunarDatePickerDialog extends AlertDialog implements
        AbstractDateTimePicker.OnTimeChangedListener {
    private final OnTimeSetListener mListener;
    private final CalendarLunarDatePicker datePicker;
    private final CalendarLunarDatePickerAllday alldayPicker;

    /**
     * Any state of the timed picker other than VISIBLE, including INVISIBLE, selects the all-day
     * picker; before setDateTime runs, the layout's own visibility values decide.
     */
    private AbstractDateTimePicker getCurrentPicker() {
        if (datePicker.getVisibility() == View.VISIBLE)
            return datePicker;
        return alldayPicker;
    }

    private void setAllday(boolean isAllday) {
        if (isAllday) {
            datePicker.setVisibility(View.GONE);
            alldayPicker.setVisibility(View.VISIBLE);
        } else {
            datePicker.setVisibility(View.VISIBLE);
            alldayPicker.setVisibility(View.GONE);
        }
    }

    /**
     * Derived from visibility rather than stored, so it always agrees with the picker whose values
     * are reported.
     */
    private boolean isAllday() {
        return getCurrentPicker() instanceof CalendarLunarDatePickerAllday;
    }

    public interface OnTimeSetListener {
        void onTimeSet(int year, int month, int monthDay,
                int hour, int minute, boolean isAllday);
    }

    /**
     * @param context The context the dialog will run in.
     * @param callBack How the parent is notified that the time is set.
     */
    public CalendarLunarDatePickerDialog(Context context, OnTimeSetListener callBack) {
        // Theme 0 is passed on to AlertDialog, which resolves it to the context's default dialog
        // theme.
        this(context, 0, callBack);
    }

    /**
     * @param context The context the dialog will run in.
     * @param theme the theme to apply to this dialog
     * @param callBack How the parent is notified that the time is set.
     */
    public CalendarLunarDatePickerDialog(Context context, int theme,
            OnTimeSetListener callBack) {
        super(context, theme);
        mListener = callBack;
        setIcon(0);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.bbk_time_picker_dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getCurrentPicker().clearFocus();
                        if (mListener != null) {
                            // Each value is read from the picker that is visible at click time, so
                            // the all-day flag and the date always come from the same picker.
                            mListener.onTimeSet(getCurrentPicker().getYear(),
                                    getCurrentPicker().getMonth(),
                                    getCurrentPicker().getMonthDay(),
                                    getCurrentPicker().getHour(),
                                    getCurrentPicker().getMinute(),
                                    isAllday());
                        }
                    }
                });
        // With a null listener, this button simply dismisses the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel_action),
                (OnClickListener)null);
        LayoutInflater inflater = LayoutInflater.from(context);
        View publicView = inflater.inflate(R.layout.calendar_lunar_date_picker_dialog, null);
        setView(publicView);
        // The casts require the layout's time_picker and time_picker_allday ids to be these picker
        // types; registering this dialog on both lets whichever picker is shown update the title.
        datePicker = (CalendarLunarDatePicker) publicView.findViewById(R.id.time_picker);
        datePicker.setOnTimeChangedListener(this);
        alldayPicker = (CalendarLunarDatePickerAllday) publicView.findViewById(R.id.time_picker_allday);
        alldayPicker.setOnTimeChangedListener(this);
    }

    /**
     * Sets the current date.
     *
     * @param year The year.
     * @param month The month.
     * @param monthDay The day of the month.
     */
    public void setDateTime(int year, int month, int monthDay, int hour, int minute, boolean isLunar, boolean isAllday,
            boolean is24HourView2) {
        setDateTime(year, month, monthDay, hour, minute, isLunar, isAllday, is24HourView2,
                AbstractDateTimePicker.Boundary.DATE19010101,
                AbstractDateTimePicker.Boundary.DATE20991231);
    }

    public void setDateTime(int year, int month, int monthDay, int hour, int minute,
            boolean isLunar, boolean isAllday, boolean is24HourView2,
            AbstractDateTimePicker.Boundary min, AbstractDateTimePicker.Boundary max) {
        // Visibility is switched first because the next two calls go through getCurrentPicker;
        // only the visible picker gets the range and values, and the hidden one keeps whatever it
        // had before.
        setAllday(isAllday);
        getCurrentPicker().setDateRange(min, max);
        getCurrentPicker().initTime(year, month, monthDay, hour, minute, isLunar, is24HourView2);
    }

    @Override
    public void onTimeChanged(String title) {
        setTitle(title);
    }
}
