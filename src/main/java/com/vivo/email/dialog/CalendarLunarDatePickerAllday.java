/*
 * The all-day variant shows three wheels, year, month and day, and no time. initViews inflates the
 * layout, orders the columns by the locale pattern and creates a year, a month and a day adapter.
 * Scrolling a wheel turns its position into a value for setYear, setMonth or setDay, with the
 * month stored zero-based. refreshViews reads the minimum and maximum dates from the base class,
 * narrows each wheel's range, turns off wrap-around for partial ranges, and then scrolls each
 * wheel to the current date.
 */
package com.vivo.email.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;

public class CalendarLunarDatePickerAllday extends AbstractDateTimePicker {
    private static final String TAG = "CalendarDatePickerAllday";

    private ScrollNumberPicker dayPicker;
    private ScrollNumberPicker monthPicker;
    private ScrollNumberPicker yearPicker;
    private ScrollNumberYMDAdapter dayAdapter;
    private ScrollNumberYMDAdapter monthAdapter;
    private ScrollNumberYMDAdapter yearAdapter;

    /**
     * Orders the columns by the first y, M and d in the locale's short pattern. Example "M/d/yy
     * h:mm a" gives 0, 2 and 4, so month takes col1, day col2 and year col3. If any letter is
     * missing, the order is year, month, day.
     */
    private void initPickers(Resources r) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
        String dateTimePattern = sdf.toPattern();
        int yearIndex = -1;
        int monthIndex = -1;
        int dayIndex = -1;
        if (dateTimePattern != null) {
            yearIndex = dateTimePattern.indexOf('y');
            monthIndex = dateTimePattern.indexOf('M');
            dayIndex = dateTimePattern.indexOf('d');
        }

        EmailLog.e(TAG, "initScrollNumberPicker dateTimePattern = " + dateTimePattern);
        EmailLog.e(TAG, "yearIndex:" + yearIndex + "   monthIndex:" + monthIndex + "   dayIndex:" + dayIndex);

        if (yearIndex >= 0 && monthIndex >= 0 && dayIndex >= 0) {
            // Assign the columns in the order the fields appear in the locale's pattern
            int[] DateIndexInOrder = {yearIndex, monthIndex, dayIndex};
            int[] colIds = {R.id.allday_col1, R.id.allday_col2, R.id.allday_col3};
            Arrays.sort(DateIndexInOrder);
            yearPicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(DateIndexInOrder, yearIndex)]);
            monthPicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(DateIndexInOrder, monthIndex)]);
            dayPicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(DateIndexInOrder, dayIndex)]);
        } else {
            yearPicker = (ScrollNumberPicker) findViewById(R.id.allday_col1);
            monthPicker = (ScrollNumberPicker) findViewById(R.id.allday_col2);
            dayPicker = (ScrollNumberPicker) findViewById(R.id.allday_col3);
        }

        // The widths come straight from the passed resources; there is no foldable variant here.
        RelativeLayout.LayoutParams yearLayoutParams = (RelativeLayout.LayoutParams) yearPicker.getLayoutParams();
        yearLayoutParams.width = r.getDimensionPixelSize(R.dimen.bbk_year_width);
        yearPicker.setLayoutParams(yearLayoutParams);

        RelativeLayout.LayoutParams monthLayoutParams = (RelativeLayout.LayoutParams) monthPicker.getLayoutParams();
        monthLayoutParams.width = r.getDimensionPixelSize(R.dimen.bbk_month_width);
        monthPicker.setLayoutParams(monthLayoutParams);

        RelativeLayout.LayoutParams dayLayoutParams = (RelativeLayout.LayoutParams) dayPicker.getLayoutParams();
        dayLayoutParams.width = r.getDimensionPixelSize(R.dimen.bbk_day_width);
        dayPicker.setLayoutParams(dayLayoutParams);

        yearPicker.setVibrateNumber(101);
        monthPicker.setVibrateNumber(102);
        dayPicker.setVibrateNumber(103);
    }

    public CalendarLunarDatePickerAllday(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    /**
     * Sets the month adapter's range and decides whether the month wheel wraps. The only caller in
     * this class passes 0 and false for both flags, so just the span test applies: 1..12 (a span
     * of 11) wraps, and any shorter range does not.
     */
    private void updateMonthCycling(int minMonth, int maxMonth, int numCalendarDay,
                                    boolean isMinYear, boolean isMaxYear) {
        monthAdapter.updateRange(minMonth, maxMonth, numCalendarDay, isMinYear, isMaxYear);
        if (isMinYear && numCalendarDay == 1) {
            monthPicker.setCyclic(false);
        } else if (!isMaxYear && numCalendarDay == 12) {
            monthPicker.setCyclic(false);
        } else if (maxMonth - minMonth < 11) {
            monthPicker.setCyclic(false);
        } else {
            monthPicker.setCyclic(true);
        }
    }

    @Override
    public void onScrollChanged(ScrollNumberPicker view, String oldItem, String newItem, int position) {
        if (view.getId() == yearPicker.getId()) {
            setYear(yearAdapter.positionToValue(position));
        } else if (view.getId() == monthPicker.getId()) {
            // The month adapter holds 1-based values, while the base class month is zero-based,
            // hence the minus one.
            setMonth(monthAdapter.positionToValue(position) - 1);
        } else if (view.getId() == dayPicker.getId()) {
            setDay(dayAdapter.positionToValue(position));
        }
        super.onScrollChanged(view, oldItem, newItem, position);
    }

    @Override
    public void initTime(int year, int monthOfYear, int dayOfMonth, int julianDay, int startDay, boolean isLunar, boolean isAllDay) {
        // This only delegates to the base class.
        super.initTime(year, monthOfYear, dayOfMonth, julianDay, startDay, isLunar, isAllDay);
    }

    @Override
    public void setDateRange(AbstractDateTimePicker.Boundary minDate, AbstractDateTimePicker.Boundary maxDate) {
        super.setDateRange(minDate, maxDate);
    }

    @Override
    void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.calendar_date_picker_allday, this, true);
        initPickers(context.getResources());
        //Year
        yearAdapter = new ScrollNumberYMDAdapter(context, 1901, 2099, ScrollNumberYMDAdapter.Type.YEAR);
        yearPicker.setAdaptor(yearAdapter);
        yearPicker.setCyclic(true);
        yearPicker.setOnSelectChangedListener(this);
        //Month
        monthAdapter = new ScrollNumberYMDAdapter(context, 1, 12, ScrollNumberYMDAdapter.Type.MONTH);
        monthPicker.setAdaptor(monthAdapter);
        monthPicker.setCyclic(true);
        monthPicker.setOnSelectChangedListener(this);
        //Day
        dayAdapter = new ScrollNumberYMDAdapter(context, 1, 31, ScrollNumberYMDAdapter.Type.DAY);
        dayPicker.setAdaptor(dayAdapter);
        dayPicker.setCyclic(true);
        dayPicker.setOnSelectChangedListener(this);
    }

    @Override
    String getTitle() {
        String formaDate = DateUtils.formatDateTime(getContext(), getMills(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
        return CalendarLunarDatePicker.applyThaiCalendar(getContext(), formaDate);
    }

    /**
     * This only delegates to the base class.
     */
    @Override
    void notifyTimeChanged() {
        super.notifyTimeChanged();
    }

    @Override
    void refreshViews() {
        VivoTime start = getMinDate();
        VivoTime end = getMaxDate();
        yearAdapter.setRange(start.getYear(), end.getYear());
        // Only spans of at least 197 years wrap, such as the full 1901..2099. Example: a
        // 2020..2030 range stops at its ends.
        if (end.getYear() - start.getYear() < 197) {
            yearPicker.setCyclic(false);
        } else {
            yearPicker.setCyclic(true);
        }
        int newSelectedYear = yearAdapter.valueToPosition(getYear());
        // Converting to a position and back gives the year the wheel will show, and the month and
        // day limits below use that year.
        int actuallySelectedYear = yearAdapter.positionToValue(newSelectedYear);
        int minYearForSelection = start.getYear();

        int monthStart, monthEnd, minCalendarDay, maxCalendarDay;
        // In the first allowed year, months start at the minimum month. The day floor is the
        // minimum day only while that month is selected. Example: with a minimum of March 15,
        // March allows 15 onward and April allows 1 onward.
        if (actuallySelectedYear == minYearForSelection) {
            monthStart = start.getMonth() + 1;
            monthEnd = 12;
            minCalendarDay = start.getMonth() == getMonth() ? start.getDay() : 1;
            maxCalendarDay = getMaxMonthDay();
        } else if (actuallySelectedYear == end.getYear()) {
            monthStart = 1;
            monthEnd = end.getMonth() + 1;
            minCalendarDay = 1;
            maxCalendarDay = end.getMonth() == getMonth() ? end.getDay() : getMaxMonthDay();
        } else {
            monthStart = 1;
            monthEnd = 12;
            minCalendarDay = 1;
            maxCalendarDay = getMaxMonthDay();
        }

        updateMonthCycling(monthStart, monthEnd, 0,
                false, false);

        dayAdapter.setRange(minCalendarDay, maxCalendarDay);
        // The day wheel wraps only over the whole month. Example: for a 30-day month, 1..30 gives
        // 29, which is not below 29, so it wraps; 15..30 gives 15 and it stops.
        if (maxCalendarDay - minCalendarDay < getMaxMonthDay() - 1) {
            dayPicker.setCyclic(false);
        } else {
            dayPicker.setCyclic(true);
        }

        // Positions are looked up after the ranges are set, so they index into the narrowed
        // adapters.
        int newSelectedMonth = this.monthAdapter.valueToPosition(getMonth() + 1);
        int newSelectedDayOfMonth = dayAdapter.valueToPosition(getMonthDay());

        yearPicker.setScrollItemPositionByPosition(newSelectedYear);
        monthPicker.setScrollItemPositionByPosition(newSelectedMonth);
        dayPicker.setScrollItemPositionByPosition(newSelectedDayOfMonth);
    }

    @Override
    void onFormatChanged() {
    }

    @Override
    public void setLunar(boolean isLunar) {
        // All three adapters switch mode before the flag reaches the base class.
        yearAdapter.setExtraDay(isLunar);
        monthAdapter.setExtraDay(isLunar);
        dayAdapter.setExtraDay(isLunar);
        super.setLunar(isLunar);
    }
}
