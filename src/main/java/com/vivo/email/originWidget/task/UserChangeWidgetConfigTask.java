/*
 * Rebuild task that first drops stale retry entries for the given widgets and then runs the parent
 * rebuild. For each widget id and each account, it loads that account's retry list for the widget
 * type, removes entries whose new widget id matches, and then rewrites the list or deletes the key
 * when nothing is left. This keeps a later retry from overwriting a config that was rebuilt here.
 */
package com.vivo.email.originWidget.task;

import android.text.TextUtils;

import com.android.email.mail.app.AppPreferences;
import com.android.emailcommon.provider.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChangeWidgetConfigTask extends WidgetRebuildTask {
    public UserChangeWidgetConfigTask(int[] widgets, int widgetType) {
        super(widgets, widgetType);
    }

    /**
     * Runs one preference read for every pair of widget id and account. With no accounts nothing
     * is changed, even though the widgets may still have stored entries.
     */
    public void updateWidgetCacheForAccounts(final int[] appWidgetIds, final int widgetType) {
        List<Account> allAccountList = AppDataFactory.getAccountDb().blockingQueryAll();
        if (allAccountList != null && allAccountList.size() > 0) {
            for (int i = 0; i < appWidgetIds.length; i++) {
                int appWidgetId = appWidgetIds[i];
                EmailLog.i("Email_Widget_UCWCTask","userWidgetConfigUpdate appWidgetId:" + appWidgetId);
                for (int index = 0; index < allAccountList.size(); index++) {
                    long accountID = allAccountList.get(index).getId();
                    String key = EmailOriginWidgetHelper.getRetryConfigKey(widgetType,allAccountList.get(index).getEmailAddress());
                    String retryConfig = AppPreferences.INSTANCE.getString(key);
                    JSONArray retryConfigIds = null;
                    // Only a list that actually lost an entry is written back, so lists that did
                    // not change are left untouched.
                    boolean isNeedSave = false;
                    if (!TextUtils.isEmpty(retryConfig)) {
                        try {
                            retryConfigIds = new JSONArray(retryConfig);
                            if (retryConfigIds.length() > 0) {
                                // Iterates backwards so that remove(j) does not skip the next
                                // entry; all duplicates of the same new id are removed.
                                for (int j = retryConfigIds.length() - 1; j >= 0; j--) {
                                    JSONObject config = retryConfigIds.getJSONObject(j);
                                    int newWidgetId = config.getInt("newWidgetId");
                                    if (newWidgetId == appWidgetId) {
                                        retryConfigIds.remove(j);
                                        isNeedSave = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // If parsing fails before any removal nothing is written; if it fails
                            // after a removal, the partly filtered array is still saved below.
                            EmailLog.i("Email_Widget_UCWCTask","userWidgetConfigUpdate oldCache error e:" + e);
                        }

                    }
                    if (isNeedSave) {
                        // A list that is empty after filtering is removed rather than stored as
                        // "[]".
                        if (retryConfigIds != null && retryConfigIds.length() > 0) {
                            EmailLog.e("Email_Widget_UCWCTask","update widgetType:" + widgetType + " accountID:" + accountID);
                            AppPreferences.INSTANCE.putString(key, retryConfigIds.toString());
                        } else {
                            EmailLog.e("Email_Widget_UCWCTask","remove widgetType:" + widgetType + " accountID:" + accountID);
                            // 全部删除
                            AppPreferences.INSTANCE.remove(key);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // 更新缓存数据+刷新界面
        updateWidgetCacheForAccounts(widgetIds,widgetType);
        super.run();
    }
}
