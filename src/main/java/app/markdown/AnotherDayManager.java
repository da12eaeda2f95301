/*
 * Detects calendar-day changes and passes the new date, formatted as yyyyMMdd, to registered
 * listeners. init() must run first: it registers a receiver for date, time and time-zone
 * broadcasts, stores today's date and starts the worker thread. Listener registration, removal and
 * notification are all posted to the thread named AnotherDayManager rather than run by the caller.
 * currentDate holds the last date seen, and the receiver reads it to ignore time changes that stay
 * on the same day.
 */
package app.markdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.ThreadManager;
import com.vivo.vcodeimpl.date.AnotherDayListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AnotherDayManager {
    private static final String TAG = RuleUtil.genTag(AnotherDayManager.class);

    private final ArrayList<AnotherDayListener> listeners = new ArrayList<>();
    /**
     * Volatile because it is written from posted work and read in onReceive.
     */
    private volatile String currentDate;

    /**
     * Listeners run before saveDate, so inside onAnotherDay currentDate still holds the previous
     * day.
     */
    private void notifyListeners(final String date) {
        ThreadManager.getInstance().post("AnotherDayManager", new Runnable() {

            @Override
            public void run() {
                for (final AnotherDayListener listener : listeners) {
                    if (listener != null) {
                        listener.onAnotherDay(date);
                    }
                }
                saveDate(date);
            }
        });
    }

    private static class InstanceHolder {
        private final static AnotherDayManager INSTANCE = new AnotherDayManager();
    }

    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                LogUtil.e(TAG, "AnotherDayManager onReceive action is null");
                return;
            }
            LogUtil.d(TAG, "AnotherDayManager onReceive " + action);
            switch (action) {
                // A date-change broadcast always notifies, without comparing against currentDate.
                case "android.intent.action.DATE_CHANGED":
                    notifyListeners(getToday());
                    break;
                case "android.intent.action.TIMEZONE_CHANGED":
                case "android.intent.action.TIME_SET":
                    // 只有日期真正变化时才通知
                    final String today = getToday();
                    String date = currentDate;
                    // A clock or zone change within the same day yields an equal string and is
                    // ignored. A null stored date never equals today, so that case notifies.
                    if (today != null && !today.equals(date)) {
                        notifyListeners(today);
                    }
                    break;
                default:
                    LogUtil.e(TAG, "Don't reach forever");
                    break;
            }
        }
    }

    public static AnotherDayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void saveDate(final String date) {
        currentDate = date;
    }

    /**
     * Duplicates are ignored, and the listener only joins the list once the posted task has run.
     */
    public void addListener(final AnotherDayListener listener) {
        if (listener == null) {
            LogUtil.i(TAG, "registerAnotherDayListener invalid params");
            return;
        }

        ThreadManager.getInstance().post("AnotherDayManager", new Runnable() {

            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        });
    }

    public void removeListener(final AnotherDayListener listener) {
        if (listener == null) {
            LogUtil.i(TAG, "unregisterAnotherDayListener invalid params");
            return;
        }

        ThreadManager.getInstance().post("AnotherDayManager", new Runnable() {

            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
     * pattern yields eight digits in year, month, day order.
     */
    public String getToday() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(new Date());
    }

    public void init() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.DATE_CHANGED");
        // Above API 33, a receiver registered at runtime must declare whether it is exported,
        // hence the flag.
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(new DateChangeReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new DateChangeReceiver(), intentFilter);
        }
        // Seeds currentDate so that the first time-change broadcast compares against today rather
        // than null.
        saveDate(getToday());
        ThreadManager.getInstance().startThread("AnotherDayManager", 2, null);
        LogUtil.d(TAG, "AnotherDayManager init");
    }

    private AnotherDayManager() {
    }
}
