/*
 * Watches the external data-monitor provider's usage records for the app and turns new data-usage
 * warnings into a permission change and a notification. DataNwSwitchController creates it,
 * registers it and sets itself as the callback. On each change, onChange reads the day and month
 * warning times for the app's package and compares the current day or month with a time stored
 * under a preference number, fetched by getRecordTime. When the period has changed, it turns
 * background network access on through the callback, marks sync enabled and shows the day or month
 * limit notification.
 */
package com.vivo.email.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.email.EmailApplication;
import com.android.email.EmailNotificationController;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;

import java.util.Calendar;

public class EmailDataUsageObserver extends ContentObserver {

    private static String TAG = "EmailDataUsageObserver";
    private Context context;
    private DataUsageCallBack callBack;

    EmailDataUsageObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    /**
     * The stored time comes back as the MIME type string of a querySharedPref URI; an empty string
     * or text that is not a number yields 0.
     */
    private long getRecordTime(int pref) {
        ContentResolver resolver = context.getContentResolver();
        String timeStr = resolver
                .getType(Uri.parse(EmailContent.CONTENT_URI + "/querySharedPref/" + pref));
        EmailLog.e(TAG, "timeStr : " + timeStr);
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }

        long time = 0;
        try {
            time = Long.parseLong(timeStr);
        } catch (Exception e) {
            EmailLog.v(TAG, "parseLong() throws a exception ,the number str is wrong format");
        }
        return time;
    }

    /**
     * Type 0 reads preference 3 and type 1 reads preference 5, while any other type reads
     * preference 1. Type 1 compares year and month, and every other type also compares the day.
     */
    private boolean isSameTimePeriod(int type) {
        boolean isSame = true;
        int pref;
        if (type == 0) {
            pref = 3;
        } else if (type == 1) {
            pref = 5;
        } else {
            pref = 1;
        }
        long recordTime = getRecordTime(pref);
        long nowTime = System.currentTimeMillis();
        Calendar recordCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        // A missing record gives time 0, and that moment never falls in the current day or month,
        // so the result is false and a notification is allowed.
        recordCalendar.setTimeInMillis(recordTime);
        nowCalendar.setTimeInMillis(nowTime);
        int recordYear = recordCalendar.get(Calendar.YEAR);
        int recordMonth = recordCalendar.get(Calendar.MONTH);
        int recordDay = recordCalendar.get(Calendar.DATE);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DATE);
        if (type == 1) {
            // Example: a record from earlier in the current month gives true for type 1 but false
            // for type 0, since the days differ.
            isSame = recordYear == nowYear && recordMonth == nowMonth;
        } else {
            isSame = recordYear == nowYear
                    && recordMonth == nowMonth && recordDay == nowDay;
        }
        return isSame;
    }

    void setCallBack(DataUsageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onChange(boolean selfChange) {
        EmailLog.e(TAG, "dataUsageObserver onchange trigger");
        super.onChange(selfChange);
        // The provider is read only when the callback is the controller, the data-monitor package
        // is at a supported version and this is the main process, so other processes never react
        // to changes.
        if (callBack != null && callBack instanceof DataNwSwitchController
            && DataNwSwitchController.isIqooSecureHasBgPermissionLimit(context)
            && EmailApplication.isMainProcess(context)) {
            long dayRecord;
            long monthRecord;
            try (Cursor cursor = context.getContentResolver().query(
                    Uri.parse("content://com.iqoo.secure.datamonitor/data_monitor_record"),
                    null, "package_name = ?", new String[]{"com.vivo.email"}, null)) {
                // A null cursor or an empty result does nothing; errors from the query or from
                // reading columns are caught and logged below.
                if (cursor != null && cursor.moveToFirst()) {
                    dayRecord = cursor.getLong(
                            cursor.getColumnIndex("last_warn_time"));
                    monthRecord = cursor.getLong(
                            cursor.getColumnIndex("last_warn_time_month"));
                    EmailLog.e(TAG, "getRecordTimeFromDatabase dayRecord : " + dayRecord
                            + " monthRecord : " + monthRecord);
                    // A positive month warning time takes precedence: when it is set, the day
                    // warning is never checked, even if the month has not changed.
                    if (monthRecord > 0) {
                        if (!isSameTimePeriod(1)) {
                            getRecordTime(4);
                            callBack.setBgNetPermission(true);
                            Hints.isSyncEnabled = true;
                            EmailNotificationController.getInstance(context)
                                .showDataUsageLimitNotification(1);
                        }
                    } else if (dayRecord > 0 && !isSameTimePeriod(0)) {
                        // 当前年月日不等于当时显示数据超量通知的日期
                        getRecordTime(2);
                        // Only reached when a day warning exists and the stored day differs from
                        // today, so one warning day leads to at most one notification while the
                        // stored day stays current.
                        callBack.setBgNetPermission(true);
                        Hints.isSyncEnabled = true;
                        EmailNotificationController.getInstance(context)
                            .showDataUsageLimitNotification(0);
                    }
                }
            } catch (Exception e) {
                EmailLog.e(TAG, "query iQooSecure error");
            }
        }
    }

    /**
     * Implemented by DataNwSwitchController; the observer calls it with true to restore background
     * network access after a new warning period begins.
     */
    public interface DataUsageCallBack {
        void setBgNetPermission(boolean enable);
    }
}
