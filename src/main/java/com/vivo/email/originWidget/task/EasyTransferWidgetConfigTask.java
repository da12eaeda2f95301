package com.vivo.email.originWidget.task;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.WidgetConfig;
import com.android.mail.utils.EmailLog;
import com.vivo.email.dataProxy.AppDataFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Moves widget configs from old launcher widget ids to new ones, one map entry at a time, using
 * the base class recovery. The old config row is deleted after each attempt, whether it succeeded,
 * failed, or threw.
 */
public class EasyTransferWidgetConfigTask extends EasyTransferBaseTask {

    /**
     * Maps old widget id to new widget id; HashMap iteration order is unspecified, so entries are
     * processed in no fixed order.
     */
    private HashMap<Integer, Integer> widgetIdMap;

    public EasyTransferWidgetConfigTask(HashMap<Integer, Integer> widgetIdMap,int widgetType) {
        this.widgetIdMap = widgetIdMap;
        this.widgetType = widgetType;
    }

    @Override
    public void run() {
        // A null or empty map does nothing.
        if (widgetIdMap != null && widgetIdMap.size() > 0) {
            Set<Map.Entry<Integer, Integer>> entries = widgetIdMap.entrySet();
            for (Map.Entry<Integer, Integer> entry : entries) {
                int oldWidgetId = entry.getKey();
                int newWidgetId = entry.getValue();
                EmailLog.e("Email_Widget_ETWCTask","do EasyTrans oldWidgetId:" + oldWidgetId + " newWidgetId:" + newWidgetId);
                try {
                    // Same old and new id: the row is deleted and nothing is recovered for that
                    // entry.
                    if (oldWidgetId == newWidgetId) {
                        logEasyTransfer("error oldWidgetId=newWidgetId:" + oldWidgetId);
                        AppDataFactory.getWidgetConfigDatabase()
                                .deleteById(oldWidgetId);
                        continue;
                    }
                    WidgetConfig oldWidgetConfig = AppDataFactory.getWidgetConfigDatabase()
                            .restoreById(oldWidgetId);
                    // With no stored config for the old id, the entry is skipped and nothing is
                    // deleted.
                    if (oldWidgetConfig != null) {
                        // The boolean result is ignored; failed mappings may already have been
                        // queued for retry inside recoverWidgetConfig.
                        recoverWidgetConfig(oldWidgetConfig, newWidgetId, widgetType, EmailApplication.getINSTANCE());
                        AppDataFactory.getWidgetConfigDatabase()
                                .deleteWidgetConfig(oldWidgetConfig);
                    }
                } catch (Exception e) {
                    logEasyTransfer("error:" + e + " newWidgetId:" + newWidgetId);
                    // On any exception the old row is still deleted, so a failing entry is not
                    // tried again by this task.
                    AppDataFactory.getWidgetConfigDatabase()
                            .deleteById(oldWidgetId);
                }
            }
        }
    }
}
