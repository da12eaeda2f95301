/*
 * Retries widget config recovery for one account, or for all-accounts widgets when the id is -1,
 * using the JSON list that saveEasyTransferConfig stored in AppPreferences. Each entry with a
 * non-empty address is rebuilt into a WidgetConfig and passed to recoverWidgetConfig. The stored
 * list is then deleted in full, whatever the outcome.
 */
package com.vivo.email.originWidget.task;

import android.text.TextUtils;

import com.android.email.EmailApplication;
import com.android.email.mail.app.AppPreferences;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.WidgetConfig;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetryWidgetRecoverTask extends EasyTransferBaseTask {

    /**
     * -1 selects all-accounts widgets; any other value is looked up in the account table.
     */
    private long accountId;

    public RetryWidgetRecoverTask(long accountId,int widgetType) {
        this.accountId = accountId;
        this.widgetType = widgetType;
    }

    @Override
    public void run() {
        logEasyTransfer("easy retry accountId:" + accountId + " widgetType:" + widgetType);

        Account account;
        if (accountId != -1L) {
            account = AppDataFactory.getAccountDb().restoreById(accountId);
        } else {
            // The pseudo account exists only to build the preference key from the address
            // "allAccount" and to match the -1 id check below.
            account = new Account();
            account.mId = -1;
            account.mEmailAddress = "allAccount";
        }
        // An unknown account id makes restoreById return null, and then nothing is read and the
        // stored list is not removed.
        if (account != null) {
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            String retryConfig = appPreferences.getString(EmailOriginWidgetHelper.getRetryConfigKey(widgetType, account.mEmailAddress));
            if (!TextUtils.isEmpty(retryConfig)) {
                try {
                    JSONArray retryConfigIds = new JSONArray(retryConfig);
                    if (retryConfigIds.length() > 0) {
                        logEasyTransfer("old data not empty widgetType:" + widgetType + " accountId:" + accountId);
                        // Walks from the end so that remove(index) does not shift entries not yet
                        // visited: with three entries it visits 2, 1, 0.
                        for(int index = retryConfigIds.length() - 1;index >= 0;index--) {
                            JSONObject id = retryConfigIds.getJSONObject(index);
                            JSONObject oldWidget = id.getJSONObject("oldWidget");
                            int newWidgetId = id.getInt("newWidgetId");
                            if (oldWidget != null) {
                                String widgetConfigActDB = oldWidget.getString("accountAddress");
                                // Compares the loaded account's id with the requested one. Entries
                                // with an empty address are skipped here but still lost when the
                                // key is removed below.
                                if (!TextUtils.isEmpty(widgetConfigActDB) && account.mId == accountId) {
                                    // DB有 本账户匹配
                                    retryConfigIds.remove(index);
                                    logEasyTransfer("this account if find accountId:" + accountId);
                                    WidgetConfig oldWidgetConfig =  new WidgetConfig();
                                    oldWidgetConfig.mId = oldWidget.getLong("_id");
                                    oldWidgetConfig.setShowAccountId(oldWidget.getLong("showAccountId"));
                                    oldWidgetConfig.setShowMailboxId(oldWidget.getLong("showMailboxId"));
                                    oldWidgetConfig.setState(oldWidget.getInt("state"));
                                    oldWidgetConfig.setMailboxType(oldWidget.getInt("mailboxType"));
                                    oldWidgetConfig.setMailboxServerId(oldWidget.getString("mailboxServerId"));
                                    oldWidgetConfig.setAccountAddress(widgetConfigActDB);
                                    // 执行恢复流程
                                    boolean recoverWidgetResult = recoverWidgetConfig(oldWidgetConfig, newWidgetId, -1, EmailApplication.getINSTANCE());
                                    logEasyTransfer("widgetConfigRecovery issuccess:" + recoverWidgetResult);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    logEasyTransfer("retryWidgetRecovery error e:" + e);
                }

            }
            logEasyTransfer("remove data widgetType:" + widgetType + " accountId:" + account.mId);
            // 全部删除
            appPreferences.remove(EmailOriginWidgetHelper.getRetryConfigKey(widgetType, account.mEmailAddress));
        }
    }
}
