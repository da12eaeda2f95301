/*
 * Wraps one mutable GregorianCalendar with single-field getters and setters, combined setters that
 * take day, month and year in that order, and conversions between epoch milliseconds and Julian
 * day numbers. Months are 0-based as in Calendar, and the epoch values returned are truncated to
 * whole seconds.
 */
package com.vivo.email.dialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class VivoTime {
    /**
     * 没有闰年的每月最大天数
     */
    private static final int[] daysNormal = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * 存在闰年的，每月的最大天数
     */
    private static final int[] daysLeap = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public static final String utcId = TimeZone.getTimeZone("UTC").getID();
    /**
     * 日期时间处理对象
     */
    private GregorianCalendar calendar;

    public VivoTime() {

        // Uses the default zone as it is at construction; changing the default later does not
        // affect this instance.
        this(TimeZone.getDefault().getID());
    }

    /**
     * 构建当前VivoTime,设置{@link TimeZone}
     */
    public VivoTime(String timeZone) {
        this(TimeZone.getTimeZone(timeZone), null);
    }

    public VivoTime(TimeZone timeZone, Locale locale) {
        if (locale == null) {
            calendar = new GregorianCalendar(timeZone);
        } else {
            calendar = new GregorianCalendar(timeZone, locale);
        }
    }

    /**
     * 将指定时间戳转化为 指定时区的儒历日
     *
     * @param timePoint 时间戳
     * @param zoneOff   当前时区的偏移毫秒数
     * @return 儒历日
     */
    public static int toJulianDay(long timePoint, long zoneOff) {
        // Adding the zone offset makes day boundaries fall at local midnight. The result is then
        // floor-divided by 86400000 ms per day, and 2440588 is added.
        long offset = timePoint + zoneOff;
        if (offset < 0) {
            long negativeOffset = -offset;
            // Integer division truncates toward zero, so negatives are rounded down by hand: -1 ms
            // gives -1, and exactly -86400000 ms also gives -1, not -2.
            long julianDay = 0 == negativeOffset % 86400000L ? -(negativeOffset / 86400000L)
                    : -1L - (negativeOffset / 86400000L);
            return (int) julianDay + 2440588;
        } else {
            return (int) (offset / 86400000L) + 2440588;
        }
    }

    /**
     * 给当前中时间中指定的field加上给定的数字
     *
     * @param field  见{@link Calendar}
     * @param amount 要加上的数字
     */
    public void addField(int field, int amount) {
        calendar.add(field, amount);
    }

    /**
     * 判断当前时间是否晚于指定时间
     *
     * @param supply 需要判断的时间
     * @return true 如果当前时间晚于需要判断的时间
     */
    public boolean isAfter(VivoTime supply) {
        return calendar.after(supply.calendar);
    }

    /**
     * 判断指定时间是否晚于当前时间
     *
     * @param supply 需要判断的时间
     * @return true 如果当前时间早于需要判断的时间
     */
    public boolean isBefore(VivoTime supply) {
        return calendar.before(supply.calendar);
    }

    /**
     * 获取calendar字段代表的实际最大值，比如get(Calendar.DATE)，如果是Feb分会获得{28,29}
     *
     * @param field 见{@link Calendar}
     * @return 数值
     */
    public int getMaximum(int field) {
        return calendar.getActualMaximum(field);
    }

    public long getOffset() {
        // Zone offset plus daylight offset at the calendar's current instant, in milliseconds,
        // which is the form toJulianDay expects.
        return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * 去掉毫秒部分的时间戳
     */
    public long getEpochMillis() {
        // Truncation goes toward zero, so a negative instant such as -1500 ms becomes -1000.
        return calendar.getTimeInMillis() / 1000L * 1000L;
    }

    public TimeZone getTimeZone() {
        return calendar.getTimeZone();
    }

    public int getYear() {
        // Returns 0 for dates in the BC era instead of the era-relative year.
        return calendar.get(Calendar.ERA) != 0 ? calendar.get(Calendar.YEAR) : 0;
    }

    /**
     * 设置日期
     *
     * @param day   日
     * @param month 月
     * @param year  年
     */
    public void setDate(int day, int month, int year) {
        calendar.set(year, month, day);
    }

    /**
     * 设置日期时间
     *
     * @param second 秒
     * @param minute 分
     * @param hour   时
     * @param day    日
     * @param month  月
     * @param year   年
     */
    public void setDateTime(int second, int minute, int hour, int day, int month, int year) {
        calendar.set(year, month, day, hour, minute, second);
    }

    public void setMillisUnlessUnset(long timeInMillis) {
        // -1 means no value and leaves the calendar unchanged.
        if (timeInMillis == -1L) {
            return;
        }
        calendar.setTimeInMillis(timeInMillis);
    }

    public void setHour(int num) {
        calendar.set(Calendar.HOUR_OF_DAY, num);
    }

    /**
     * 儒历日转化为普通日期
     *
     * @param julianDay 儒历日
     * @return 普通日期的时间戳
     */
    public long fromJulianDay(int julianDay) {
        // Integer-arithmetic conversion to a Gregorian date. For example, 2440588 traces to cycle
        // 9768011, dayPart 1532, day 1, month 0 and year 1970, that is, 1 January 1970.
        int cycle = (julianDay + 1401 + (julianDay * 4 + 274277) / 146097 * 3 / 4 - 38) * 4 + 3;
        int dayPart = cycle % 1461 / 4 * 5 + 2;
        int day = dayPart % 153 / 5 + 1;
        int month = (dayPart / 153 + 2) % 12;
        int year = cycle / 1461 - 4716 + (14 - (month + 1)) / 12;
        // The time is set to midnight. The millisecond field is not reset, but getEpochMillis
        // drops it.
        calendar.set(year, month, day, 0, 0, 0);
        return getEpochMillisAdjusted(false);
    }

    /**
     * 设置分
     */
    public void setMinute(int num) {
        calendar.set(Calendar.MINUTE, num);
    }

    public String toString() {
        return getTimeZone().getID() + "," + getEpochMillis() + "," + getYear() + "-" + (getMonth() + 1) + "-" + getDay() + " " + getHour() + ":" + getMinute() + ":" + getSecond();
    }

    public void setMonth(int num) {
        int maxDay;
        // Leap status comes from the current year, so set the year before the month when both
        // change.
        int[] days = calendar.isLeapYear(getYear()) ? daysLeap : daysNormal;
        if (num >= 0 && num <= 11) {
            maxDay = getDay();
            // The day is clamped first because the calendar would otherwise roll over: 31 January
            // moved to month 1 in a common year becomes 28 February rather than early March.
            if (maxDay > days[num]) {
                setDay(days[num]);
            }
        }
        calendar.set(Calendar.MONTH, num);
    }

    /**
     * 设置日
     */
    public void setDay(int dayOfMonth) {
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    /**
     * 设置秒
     */
    public void setSecond(int num) {
        calendar.set(Calendar.SECOND, num);
    }

    public void setMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    /**
     * 设置年
     */
    public void setYear(int num) {
        calendar.set(Calendar.YEAR, num);
    }

    public long getEpochMillisAdjusted(boolean zero2Boolean) {
        return getEpochMillis();
    }
}
