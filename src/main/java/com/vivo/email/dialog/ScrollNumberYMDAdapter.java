/*
 * Supplies number labels for a year, month or day picker column, mapping positions to values from
 * minValue to maxValue. For MONTH columns with setExtraDay(true), one extra position can be
 * inserted so that fixedDay appears twice, and positionToValue folds positions back to values.
 * Labels are cached by position, so every setter that can change the mapping clears the cache.
 */
package com.vivo.email.dialog;

import android.content.Context;
import android.provider.Settings;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScrollNumberYMDAdapter extends ScrollNumberPicker.ScrollNumberAdapter {

    private Type type;
    private boolean thaiCalendar;
    private boolean extraDay = false;
    private int minValue;
    private int maxValue;
    private boolean freeStart;
    private boolean freeEnd;
    private int fixedDay = 0;

    /**
     * Holds up to 31 labels and drops the oldest inserted one beyond that.
     */
    private LinkedHashMap<Integer, String> cache = new LinkedHashMap<Integer, String>(5, 0.75f, false) {
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 31;
        }
    };
    private NumberFormat numberFormat = NumberFormat.getInstance();

    public ScrollNumberYMDAdapter(Context context, int minValue, int maxValue, Type type) {
        // Grouping is off, so a year prints as 2024 without a separator.
        numberFormat.setGroupingUsed(false);
        this.type = type;
        // Read once at construction; a later change to the setting is not picked up.
        this.thaiCalendar = Settings.System.getInt(context.getContentResolver(), "use_thai_calendar", 0) == 1;
        setRange(minValue, maxValue);
    }

    /**
     * True only for MONTH with extraDay on, and either a free end or a fixedDay strictly between
     * minValue and maxValue.
     */
    private boolean hasExtraItem() {
        return type == Type.MONTH && extraDay &&
                (freeStart || freeEnd || (fixedDay > 0 && fixedDay > minValue && fixedDay < maxValue));
    }

    @Override
    public int getCount() {
        int count = hasExtraItem() ? 1 : 0;
        // For example, a range of 1 to 12 with the extra item gives 13. An inverted range gives 0
        // instead of a negative count.
        return Math.max(0, maxValue - minValue + count + 1);
    }

    @Override
    public String getItemText(int position) {
        String label = cache.get(position);
        if (label == null) {
            if (type == Type.YEAR && thaiCalendar) {
                // Thai years are shown 543 higher; this branch ignores the extra item.
                label = numberFormat.format(position + minValue + 543);
            } else {
                label = numberFormat.format(hasExtraItem() ? positionToValue(position) : position + minValue);
            }
            cache.put(position, label);
        }
        return label;
    }

    @Override
    public boolean isDateAdapter() {
        return true;
    }

    public int positionToValue(int position) {
        if (position < 0) {
            return minValue;
        }
        if (position >= getCount()) {
            return maxValue;
        }
        if (hasExtraItem()) {
            // With a range of 1 to 12 and fixedDay 5, positions 4 and 5 both give 5, and position
            // 12 gives 12.
            int num = position + minValue;
            return num <= fixedDay ? num : num - 1;
        } else {
            return position + minValue;
        }
    }

    public int valueToPosition(int value) {
        if (value < minValue) {
            return 0;
        }
        if (value > maxValue) {
            return getCount() - 1;
        } else {
            return value - minValue;
        }
    }

    public void setExtraDay(boolean enabled) {
        if (enabled != extraDay) {
            cache.clear();
        }
        this.extraDay = enabled;
    }

    public void setRange(int start, int end) {
        updateRange(start, end, 0, false, false);
    }

    public void updateRange(int start, int end, int fixed, boolean freeStart, boolean freeEnd) {
        if (start != this.minValue || end != this.maxValue || fixed != this.fixedDay ||
                this.freeStart != freeStart || this.freeEnd != freeEnd) {
            cache.clear();
        }
        this.minValue = start;
        this.maxValue = end;
        this.fixedDay = fixed;
        this.freeStart = freeStart;
        this.freeEnd = freeEnd;
    }

    public enum Type {
        YEAR,
        MONTH,
        DAY
    }
}
