/*
 * A date-and-time wheel picker with four scroll columns: one date column fed by a lunar-aware day
 * adapter, plus hour, minute and AM/PM columns. initViews inflates the layout, places the columns
 * in the order the fields appear in the locale's short date-time pattern, and wires the adapters,
 * while onFormatChanged builds the hour adapter for 12- or 24-hour mode. Scrolling a column turns
 * the shown value back into a Julian day, a 24-hour hour or a minute and passes it to the base
 * class setters. refreshViews does the reverse and positions every column from the base class
 * state. The isAm flag is shared between the two directions and decides how a 12-hour wheel value
 * maps to a 24-hour hour.
 */
package com.vivo.email.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.WindowHelper;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.ui.compose.InviteEditActivity;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarLunarDatePicker extends AbstractDateTimePicker {

    private static final String TAG = "CalendarDatePicker";

    private ScrollNumberPicker hourPicker;
    private ScrollNumberPicker minutePicker;
    private ScrollNumberPicker ampmPicker;
    private ScrollNumberLunarDateAdapter lunarDateAdapter;
    private ScrollNumberIntAdapter hourAdapter;
    private ScrollNumberIntAdapter minuteAdapter;
    private ScrollNumberArrayAdapter<String> ampmAdapter;
    private ScrollNumberPicker datePicker;
    /**
     * True while the current hour is before noon. initViews, updateAmPmPosition and AM/PM scrolls
     * keep it in step, and hour scrolls read it to turn a 12-hour value into 24-hour time.
     */
    private boolean isAm;
    /**
     * Locale AM/PM labels, with index 0 for AM and index 1 for PM; the same array is the item list
     * of the AM/PM column.
     */
    private String[] amPmStrings;

    /**
     * Reads the system setting use_thai_calendar, defaulting to 0, and rewrites the years only
     * when it equals 1; otherwise the text is returned unchanged.
     */
    public static String applyThaiCalendar(Context context,String formatDate) {
        boolean status = Settings.System.getInt(context.getContentResolver(), "use_thai_calendar", 0) == 1;
        if (status) {
            formatDate = convertToThaiYear(formatDate);
        }
        return formatDate;
    }

    /**
     * Finds where the year, AM/PM, hour and minute letters first occur in the locale's short
     * date-time pattern, and uses their order to decide which of the four layout columns each
     * picker takes.
     */
    private void initPickers(Resources r) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
        String dateTimePattern = sdf.toPattern();
        int yearIndex = -1;
        int ampmIndex = -1;
        int hourIndex = -1;
        int minutesIndex = -1;

        if (dateTimePattern != null) {
            yearIndex = dateTimePattern.indexOf('y');
            ampmIndex = dateTimePattern.indexOf('a');
            // Any of the four hour pattern letters counts; h is tried first, then H, k and K, and
            // the first one found wins.
            hourIndex = dateTimePattern.indexOf('h');
            if (-1 == hourIndex)
                hourIndex = dateTimePattern.indexOf('H');
            if (-1 == hourIndex)
                hourIndex = dateTimePattern.indexOf('k');
            if (-1 == hourIndex)
                hourIndex = dateTimePattern.indexOf('K');
            minutesIndex = dateTimePattern.indexOf('m');
        }
        EmailLog.e(TAG, "initScrollNumberPicker dateTimePattern = " + dateTimePattern);
        EmailLog.e(TAG, "initScrollNumberPicker yearIndex:" + yearIndex + "   ampmIndex:" + ampmIndex + "   hourIndex:" + hourIndex + "   minuteIndex:" + minutesIndex);

        // AM/PM may be missing, as in 24-hour patterns; its -1 then sorts first, so it gets column
        // 1. Example "dd.MM.yy HH:mm": the indexes are -1, 6, 9 and 12, giving AM/PM col1, date
        // col2, hour col3 and minute col4.
        if (yearIndex >= 0 && hourIndex >= 0 && minutesIndex >= 0) {
            // A local copy is kept because the right-to-left case below may swap it with the hour
            // index.
            int minuteIndex = minutesIndex;
            // In right-to-left layouts the hour column goes after the minute column
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                    View.LAYOUT_DIRECTION_RTL && hourIndex < minutesIndex) {
                // Example: hour at 9 and minute at 12 are swapped, so the hour takes the later,
                // more leftward column in an RTL row.
                minuteIndex = hourIndex;
                hourIndex = minutesIndex;
            }

            // Assign the columns in the order the fields appear in the locale's pattern
            int[] dateTimeIndexInOrder = {yearIndex, ampmIndex, hourIndex, minuteIndex};
            int[] colIds = {R.id.not_allday_col1, R.id.not_allday_col2, R.id.not_allday_col3, R.id.not_allday_col4};
            Arrays.sort(dateTimeIndexInOrder);
            // After sorting, binarySearch returns each field's rank in the pattern, which is its
            // column index. Example "M/d/yy h:mm a" gives 4, 7, 9 and 12, so the columns are date,
            // hour, minute, AM/PM.
            datePicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(dateTimeIndexInOrder, yearIndex)]);
            hourPicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(dateTimeIndexInOrder, hourIndex)]);
            minutePicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(dateTimeIndexInOrder, minuteIndex)]);
            ampmPicker = (ScrollNumberPicker) findViewById(colIds[Arrays.binarySearch(dateTimeIndexInOrder, ampmIndex)]);
        } else {
            // When year, hour or minute is missing from the pattern, a fixed order is used
            // instead: date, hour, minute, AM/PM.
            datePicker = (ScrollNumberPicker) findViewById(R.id.not_allday_col1);
            hourPicker = (ScrollNumberPicker) findViewById(R.id.not_allday_col2);
            minutePicker = (ScrollNumberPicker) findViewById(R.id.not_allday_col3);
            ampmPicker = (ScrollNumberPicker) findViewById(R.id.not_allday_col4);
        }
        // This must run after all four pickers are found, because it reads and writes their layout
        // params.
        setColumnWidths();
        datePicker.setVibrateNumber(103);
        hourPicker.setVibrateNumber(104);
        minutePicker.setVibrateNumber(105);
        ampmPicker.setVibrateNumber(107);
    }

    /**
     * Chooses one of two sets of dimension resources for the four columns and writes each width
     * into that picker's RelativeLayout params.
     */
    private void setColumnWidths() {
        int ampmWidth;
        int dateWidth;
        int hourWidth;
        int minuteWidth;
        // getContext() must be an InviteEditActivity or these casts throw. The wide set is used
        // only when the device reports unfolded and the window is not in phone layout.
        boolean isFullPhone = EmailOsProperties.isFoldableUnfold((InviteEditActivity) getContext())
                && !WindowHelper.isPhoneLayout((InviteEditActivity) getContext());
        if (isFullPhone) {
            // full_phone
            ampmWidth = getResources().getDimensionPixelSize(R.dimen.bbk_ampm_width_full_nex);
            dateWidth = getResources().getDimensionPixelSize(R.dimen.bbk_date_width_full_nex);
            hourWidth = getResources().getDimensionPixelSize(R.dimen.bbk_hour_width_full_nex);
            minuteWidth = getResources().getDimensionPixelSize(R.dimen.bbk_minute_width_full_nex);
        } else {
            // phone
            ampmWidth = getResources().getDimensionPixelSize(R.dimen.bbk_ampm_width);
            dateWidth = getResources().getDimensionPixelSize(R.dimen.bbk_date_width);
            hourWidth = getResources().getDimensionPixelSize(R.dimen.bbk_hour_width);
            minuteWidth = getResources().getDimensionPixelSize(R.dimen.bbk_minute_width);
        }

        // The casts need the columns to be direct children of a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams dateLayoutParams = (RelativeLayout.LayoutParams) datePicker.getLayoutParams();
        dateLayoutParams.width = dateWidth;
        datePicker.setLayoutParams(dateLayoutParams);

        RelativeLayout.LayoutParams ampmLayoutParams = (RelativeLayout.LayoutParams) ampmPicker.getLayoutParams();
        ampmLayoutParams.width = ampmWidth;
        ampmPicker.setLayoutParams(ampmLayoutParams);

        RelativeLayout.LayoutParams hourLayoutParams = (RelativeLayout.LayoutParams) hourPicker.getLayoutParams();
        hourLayoutParams.width = hourWidth;
        hourPicker.setLayoutParams(hourLayoutParams);

        RelativeLayout.LayoutParams minuteLayoutParams = (RelativeLayout.LayoutParams) minutePicker.getLayoutParams();
        minuteLayoutParams.width = minuteWidth;
        minutePicker.setLayoutParams(minuteLayoutParams);
    }

    // Shifts four-digit years by 543 to the Thai Buddhist era
    public static String convertToThaiYear(String currentDate) {
        // Null in gives null out; any other input passes through the scan and the final marker
        // swap.
        if (currentDate == null) {
            return null;
        }
        char[] temp = new char[4];
        // Only four-digit runs that start with 1 or 2 count as years, so 0999 or 3000 are never
        // shifted.
        Pattern p = Pattern.compile("^[1-2]\\d{3}$");
        // Every start position with four characters left is tried. Example "12/5/2024": "12/5"
        // fails the pattern, and at index 5 "2024" matches and becomes 2567.
        for (int i = 0; i < (currentDate.length() - 3); i++) {
            if (currentDate.charAt(i) == '1' || currentDate.charAt(i) == '2') {
                currentDate.getChars(i, i + 4, temp, 0);
                String tempString = new String(temp);
                Matcher matcher = p.matcher(tempString);
                if (matcher.matches()) {
                    int year = Integer.parseInt(tempString) + 543;
                    // Years from 2257 upward would reach 2800 or more, so they are left as they
                    // are, but the scan still skips past them.
                    if (year < 2800) {
                        // replace swaps every copy of that four-digit text, not only the one at i.
                        // The shifted value also has four digits, so the length and the later
                        // indexes stay valid.
                        currentDate = currentDate.replace(tempString, String.valueOf(year));
                    }
                    // Together with the loop's i++, this jumps past the matched digits so that no
                    // overlapping run inside them is tested.
                    i += 3;
                }
            }
        }
        // Swaps one fixed Thai-script marker for another across the whole string; this runs even
        // when no year was shifted.
        return currentDate.replace("\u0e04.\u0e28.", "\u0e1e.\u0e28.");
    }

    public CalendarLunarDatePicker(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    /**
     * Recomputes isAm from the base class hour and scrolls the AM/PM column to the matching label.
     */
    private void updateAmPmPosition() {
        isAm = getHour() < 12;
        ampmPicker.setScrollItemPositionByPosition(ampmAdapter.positionOfItem(isAm ? amPmStrings[0] : amPmStrings[1]));
    }

    /**
     * In 12-hour mode 24-hour values are folded: 0 becomes 12, 13 to 23 become 1 to 11, and 12
     * stays 12. Example 15 becomes 3, position 2 in the 1..12 adapter. hourAdapter must already
     * exist, and only onFormatChanged creates it.
     */
    private void updateHourPosition() {
        int hour = getHour();
        if (!is24HourView) {
            if (hour > 12) {
                hour = hour - 12;
            } else if (hour == 0) {
                hour = 12;
            }
        }
        hour = hourAdapter.positionOf(hour);
        hourPicker.setScrollItemPositionByPosition(hour);
    }

    /**
     * Columns are told apart by view id, and each branch sets one base class field before the
     * super call sees the change.
     */
    @Override
    public void onScrollChanged(ScrollNumberPicker view, String oldItem, String newItem, int position) {
        if (view.getId() == datePicker.getId()) {
            setJulianDay(lunarDateAdapter.valueAt(position));
        } else if (view.getId() == hourPicker.getId()) {
            // 12-hour values are converted with isAm. Example: "12" while AM gives 0 (midnight),
            // "12" while PM gives 12, and "3" while PM gives 15.
            int hour = Integer.valueOf(newItem);
            if (!is24HourView) {
                if (hour == 12) {
                    hour = 0;
                }
                if (!isAm) {
                    hour = hour + 12;
                }
            }
            setHour(hour);
        } else if (view.getId() == minutePicker.getId()) {
            setMinute(Integer.valueOf(newItem));
        } else if (view.getId() == ampmPicker.getId()) {
            int hour = getHour();
            if (TextUtils.equals(newItem, amPmStrings[0]) && !isAm) {
                if (hour >= 12) {
                    hour -= 12;
                }
                isAm = !isAm;
            } else if (!TextUtils.equals(newItem, amPmStrings[0]) && isAm) {
                if (hour < 12) {
                    hour += 12;
                }
                isAm = !isAm;
            }
            setHour(hour);
        }
        super.onScrollChanged(view, oldItem, newItem, position);
    }

    @Override
    void initViews(Context context) {
        // The 24-hour flag is read before the columns are built, because onFormatChanged and the
        // hour conversions depend on it.
        is24HourView = android.text.format.DateFormat.is24HourFormat(context);
        LayoutInflater.from(context).inflate(R.layout.calendar_date_picker, this, true);
        // This must follow the inflate, since it looks up the column views inside the layout.
        initPickers(context.getResources());
        lunarDateAdapter = new ScrollNumberLunarDateAdapter(context);
        datePicker.setAdaptor(lunarDateAdapter);
        datePicker.setCyclic(false);
        datePicker.setOnSelectChangedListener(this);
        //minute: 00~59
        minuteAdapter = new ScrollNumberIntAdapter(0, 59, "%02d");
        minutePicker.setAdaptor(minuteAdapter);
        // Only the minute wheel wraps from 59 to 00 here; the date and AM/PM columns stop at their
        // ends, and the hour column is set up in onFormatChanged.
        minutePicker.setCyclic(true);
        minutePicker.setOnSelectChangedListener(this);
        isAm = getHour() < 12;
        // The labels come from the default locale, so the AM/PM column matches the locale's
        // wording.
        amPmStrings = new DateFormatSymbols().getAmPmStrings();
        ampmAdapter = new ScrollNumberArrayAdapter<>(amPmStrings);
        ampmPicker.setAdaptor(ampmAdapter);
        ampmPicker.setCyclic(false);
        ampmPicker.setScrollItemPositionByPosition(ampmAdapter.positionOfItem(isAm ? amPmStrings[0] : amPmStrings[1]));
        ampmPicker.setOnSelectChangedListener(this);
    }

    @Override
    String getTitle() {
        String formaDate = DateUtils.formatDateTime(getContext(), getMills(), DateUtils.FORMAT_SHOW_TIME);
        // Date, year and time are formatted in the system's style, then passed through the Thai
        // year shift when that setting is on.
        formaDate = DateUtils.formatDateTime(getContext(), getMills(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
        return applyThaiCalendar(getContext(), formaDate);
    }

    @Override
    void refreshViews() {
        // The base class Julian day is mapped to a position in the lunar-aware date adapter.
        int index = lunarDateAdapter.positionOf(getJulianDay());
        datePicker.setScrollItemPositionByPosition(index);
        minutePicker.setScrollItemPositionByPosition(minuteAdapter.positionOf(getMinute()));
        // The hour is set before AM/PM; both read getHour, and updateAmPmPosition also refreshes
        // isAm for later hour scrolls.
        updateHourPosition();
        updateAmPmPosition();
    }

    /**
     * 24-hour mode uses zero-padded 00..23 and hides AM/PM, while 12-hour mode uses unpadded 1..12
     * and shows it. A new hour adapter replaces the old one on every call.
     */
    @Override
    void onFormatChanged() {
        if (is24HourView) {
            ampmPicker.setVisibility(View.GONE);
            hourAdapter = new ScrollNumberIntAdapter(0, 23, "%02d");
        } else {
            ampmPicker.setVisibility(View.VISIBLE);
            hourAdapter = new ScrollNumberIntAdapter(1, 12);
        }
        hourPicker.setAdaptor(hourAdapter);
        hourPicker.setCyclic(true);
        hourPicker.setOnSelectChangedListener(this);
    }

    @Override
    public void setLunar(boolean isLunar) {
        // The date adapter switches mode before the flag is handed to the base class.
        lunarDateAdapter.setLunar(isLunar);
        super.setLunar(isLunar);
    }
}
