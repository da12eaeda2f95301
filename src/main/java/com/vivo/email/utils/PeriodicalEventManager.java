/*
 * Sends a daily batch of statistics through LocaleRequest. reportDailyEvents schedules the work
 * two seconds ahead on JobExecutor. That work reads the last report time from VivoPreferences.
 * When none is stored or more than a day has passed, it reports each unsynced trace map, the
 * stored long for each event key and the size of the contacts-database list, then stores a new
 * timestamp. An exception is logged and, when thrown before the final step, leaves the timestamp
 * as it was, so the next call tries again.
 */
package com.vivo.email.utils;

import android.content.Context;

import com.android.mail.utils.EmailLog;
import com.vivo.email.VivoPreferences;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.CommonPreferences;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.traceinfo.TraceInfoReporter;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeriodicalEventManager {
    private static final String TAG = PeriodicalEventManager.class.getSimpleName();

    private static final String[] eventKeys = {
            "1",
            "2",
            "3",
            "4",
            "5",
            "6"
    };

    /**
     * volatile together with the double check in getInstance makes a fully built instance visible
     * to other threads.
     */
    private static volatile PeriodicalEventManager instance;

    public static PeriodicalEventManager getInstance() {
        if (null == instance) {
            synchronized (PeriodicalEventManager.class) {
                if (null == instance) {
                    instance = new PeriodicalEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * The lock covers only the scheduling; the time check runs later on the executor.
     */
    public synchronized void reportDailyEvents(Context context) {
        JobExecutor.runDelayed(2000L, new Runnable() {
            @Override
            public void run() {
                try {
                    VivoPreferences vp = VivoPreferences.getInstance(context);
                    long lastTimestamp = vp.getLastDailyTimestamp();
                    // Math.abs also triggers when the stored time lies more than a day in the
                    // future, such as after the clock was set back; the limit is 86,400,000 ms.
                    long delta = Math.abs(System.currentTimeMillis() - lastTimestamp);
                    if (0 == lastTimestamp || delta > 24 * 60 * 60 * 1000) {
                        ArrayList traces = TraceInfoReporter.collectUnsyncedTraces(context);
                        EmailLog.e(TAG, "daily event triggered, size = " + traces.size());
                        for (Map map : (ArrayList<Map>) traces) {
                            LocaleRequest.getInstance(context).s018_10002(map);
                        }
                        for (String key : eventKeys) {
                            long val = CommonPreferences.getLong(context, key);
                            LocaleRequest.getInstance(context).s018_10003(key, val);
                        }
                        AppDataFactory.getContactsDb()
                                .load(true)
                                .subscribe(list -> reportAccounts(context, list));
                        vp.updateLastDailyTimestamp();
                    }
                } catch (Exception e) {
                    EmailLog.i(TAG, "trigger event, error: " + e.getMessage());
                }
            }

            private void reportAccounts(Context context, List list) {
                LocaleRequest.getInstance(context).s018_10051(list.size());
            }
        });

    }
}
