/*
 * Supplies labels for a scrolling date picker whose positions are consecutive days counted from 1
 * January 1901. getItemText moves one shared VivoTime to the chosen day and formats it, keeping
 * recent labels in a small cache. positionOf and valueAt convert between positions and Julian day
 * numbers made by VivoTime.toJulianDay, using the base that the constructor fixes.
 */
package com.vivo.email.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;

import com.vivo.email.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ScrollNumberLunarDateAdapter extends ScrollNumberPicker.ScrollNumberAdapter {

    private final VivoTime calendar = new VivoTime();
    private final String pickerFormat;
    private final int minJulianDay;
    private final int todayJulianDay;
    private final String weekFormat;
    private final String weekText;
    private final String yesterdayLabel;
    private Context context;
    /**
     * Insertion-ordered map (access order is false) that drops its oldest entry once more than 31
     * labels are held, so scrolling back to distant days formats them again.
     */
    private LinkedHashMap<Integer, String> cache = new LinkedHashMap<Integer, String>(5, 0.75f, false) {
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 31;
        }
    };
    private boolean lunar = false;
    private boolean rtlLayout = false;

    public ScrollNumberLunarDateAdapter(Context context) {
        super();
        this.context = context;
        this.pickerFormat = context.getString(R.string.picker_string);
        this.weekFormat = context.getString(R.string.picker_week_string);
        Locale locale = Locale.getDefault();
        // Read while the calendar still holds the construction-time instant, before setDateTime
        // below moves it to 1901.
        this.todayJulianDay = VivoTime.toJulianDay(calendar.getEpochMillis(), calendar.getOffset());
        this.weekText = (String) DateFormat.format(weekFormat, calendar.getEpochMillis());
        this.calendar.setDateTime(1, 0, 0, 1, 0, 1901);
        // Julian day of 00:00:01 on 1 January 1901 in the default zone; position 0 maps to this
        // day.
        this.minJulianDay = VivoTime.toJulianDay(calendar.getEpochMillis(), calendar.getOffset());
        this.yesterdayLabel = context.getString(R.string.message_date_yesterday);
        this.rtlLayout = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public int getCount() {
        return 72684;
    }

    @Override
    public String getItemText(int position) {
        String label = cache.get(position);
        if (label == null) {
            // Resetting to the base date before adding keeps calls independent of the previous
            // position; for example, position 31 yields 1 February 1901.
            calendar.setDate(1, 0, 1901);
            calendar.addField(Calendar.DAY_OF_YEAR, position);
            // Chinese-language locales use the system formatter with an abbreviated weekday and no
            // year; other locales use the picker_string pattern.
            if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
                label = DateUtils.formatDateTime(context, calendar.getEpochMillis(),
                        DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            } else {
                label = (String) DateFormat.format(pickerFormat, calendar.getEpochMillis());
            }
            cache.put(position, label);
        }
        return label;
    }

    @Override
    public boolean isDateAdapter() {
        return true;
    }

    /**
     * Inverse of valueAt; for example, minJulianDay + 10 gives 10. No range check is applied.
     */
    public int positionOf(int julianDay) {
        return julianDay - minJulianDay;
    }

    public int valueAt(int position) {
        return minJulianDay + position;
    }

    public void setLunar(boolean enabled) {
        if (lunar != enabled) {
            cache.clear();
        }
        lunar = enabled;
    }
}
