/*
 * An abstract date-time picker view that keeps one selected time between a minimum and a maximum
 * bound. Subclasses build the wheels in initViews, redraw them in refreshViews and format the
 * caption in getTitle. Each wheel scroll notifies the listener with that caption and then triggers
 * a refresh. Callers should call setDateRange before initTime, because only initTime, setMonth and
 * setYear clamp the selection, and changing the range does not clamp again. The selected time,
 * lunar flag and 24-hour flag survive recreation through SavedState.
 */
package com.vivo.email.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import com.android.mail.utils.EmailLog;

public abstract class AbstractDateTimePicker extends FrameLayout implements ScrollNumberPicker
        .OnChangedListener {
    protected boolean is24HourView = false;

    private boolean lunar;

    private VivoTime maxDate;

    private VivoTime minDate;

    private VivoTime selectedTime;

    private OnTimeChangedListener timeChangedListener;

    public AbstractDateTimePicker(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * All three times are created before initViews, so subclass view setup can already read them.
     */
    public AbstractDateTimePicker(Context context, AttributeSet set, int i) {
        super(context, set, i);
        this.minDate = new VivoTime();
        this.maxDate = new VivoTime();
        this.selectedTime = new VivoTime();
        initViews(context);
    }

    // 将选中时间限制在最小与最大日期之间
    private void clampSelectedTime() {
        if (selectedTime.isBefore(minDate)) {
            selectedTime.setMillis(minDate.getEpochMillis());
        } else if (selectedTime.isAfter(maxDate)) {
            selectedTime.setMillis(maxDate.getEpochMillis());
        }
    }

    /**
     * setDateTime takes seconds, minutes, hour, day, month and year in that order. DATE20991231
     * passes month 11, so months count from zero here. NOW hands the current wall-clock time to
     * setMillisUnlessUnset.
     */
    private void applyBoundary(VivoTime vivoTime, Boundary boundary) {
        switch (boundary) {
            case DATE19010101:
                vivoTime.setDateTime(0, 0, 0, 1, 0, 1901);
                break;
            case DATE20991231:
                vivoTime.setDateTime(59, 59, 23, 31, 11, 2099);
                break;
            case NOW:
                vivoTime.setMillisUnlessUnset(System.currentTimeMillis());
                break;
        }
    }

    abstract void onFormatChanged();

    abstract void initViews(Context context);

    abstract void refreshViews();

    abstract String getTitle();

    /**
     * The wheel and its old and new values are ignored. Every scroll announces a selection and
     * then notifies the listener.
     */
    @Override
    public void onScrollChanged(ScrollNumberPicker scrollNumberPicker, String oldVal, String
            newVal, int scrollState) {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        notifyTimeChanged();
    }

    /**
     * Seconds are forced to 0. setLunar runs last because it calls notifyTimeChanged, so listeners
     * and views see the already clamped time.
     */
    public void initTime(int year, int month, int day, int hour, int min, boolean isLunar, boolean
            is24Format) {
        this.selectedTime.setDateTime(0, min, hour, day, month, year);
        clampSelectedTime();
        EmailLog.e("AbstractDateTimePicker", "init selected time:" + this.selectedTime);
        setIs24HourView(is24Format);
        setLunar(isLunar);
    }

    public void setDateRange(Boundary min, Boundary max) {
        applyBoundary(minDate, min);
        applyBoundary(maxDate, max);
    }

    /**
     * Returning true stops child views from adding their own text. The event carries only the
     * formatted selected time.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    /**
     * Child wheels do not restore their own state. The whole selection is rebuilt in
     * onRestoreInstanceState through initTime instead.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

        //对文本信息不做回复
        dispatchThawSelfOnly(container);
    }

    public boolean is24HourView() {
        return this.is24HourView;
    }

    public boolean isLunar() {
        return this.lunar;
    }

    public Integer getHour() {
        return Integer.valueOf(this.selectedTime.getHour());
    }

    public int getJulianDay() {
        return VivoTime.toJulianDay(this.selectedTime.getEpochMillis(), this.selectedTime.getOffset());
    }

    public VivoTime getMaxDate() {
        return this.maxDate;
    }

    public int getMaxMonthDay() {
        return this.selectedTime.getMaximum(5);
    }

    public long getMills() {
        return this.selectedTime.getEpochMillis();
    }

    public VivoTime getMinDate() {
        return this.minDate;
    }

    public Integer getMinute() {
        return Integer.valueOf(this.selectedTime.getMinute());
    }

    public int getMonth() {
        return this.selectedTime.getMonth();
    }

    public int getMonthDay() {
        return this.selectedTime.getDay();
    }

    public int getYear() {
        return this.selectedTime.getYear();
    }

    /**
     * With no listener, refreshViews is skipped as well, so views only redraw once a listener is
     * set.
     */
    void notifyTimeChanged() {
        if (this.timeChangedListener == null) {
            return;
        }
        this.timeChangedListener.onTimeChanged(getTitle());
        refreshViews();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent e) {
        super.onPopulateAccessibilityEvent(e);
        // Flag 1 is DateUtils.FORMAT_SHOW_TIME.
        e.getText().add(DateUtils.formatDateTime(getContext(), this.selectedTime.getEpochMillis(),
                1));
    }

    /**
     * Restoring calls initTime, so the saved time is clamped against the bounds in place at
     * restore time and the listener is notified.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        initTime(ss.year, ss.month, ss.monthDay, ss.hour, ss.minute, ss.isLunar(), ss
                .is24HourView());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), getYear(), getMonth(), getMonthDay(),
                getHour(), getMinute(), isLunar(), is24HourView());
    }

    /**
     * setDay, setHour and setMinute do not clamp, so they can leave the time outside the range.
     */
    void setDay(int day) {
        this.selectedTime.setDay(day);
    }

    void setHour(int hour) {
        this.selectedTime.setHour(hour);
    }

    /**
     * Unboxes the argument, so null throws a NullPointerException. Subclasses relayout in
     * onFormatChanged.
     */
    public void setIs24HourView(Boolean is24HourView) {
        this.is24HourView = is24HourView.booleanValue();
        onFormatChanged();
    }

    /**
     * Saves the hour and minute before moving to the new Julian day and writes them back
     * afterwards, so changing the date keeps the time of day.
     */
    void setJulianDay(int julianDay) {
        int lastHour = getHour();
        int lastMin = getMinute();
        this.selectedTime.fromJulianDay(julianDay);
        this.selectedTime.setHour(lastHour);
        this.selectedTime.setMinute(lastMin);
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
        notifyTimeChanged();
    }

    void setMinute(int minute) {
        this.selectedTime.setMinute(minute);
    }

    void setMonth(int month) {
        this.selectedTime.setMonth(month);
        clampSelectedTime();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener callback) {
        this.timeChangedListener = callback;

    }

    void setYear(int year) {
        this.selectedTime.setYear(year);
        clampSelectedTime();
    }


    /**
     * Parcel state holding the selected fields, with both flags stored as 1 or 0. writeToParcel
     * and the Parcel constructor must keep the same field order, year through is24HourView.
     */
    private static final class SavedState extends View.BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private final int hour;
        private final int is24HourView;
        private final int lunar;
        private final int minute;
        private final int month;
        private final int monthDay;
        private final int year;

        public boolean isLunar() {
            return this.lunar != 0;
        }

        public boolean is24HourView() {
            return this.is24HourView != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.year);
            dest.writeInt(this.month);
            dest.writeInt(this.monthDay);
            dest.writeInt(this.hour);
            dest.writeInt(this.minute);
            dest.writeInt(this.lunar);
            dest.writeInt(this.is24HourView);
        }

        private SavedState(Parcelable superState, int year, int month, int day, int hour, int min,
                           boolean isLunar, boolean is24Format) {
            super(superState);
            this.year = year;
            this.month = month;
            this.monthDay = day;
            this.hour = hour;
            this.minute = min;
            this.lunar = isLunar ? 1 : 0;
            this.is24HourView = is24Format ? 1 : 0;
        }

        private SavedState(Parcel in) {
            super(in);
            this.year = in.readInt();
            this.month = in.readInt();
            this.monthDay = in.readInt();
            this.hour = in.readInt();
            this.minute = in.readInt();
            this.lunar = in.readInt();
            this.is24HourView = in.readInt();
        }
    }

    /**
     * Values that setDateRange turns into a concrete minimum or maximum time.
     */
    public enum Boundary {
        DATE19010101,
        NOW,
        DATE20991231
    }

    /**
     * Receives the subclass's getTitle caption after each change.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(String str);
    }
}
