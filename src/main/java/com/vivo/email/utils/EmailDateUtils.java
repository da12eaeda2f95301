/*
 * Sorts message timestamps into recency buckets and formats them for display, using the device's
 * default time zone and calendar. getTimeStage tests a timestamp against today, yesterday, this
 * and last Monday-to-Sunday week, and this and last calendar month. The start and end helpers
 * rebuild each range from the current clock on every call, snapping to 00:00:00.000 or
 * 23:59:59.999 through getStartOfDay and getEndOfDay. getTimeStageText turns the bucket into a
 * string resource. getDisplayTime shows a clock time for today, a yesterday label, a relative span
 * within the current year, or a numeric date otherwise, adding 543 to the year when the Thai
 * calendar setting is on.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EmailDateUtils {

    public enum TimeStage{
        TODAY,
        YESTERDAY,
        THISWEEK,
        LASTWEEK,
        THISMONTH,
        LASTMONTH,
        EARLIER,
    }

    /**
     * Maps the bucket from getTimeStage to a localized label; TODAY and the default case both use
     * meeting_invite_today.
     */
    public static String getTimeStageText(Context context, long messageTime){
        TimeStage timeStage = getTimeStage(messageTime);
        String timeStageString = null;
        String today = context.getResources().getString(R.string.meeting_invite_today);

        switch (timeStage) {
            case TODAY:
                timeStageString = context.getResources().getString(R.string.meeting_invite_today);
                break;
            case YESTERDAY:
                timeStageString = context.getResources().getString(R.string.message_date_yesterday);
                break;
            case THISWEEK:
                timeStageString = context.getResources().getString(R.string.time_week);
                break;
            case LASTWEEK:
                timeStageString = context.getResources().getString(R.string.time_last_week);
                break;
            case THISMONTH:
                timeStageString = context.getResources().getString(R.string.time_month);
                break;
            case LASTMONTH:
                timeStageString = context.getResources().getString(R.string.time_last_month);
                break;
            case EARLIER:
                timeStageString = context.getResources().getString(R.string.time_earlier);
                break;
            default:
                timeStageString = context.getResources().getString(R.string.meeting_invite_today);
                break;
        }

        return timeStageString;
    }

    /**
     * 得到某一天的开始时间（00:00:00 000）
     * @param longTime  时间戳
     */
    public static long getStartOfDay(long longTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longTime);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // This set call fixes the date and time fields but leaves milliseconds as they were, so
        // the separate MILLISECOND reset is what makes the result exactly 00:00:00.000 local time.
        calendar.set(year,month,day, 0, 0, 0);

        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis();
    }

    /**
     * 得到某一天的结束时间（23:59:59 999）
     *
     * @param longTime  时间戳
     */
    public static long getEndOfDay(long longTime){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longTime);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.set(year,month,day, 23, 59, 59);

        // Setting 999 ms makes the end inclusive: on a 24-hour day it is 86,399,999 ms after
        // getStartOfDay of the same time.
        calendar.set(Calendar.MILLISECOND,999);
        return calendar.getTimeInMillis();
    }

    /**
     * 获得本周的开始时间，为周一的00:00:00
     */
    public static long getThisWeekStart() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so 2 - w steps back to Monday: Wednesday
        // (4) moves -2 days and Monday moves 0. Sunday is treated as 8 and moves -6 to the Monday
        // before it, which makes weeks run Monday to Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK);
        // 如果是周日开始的则+7天
        cal.add(Calendar.DATE, 2 - (w == 1 ? w + 7 : w));

        long weekStartTime = getStartOfDay(cal.getTimeInMillis());

        return weekStartTime;
    }

    /**
     * 获得本周的结束时间
     */
    public static long getThisWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getThisWeekStart());
        // Monday plus 6 days is Sunday, and its 23:59:59.999 closes the week.
        cal.add(Calendar.DAY_OF_WEEK, +6);
        long weekEndTime = getEndOfDay(cal.getTimeInMillis());

        return weekEndTime;
    }

    /**
     * 获得上周的开始时间，周一
     */
    public static long getLastWeekStart() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Uses the same Monday offset minus 7 more days, e.g. -9 on a Wednesday, which gives the
        // Monday of the previous week.
        int w = cal.get(Calendar.DAY_OF_WEEK);
        // 如果是周日开始的则+7天
        cal.add(Calendar.DATE, 2 - (w == 1 ? w + 7 : w) - 7);
        long weekStartTime = getStartOfDay(cal.getTimeInMillis());

        return weekStartTime;
    }

    /**
     * 获得上周的结束时间
     */
    public static long getLastWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getLastWeekStart());
        cal.add(Calendar.DAY_OF_WEEK, +6);
        long weekEndTime  = getEndOfDay(cal.getTimeInMillis());

        return weekEndTime;
    }

    /**
     * 获得本月的开始时间
     */
    public static long getThisMonthStart() {
        Calendar cal = Calendar.getInstance();
        // getCurrentMonth is 1-based while Calendar months are 0-based, hence the -1; the time of
        // day is still the current clock until getStartOfDay zeroes it.
        cal.set(getCurrentYear(), getCurrentMonth() - 1, 1);

        long thisMonthStarttime = getStartOfDay(cal.getTimeInMillis());
        return thisMonthStarttime;
    }

    public static long getThisMonthEnd(){
        Calendar cal = Calendar.getInstance();
        cal.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        // Measured after moving to day 1, so the length is that of the current month, e.g. 29 for
        // a leap-year February.
        int maxDaysOfCurrentMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(getCurrentYear(), getCurrentMonth() - 1,maxDaysOfCurrentMonth);

        long thisMonthEndtime = getEndOfDay(cal.getTimeInMillis());

        return thisMonthEndtime;
    }

    /**
     * 获得上个月的开始时间
     */
    public static long getLastMonthStart() {
        Calendar cal = Calendar.getInstance();
        // -2 is the previous month; in January it is -1, which the lenient default Calendar rolls
        // to December of the previous year, and getLastMonthEnd relies on the same rollover.
        cal.set(getCurrentYear(), getCurrentMonth() - 2, 1);
        long thisMonthStarttime = getStartOfDay(cal.getTimeInMillis());

        return thisMonthStarttime;
    }

    /**
     * 获得上个月的结束时间
     */
    public static long getLastMonthEnd() {
        Calendar cal = Calendar.getInstance();
        cal.set(getCurrentYear(), getCurrentMonth() - 2, 1);
        int maxDaysOfCurrentMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        cal.set(getCurrentYear(), getCurrentMonth() - 2,maxDaysOfCurrentMonth);

        long thisMonthEndtime = getEndOfDay(cal.getTimeInMillis());

        return thisMonthEndtime;
    }

    public static int getCurrentMonth(){
        Date d = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(d);
        //月份从0开始
        int month = gc.get(Calendar.MONTH) + 1 ;
        return month;
    }

    public static Integer getCurrentYear(){
        Date d = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(d);

        int currentYear = gc.get(Calendar.YEAR);

        return currentYear;
    }

    public static TimeStage getTimeStage(long messageTime){
        // The ranges overlap, so order decides and the first match wins. Today falls in this week
        // and this month but is reported TODAY. On a Monday, yesterday lies in last week but is
        // reported YESTERDAY. A day of last week that is also in this month is reported LASTWEEK.
        TimeStage timeStage = null;

        // 是否为今天
        if (DateUtils.isToday(messageTime)){
            timeStage = TimeStage.TODAY;
        // 是否为昨天
        } else if (isYesterday(messageTime)) {
            timeStage = TimeStage.YESTERDAY;
        // 判断是否为本周
        } else if (isInThisWeek(messageTime)) {
            timeStage = TimeStage.THISWEEK;
        // 判断是否为上周
        } else if (isInLastWeek(messageTime)) {
            timeStage = TimeStage.LASTWEEK;
        // 判断是否为本月
        } else if (isInThisMonth(messageTime)) {
            timeStage = TimeStage.THISMONTH;
        // 判断是否为上月
        } else if (isInLastMonth(messageTime)) {
            timeStage = TimeStage.LASTMONTH;
        // 时间晚于当前时间，按今天处理
        } else if (messageTime > System.currentTimeMillis()) {
            EmailLog.e("EmailDateUtils", "error time, current tiem: " + System.currentTimeMillis() + " ,and msg time: " + messageTime);
            timeStage = TimeStage.TODAY;
        } else {
            timeStage = TimeStage.EARLIER;
        }

        return timeStage;
    }

    /**
     * 判断时间是否在本周之内
     */
    public static boolean isInThisWeek(long messageTime){
        // The start is exclusive and the end inclusive, so Monday 00:00:00.000 itself does not
        // match, and both bounds are recomputed from the clock on each call. The same bounds rule
        // holds for the other three range checks.
        if (messageTime > EmailDateUtils.getThisWeekStart() && messageTime <= EmailDateUtils.getThisWeekEnd()){
            return true;
        }

        return false;
    }

    /**
     * 判断时间是否在上周之内
     */
    public static boolean isInLastWeek(long messageTime){
        if (messageTime > EmailDateUtils.getLastWeekStart() && messageTime <= EmailDateUtils.getLastWeekEnd()){
            return true;
        }

        return false;
    }

    public static boolean isInThisMonth(long messageTime){
        if (messageTime > EmailDateUtils.getThisMonthStart() && messageTime <= EmailDateUtils.getThisMonthEnd()){
            return true;
        }

        return false;
    }

    public static boolean isInLastMonth(long messageTime){
        if (messageTime > EmailDateUtils.getLastMonthStart() && messageTime <= EmailDateUtils.getLastMonthEnd()){
            return true;
        }

        return false;
    }

    /**
     * Time in Thai calendar is Western calendar + 543.
     *
     * @return Is current using Thailand Calendar
     */
    public static boolean isThaiCalendar(final Context context) {
        // A missing setting reads as 0; only the value 1 means the Thai calendar.
        return Settings.System.getInt(context.getContentResolver(),
                "use_thai_calendar", 0) == 1;
    }

    public static boolean isYesterday(final long longTime) {
        // Shifts the time forward by DAY_IN_MILLIS (86,400,000 ms) and checks whether that lands
        // today.
        return DateUtils.isToday(longTime + DateUtils.DAY_IN_MILLIS);
    }

    public static CharSequence getDisplayTime(final Context context, long longTime) {
        final long now = System.currentTimeMillis();
        // A zero or negative time is shown as the current time, so it takes the today branch.
        if (longTime <= 0) {
            longTime = now;
        }

        GregorianCalendar dateTime = new GregorianCalendar();
        dateTime.setTimeInMillis(longTime);

        GregorianCalendar currentTime = new GregorianCalendar();

        boolean is12HourFormat = !DateFormat.is24HourFormat(context);
        int hour = dateTime.get(Calendar.HOUR_OF_DAY);
        // HOUR runs from 0 to 11, and 0 becomes 12 so that noon and midnight read 12. E.g. 13:05
        // gives hour 13, hour12 1 and the afternoon label with " 1:05"; 00:30 gives the
        // before-noon label with " 12:30".
        int hour12   = dateTime.get(Calendar.HOUR) == 0 ? 12 : dateTime.get(Calendar.HOUR);
        int minute = dateTime.get(Calendar.MINUTE);

        if (DateUtils.isToday(longTime)) {
            if (is12HourFormat) {
                // HOUR_OF_DAY 12 is noon, so hours from 12 on get the afternoon label. hour12
                // shows 12 for 12:xx.
                if (hour >= 12) {
                    return context.getResources().getString(R.string.message_date_afternoon, String.format(" %1$d:%2$02d", hour12, minute));
                } else {
                    return context.getResources().getString(R.string.message_date_beforenoon, String.format(" %1$d:%2$02d", hour12, minute));
                }
            } else {
                // The hour is unpadded and the minute has two digits, with a leading space: 9:05
                // prints " 9:05".
                return String.format(" %1$d:%2$02d", hour, minute);
            }
        }

        if (isYesterday(longTime)) {
            return context.getResources().getString(R.string.message_date_yesterday);
        }

        // Within the current calendar year the text is DateUtils' relative span against now; other
        // years get a numeric date that includes the year.
        if (dateTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)) {
            return DateUtils.getRelativeTimeSpanString(context, longTime).toString();
        } else {
            if (isThaiCalendar(context)) {
                // Need add 543 year offset on the dateTime
                dateTime.set(Calendar.YEAR, dateTime.get(Calendar.YEAR) + 543);
                longTime = dateTime.getTimeInMillis();
            }

            String result =  DateUtils.formatDateTime(context, longTime,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_NUMERIC_DATE);
            return result;
        }
    }

}
