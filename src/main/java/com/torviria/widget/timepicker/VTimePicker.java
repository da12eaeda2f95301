/*
 * Inflates three wheel pickers and keeps the chosen time in currentHour and currentMinute,
 * starting from the device clock. Setters write those fields, then showTime scrolls the wheels to
 * match. Any wheel change runs readWheels, which turns the wheel positions back into a 0-23 hour
 * and a minute. The listener is called only when one of them differs from the stored value.
 * Switching mode refills the hour wheel and shows the stored time again.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A time picker of three wheels: AM/PM (hidden in 24-hour mode), hour and minute. The hour it
 * reports is always 0-23.
 */
public class VTimePicker extends FrameLayout {
    /**
     * The same row count of 5 is passed with the data of every wheel.
     */
    private static final int SHOW_LINES = 5;

    /** Called when the user turns a wheel to another hour or minute. */
    public interface OnTimeChangedListener {
        void onTimeChanged(VTimePicker view, int hourOfDay, int minute);
    }

    private final VScrollNumberPicker amPmPicker;
    private final VScrollNumberPicker hourPicker;
    private final VScrollNumberPicker minutePicker;
    private final View amPmParent;
    /**
     * Starts false, so the constructor sets up the 12-hour layout with AM/PM visible.
     */
    private boolean is24HourView;
    /**
     * Always held as 0-23, whichever mode the wheels show.
     */
    private int currentHour;
    private int currentMinute;
    private OnTimeChangedListener onTimeChangedListener;

    public VTimePicker(Context context) {
        this(context, null);
    }

    public VTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.torviria_timepicker_time_picker_rom13_5, this, true);
        amPmParent = findViewById(R.id.ampm_parent);
        amPmPicker = findViewById(R.id.bbk_ampm);
        hourPicker = findViewById(R.id.bbk_hour);
        minutePicker = findViewById(R.id.bbk_minute);
        Calendar calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        // The labels come from the default locale; index 0 is AM and index 1 is PM, the order that
        // showTime and readWheels rely on.
        amPmPicker.setDataArray(new DateFormatSymbols(Locale.getDefault()).getAmPmStrings(), SHOW_LINES);
        // Entries "00" to "59", so a wheel index equals the minute it shows.
        minutePicker.setDataArray(numbers(0, 59), SHOW_LINES);
        minutePicker.setCyclic(true);
        hourPicker.setCyclic(true);
        // One listener is shared by all three wheels. It ignores the old and new strings and
        // re-reads every wheel's position.
        VScrollNumberPicker.OnChangedListener wheelListener = new VScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String oldValue, String newValue) {
                readWheels();
            }
        };
        amPmPicker.setOnSelectChangedListener(wheelListener);
        hourPicker.setOnSelectChangedListener(wheelListener);
        minutePicker.setOnSelectChangedListener(wheelListener);
        // Runs last because showTime scrolls the minute and AM/PM wheels, which need their data
        // already set above.
        applyMode();
    }

    private static String[] numbers(int from, int to) {
        String[] list = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            // Locale.US keeps the digits ASCII and zero-padded, for example 7 becomes "07".
            list[i - from] = String.format(Locale.US, "%02d", i);
        }
        return list;
    }

    /** Fills the hour wheel for the mode (0-23, or 1-12 with AM/PM) and shows the current time. */
    private void applyMode() {
        amPmParent.setVisibility(is24HourView ? View.GONE : View.VISIBLE);
        // In 24-hour mode the index equals the hour; in 12-hour mode the index is the hour minus
        // one, so "12" sits at index 11.
        hourPicker.setDataArray(is24HourView ? numbers(0, 23) : numbers(1, 12), SHOW_LINES);
        showTime();
    }

    private void showTime() {
        if (is24HourView) {
            hourPicker.setScrollItemPositionByIndex(currentHour);
        } else {
            // For example, 0 gives 12 (index 11, AM), 13 gives 1 (index 0, PM), and 12 gives 12
            // (index 11, PM).
            int hour12 = currentHour % 12 == 0 ? 12 : currentHour % 12;
            hourPicker.setScrollItemPositionByIndex(hour12 - 1);
            amPmPicker.setScrollItemPositionByIndex(currentHour < 12 ? 0 : 1);
        }
        minutePicker.setScrollItemPositionByIndex(currentMinute);
    }

    private void readWheels() {
        int hourIndex = hourPicker.getSelectPosition();
        int hour;
        if (is24HourView) {
            hour = hourIndex;
        } else {
            // For example, index 11 ("12") with AM gives (12 % 12) + 0 = 0, with PM gives 12, and
            // index 2 ("03") with PM gives 15.
            hour = (hourIndex + 1) % 12 + (amPmPicker.getSelectPosition() == 1 ? 12 : 0);
        }
        int minute = minutePicker.getSelectPosition();
        // This guard stops the listener firing when a wheel change maps to the time already
        // stored, as when the readings match it.
        if (hour != currentHour || minute != currentMinute) {
            currentHour = hour;
            currentMinute = minute;
            if (onTimeChangedListener != null) {
                onTimeChangedListener.onTimeChanged(this, currentHour, currentMinute);
            }
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    public void setIs24HourView(Boolean is24HourView) {
        // When the mode is unchanged the hour wheel is not refilled or re-scrolled.
        if (this.is24HourView != is24HourView) {
            this.is24HourView = is24HourView;
            applyMode();
        }
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public Integer getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(Integer currentHour) {
        // Expects 0-23, since showTime uses the value as the hour wheel's index in 24-hour mode.
        // This setter does not call the time listener itself.
        this.currentHour = currentHour;
        showTime();
    }

    public Integer getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(Integer currentMinute) {
        // Expects 0-59, since showTime uses the value directly as the minute wheel's index.
        this.currentMinute = currentMinute;
        showTime();
    }

    public VScrollNumberPicker getAmPmPicker() {
        return amPmPicker;
    }

    public VScrollNumberPicker getHourPicker() {
        return hourPicker;
    }

    public VScrollNumberPicker getMinutePicker() {
        return minutePicker;
    }
}
