/*
 * Shows a dialog holding a VTimePicker with OK and Cancel buttons. The dialog title tracks the
 * picker's time, and OK reports the chosen hour and minute to an OnTimeSetListener. The
 * constructor inflates the picker, sets 24-hour mode and the start time, and sizes the columns
 * through adjustPickerLayout with pad or phone values. setCompactLayout later reruns that method
 * with compact or normal values. Window dim, gravity and animation are applied in show before the
 * base show, and picker state goes to and from the instance-state Bundle under "hour", "minute"
 * and "is24hour".
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.timepicker.utils.VPickerHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog that lets the user pick a time with a {@link VTimePicker}.
 */
public class VTimePickerDialog extends VDialog implements
        DialogInterface.OnClickListener, VTimePicker.OnTimeChangedListener, VPickerHelper.TimeDialogDisplayHelper {

    /**
     * Read once in the constructor. adjustPickerLayout needs at least 14 (and 15 for moved
     * margins), and show needs at least 13 for button font weights.
     */
    private float romVersion;

    /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the 'OK' button).
     */
    public interface OnTimeSetListener {

        /**
         * @param view       The view associated with this listener.
         * @param hourOfDay  The hour that was set.
         * @param minute     The minute that was set.
         */
        void onTimeSet(VTimePicker view, int hourOfDay, int minute);
    }

    private final VTimePicker timePicker;
    private final OnTimeSetListener timeSetListener;
    /**
     * Shared scratch calendar: updateTime only sets its hour and minute, so the date fields keep
     * the values from creation and just feed the title format.
     */
    private final Calendar calendar;
    /**
     * Comes from android.text.format.DateFormat.getTimeFormat, so the title follows the device's
     * 12/24-hour setting, not is24Hour.
     */
    private final DateFormat timeFormat;

    /**
     * The constructor alone reads hour, minute and is24Hour; after that the selected time lives in
     * timePicker.
     */
    private int hour;
    private int minute;
    private boolean is24Hour;
    /**
     * @param context Parent.
     * @param timeSetListener The callback that will be invoked when the time is set.
     * @param hourOfDay The initial hour.
     * @param minute The initial minute.
     * @param is24Hour Whether this is a 24 hour view, or AM/PM.
     */
    public VTimePickerDialog(Context context,
                             OnTimeSetListener timeSetListener,
                             int hourOfDay, int minute, boolean is24Hour) {
        // Uses the default time-chooser dialog style as the theme.
        this(context, R.style.Vigour_VDialog_Alert_Mark_TimeChooser, timeSetListener, hourOfDay, minute, is24Hour);
    }

    public VTimePickerDialog(Context context, int themeResId,
                             OnTimeSetListener timeSetListener, int hourOfDay, int minute, boolean is24Hour) {
        super(context, themeResId);
        romVersion = VPickerHelper.getRomVersion(context);
        // Runs after field initializers, so the null initializer at its declaration does not
        // overwrite this value.
        this.context = context;

        this.timeSetListener = timeSetListener;
        hour = hourOfDay;
        this.minute = minute;
        this.is24Hour = is24Hour;

        setContentLayout(0);
        // timeFormat and calendar must be set before updateTime on the next lines, which uses
        // both.
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        calendar = Calendar.getInstance();
        updateTime(hour, this.minute);

        // Both buttons route to onClick below, which acts only for the positive button.
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.torviria_timepicker_time_picker_dialog_rom13_5, null);
        setCustomView(v);
        timePicker = v.findViewById(R.id.bbktimePicker);
        // Must come before adjustPickerLayout, which reads is24HourView to choose the 24-hour or
        // AM/PM column setup.
        timePicker.setIs24HourView(this.is24Hour);

        // These two literal sets are repeated in the normal branch of setCompactLayout; change
        // both places together.
        if (VDeviceUtils.isPad()) {
            adjustPickerLayout(timePicker.is24HourView(), 0, 0.507f, 0.493f, VPickerHelper.dp2px(this.context, 15),
                    VPickerHelper.dp2px(this.context, 42), 0.22f, 0.44f, 0.34f, VPickerHelper.dp2px(this.context, 29),
                    VPickerHelper.dp2px(this.context, 39));
        } else {
            adjustPickerLayout(timePicker.is24HourView(), 0, 0.485f, 0.515f, VPickerHelper.dp2px(this.context, 27),
                    VPickerHelper.dp2px(this.context, 46), 0.26f, 0.41f, 0.33f, VPickerHelper.dp2px(this.context, 33),
                    VPickerHelper.dp2px(this.context, 44));
        }
        // The listener is registered only after the start time is set, so these calls do not reach
        // onTimeChanged.
        timePicker.setCurrentHour(this.hour);
        timePicker.setCurrentMinute(this.minute);
        timePicker.setOnTimeChangedListener(this);
    }

    /**
     * Adjusts paddings and column weights of the picker columns; only applied
     * for ROM 14+ with a Chinese locale.
     */
    private void adjustPickerLayout(boolean hideAmPm, int landHorizontalPaddingTop, float landHoursLpWeight, float landMinutesLpWeight,
                                    int landParentStart, int landParentEnd, float portraitAmPmLpWeight, float portraitHoursLpWeight, float portraitMinutesLpWeight,
                                    int portraitParentStart, int portraitParentEnd) {
        final float romVersion = this.romVersion;
        final String currentLanguage = Locale.getDefault().getLanguage();
        // Only for ROM 14 or later with default language "zh"; otherwise the inflated layout is
        // left untouched.
        if (!(romVersion < 14f) && "zh".equals(currentLanguage)) {
            Context context = this.context;
            int horizontalPaddingTop;
            int verticalPaddingTop;
            FrameLayout.LayoutParams pickerLp = (FrameLayout.LayoutParams) timePicker.getLayoutParams();
            // Sets a 26dp top margin converted to pixels with the display density.
            pickerLp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());
            timePicker.setLayoutParams(pickerLp);
            LinearLayout vHoursParent = timePicker.findViewById(R.id.hour_parent);
            LinearLayout vMinutesParent = timePicker.findViewById(R.id.minute_parent);
            LinearLayout vAmPmParent = timePicker.findViewById(R.id.ampm_parent);
            LinearLayout vTimePickerParent = timePicker.findViewById(R.id.vtimepicker_parent);
            LinearLayout.LayoutParams amPmLp = (LinearLayout.LayoutParams) vAmPmParent.getLayoutParams();
            LinearLayout.LayoutParams hoursLp = (LinearLayout.LayoutParams) vHoursParent.getLayoutParams();
            LinearLayout.LayoutParams minutesLp = (LinearLayout.LayoutParams) vMinutesParent.getLayoutParams();
            // On ROM 15+ the margin moves into column padding: half goes above and half below each
            // column, and the margin resets to 0. At density 3, 26dp is 78px, giving 39px each; on
            // ROM 14.x the paddings are 0 and the margin stays.
            if (romVersion >= 15) {
                horizontalPaddingTop = verticalPaddingTop = pickerLp.topMargin / 2;
                pickerLp.topMargin = 0;
                timePicker.setLayoutParams(pickerLp);
            } else {
                horizontalPaddingTop = 0;
                verticalPaddingTop = 0;
            }
            // 24-hour case: only hour and minute columns are sized. The first padding argument
            // pads the outer edges, the hour's start and the minute's end.
            if (hideAmPm) {
                // 24小时制，上下午列表不显示
                timePicker.getHourPicker().setPaddingRelative(landHorizontalPaddingTop, horizontalPaddingTop, 0, verticalPaddingTop);
                timePicker.getMinutePicker().setPaddingRelative(0, horizontalPaddingTop, landHorizontalPaddingTop, verticalPaddingTop);
                // Width 0 lets the weights alone split a horizontal parent's space, for example
                // 0.485 and 0.515 on phones.
                hoursLp.width = 0;
                minutesLp.width = 0;
                hoursLp.weight = landHoursLpWeight;
                minutesLp.weight = landMinutesLpWeight;
                vTimePickerParent.setPaddingRelative(landParentStart, 0, landParentEnd, 0);
                vHoursParent.setLayoutParams(hoursLp);
                vMinutesParent.setLayoutParams(minutesLp);
            } else {
                // AM/PM case: all three columns get the same top and bottom padding and share the
                // space by weight, for example 0.26, 0.41 and 0.33 on phones, summing to 1.
                timePicker.getAmPmPicker().setPaddingRelative(0, horizontalPaddingTop, 0, verticalPaddingTop);
                timePicker.getHourPicker().setPaddingRelative(0, horizontalPaddingTop, 0, verticalPaddingTop);
                timePicker.getMinutePicker().setPaddingRelative(0, horizontalPaddingTop, 0, verticalPaddingTop);
                amPmLp.width = 0;
                hoursLp.width = 0;
                minutesLp.width = 0;
                amPmLp.weight = portraitAmPmLpWeight;
                hoursLp.weight = portraitHoursLpWeight;
                minutesLp.weight = portraitMinutesLpWeight;
                vTimePickerParent.setPaddingRelative(portraitParentStart, 0, portraitParentEnd, 0);
                vAmPmParent.setLayoutParams(amPmLp);
                vHoursParent.setLayoutParams(hoursLp);
                vMinutesParent.setLayoutParams(minutesLp);
            }
        }
    }

    private void applyWindowStyle(Window window, Context context) {
        // Dims more in night mode (0.6) than otherwise (0.3).
        window.setDimAmount(VNightModeUtils.isNightMode(context) ? 0.6f : 0.3f);
        if (VDeviceUtils.isPad()) {
            window.setWindowAnimations(com.torviria.widget.dialog.R.style.VAnimation_Dialog_Center);
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM);
            // The cast truncates, so a ROM of 13.5 becomes 13 and skips the ROM 14 bottom-sheet
            // animation.
            int romVersion = (int) VPickerHelper.getRomVersion(context);
            if (romVersion >= 14) {
                window.setWindowAnimations(com.torviria.widget.dialog.R.style.VAnimation_Dialog_Menu_Rom14);
            }
        }
    }
    private void updateTime(int hoursOfDay, int minutOfHour) {
        // Only hour and minute change; the formatted title then shows the picker's time in the
        // device format.
        calendar.set(Calendar.HOUR_OF_DAY, hoursOfDay);
        calendar.set(Calendar.MINUTE, minutOfHour);
        setTitle(timeFormat.format(calendar.getTime()));
        Window window = getWindow();
        window.setTitle(" ");
    }
    @Override
    public void onTimeChanged(VTimePicker view, int hourOfDay, int minute) {
        // Refreshes the title only while titleUpdateEnabled is true.
        if (titleUpdateEnabled)
            updateTime(hourOfDay, minute);
    }

    @Override
    public void setSlidePosition(boolean showDirection) {
        // Passes the same flag to all three columns, including AM/PM in 24-hour mode.
        timePicker.getAmPmPicker().setSlidePosition(showDirection);
        timePicker.getHourPicker().setSlidePosition(showDirection);
        timePicker.getMinutePicker().setSlidePosition(showDirection);
    }

    /**
     * When true, show sets button font weights on ROM 13 and later.
     */
    private boolean useFontWeight = true;

    /**
     * Created on the first attach and reused after that, so onDetachedFromWindow removes the same
     * instance it added.
     */
    private VDialogChangeListener changeListener = null;

    /**
     * Starts false to match the normal layout the constructor applies.
     */
    private boolean isCompactLayout = false;
    private Context context = null;

    /**
     * 改变布局为紧凑式
     */
    @Override
    public void setCompactLayout(boolean isCompactStyle) {
        // Repeating the current mode returns early, so the layout is not reapplied.
        if (isCompactStyle == isCompactLayout) {
            return;
        }
        isCompactLayout = isCompactStyle;
        // The flag flips even when adjustPickerLayout's ROM and language check makes the layout
        // call do nothing.
        if (isCompactLayout) {
            // 紧凑型
            adjustPickerLayout(timePicker.is24HourView(), VPickerHelper.dp2px(this.context, 11), 1f, 1f,
                    VPickerHelper.dp2px(this.context, 11), VPickerHelper.dp2px(this.context, 11), 1f, 1f, 1f,
                    VPickerHelper.dp2px(this.context, 6), VPickerHelper.dp2px(this.context, 6));
        } else {
            // 正常模式
            if (VDeviceUtils.isPad()) {
                adjustPickerLayout(timePicker.is24HourView(), 0, 0.507f, 0.493f, VPickerHelper.dp2px(this.context, 15),
                        VPickerHelper.dp2px(this.context, 42), 0.22f, 0.44f, 0.34f, VPickerHelper.dp2px(this.context, 29),
                        VPickerHelper.dp2px(this.context, 39));
            } else {
                adjustPickerLayout(timePicker.is24HourView(), 0, 0.485f, 0.515f, VPickerHelper.dp2px(this.context, 27),
                        VPickerHelper.dp2px(this.context, 46), 0.26f, 0.41f, 0.33f, VPickerHelper.dp2px(this.context, 33),
                        VPickerHelper.dp2px(this.context, 44));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (changeListener == null) {
            changeListener = new VDialogChangeListener(this, timePicker);
        }
        // Attached on every attach and removed in onDetachedFromWindow, so the listener is active
        // only while the dialog is in a window.
        VPickerHelper.addChangeListener(getCustomView(), changeListener);
        VPickerHelper.adjustMessageView(getContext(), getMessageView());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VPickerHelper.removeChangeListener(getCustomView(), changeListener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null listener, OK reports nothing; the negative button never reports.
        if (timeSetListener != null && which == BUTTON_POSITIVE) {
            timePicker.clearFocus();
            timeSetListener.onTimeSet(timePicker, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys must match onSaveInstanceState. Missing keys read as 0 and false, giving 00:00 in
        // AM/PM mode.
        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");
        boolean is24HourView = savedInstanceState.getBoolean("is24hour");
        // Sets the mode before the time, in the same order as the constructor.
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    public Bundle onSaveInstanceState() {
        final Bundle state = super.onSaveInstanceState();
        // Reads from the picker rather than the fields, so the user's current selection is saved.
        state.putInt("hour", timePicker.getCurrentHour());
        state.putInt("minute", timePicker.getCurrentMinute());
        state.putBoolean("is24hour", timePicker.is24HourView());
        return state;
    }

    @Override
    public void show() {
        // create() runs first so the buttons exist when getButton is called. The positive button
        // gets weight 70, heavier than the negative's 60.
        if (romVersion >= 13 && useFontWeight) {
            super.create();
            getButton(DialogInterface.BUTTON_POSITIVE).setFontWeight(70);
            getButton(DialogInterface.BUTTON_NEGATIVE).setFontWeight(60);
        }
        // Window style is recomputed on every show, so night mode and device checks are current.
        applyWindowStyle(getWindow(), context);
        prepareLayout();
        setCanceledOnTouchOutside(true);//点击外部可消失
        super.show();
    }

    /**
     * Starts true so picker changes update the title.
     */
    private boolean titleUpdateEnabled = true;
}
