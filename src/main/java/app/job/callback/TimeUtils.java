package app.job.callback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * Get the hour of day (0-23) by timeMillis in current time zone.
     * @param timeMillis timestamp
     * @return hour of day (0-23)
     */
    public static int getHourOfDay(long timeMillis) {
        // Uses the device's default time zone, so the same timestamp can give different hours on
        // different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Create a new timemills which resets hour value.
     * @param timeMillis previous timestamp
     * @param hour the hour value, value between 0-23
     * @return new timestamp
     */
    public static long withHour(long timeMillis, int hour) {
        return withTime(timeMillis, hour, 0);
    }

    /**
     * Create a new timemills which resets hour and minute values.
     * @param timeMillis previous timestamp
     * @param hour the hour value, value between 0-23
     * @param minute the minute value
     * @return new timestamp
     */
    public static long withTime(long timeMillis, int hour, int minute) {
        // Keeps the calendar date and zeroes seconds and milliseconds. For example, withTime(t, 9,
        // 30) gives 09:30:00.000 on t's day. Calendar is lenient here, so minute 60 rolls into the
        // next hour.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * SimpleDateFormat holds mutable state, so every call builds a new instance instead of sharing
     * one.
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
