/*
 * Shared logic for carrying widget configurations over to new widget ids after a data transfer.
 * recoverWidgetConfig resolves an old config's account by email address and its mailbox by type or
 * server id, then writes the result into the new widget's config row. When the mailbox cannot be
 * found yet, or the provider is unavailable, saveEasyTransferConfig appends the old config as JSON
 * to a per-type, per-account list in AppPreferences so that a later retry task can restore it.
 * Subclasses set widgetType and call these methods from run.
 */
package com.vivo.email.originWidget.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.email.mail.app.AppPreferences;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.android.emailcommon.provider.WidgetConfig;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.utils.EmailLog;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EasyTransferBaseTask implements Runnable {
    /**
     * Set by subclass constructors; recoverWidgetConfig uses this field, not its widgetType
     * parameter, when it has to rebuild a missing config row.
     */
    protected int widgetType;
    /**
     * Every message is logged at error level under one tag, with an "EASY_TRANSFER:" prefix so the
     * steps of a transfer can be followed in the log.
     */
    protected void logEasyTransfer(String content) {
        EmailLog.e("Email_Widget_ETBTask", "EASY_TRANSFER:" + content);
    }

    /**
     * easy transfer: saves the old config so that a later retry can restore it
     */
    protected void saveEasyTransferConfig(WidgetConfig widgetConfig, int widgetID, String account, int wtype) {
        // Builds {"newWidgetId": id, "oldWidget": {...seven config fields}} and appends it to the
        // JSON array stored under getRetryConfigKey(wtype, account). For example, a stored array
        // of one entry becomes two. Entries are never deduplicated, so saving the same new id
        // twice stores it twice. Only widget types 1 and 2 with a non-empty address are saved;
        // anything else is just logged.
        try {
            if ((wtype == 1 ||
                    wtype == 2) && !TextUtils.isEmpty(account)) {
                JSONObject newWidgetIdAndOldWidgetConfig = new JSONObject();
                newWidgetIdAndOldWidgetConfig.put("newWidgetId", widgetID);
                JSONObject oldWidgetConfig = new JSONObject();
                oldWidgetConfig.put("_id", widgetConfig.getId());
                oldWidgetConfig.put("showAccountId", widgetConfig.getShowAccountId());
                oldWidgetConfig.put("showMailboxId", widgetConfig.getShowMailboxId());
                oldWidgetConfig.put("state", widgetConfig.getState());
                oldWidgetConfig.put("mailboxType", widgetConfig.getMailboxType());
                oldWidgetConfig.put("mailboxServerId", widgetConfig.getMailboxServerId());
                oldWidgetConfig.put("accountAddress", widgetConfig.getAccountAddress());
                newWidgetIdAndOldWidgetConfig.put("oldWidget", oldWidgetConfig);
                JSONArray retryConfigIds;
                AppPreferences appPreferences = AppPreferences.INSTANCE;
                String oldData = appPreferences.getString(EmailOriginWidgetHelper.getRetryConfigKey(wtype, account));
                // A missing or empty stored value starts a new array; a malformed stored string
                // makes the JSONArray constructor throw, which lands in the catch below and leaves
                // the stored value as it was.
                if (TextUtils.isEmpty(oldData)) {
                    retryConfigIds = new JSONArray();
                } else {
                    // 非空走这里
                    retryConfigIds = new JSONArray(oldData);
                }
                retryConfigIds.put(newWidgetIdAndOldWidgetConfig);
                // 完成数据保存
                appPreferences.putString(EmailOriginWidgetHelper.getRetryConfigKey(wtype, account), retryConfigIds.toString());
                logEasyTransfer("save success widgetType:" + wtype);
            } else {
                logEasyTransfer("widgetType error or accountAddress empty keep: widgetType:" + wtype);
            }
        } catch (JSONException e) {
            logEasyTransfer("easyTransferWidgetConfigErrorSave error:" + e);
        }
    }

    /**
     * easy transfer restore
     */
    protected boolean recoverWidgetConfig(WidgetConfig oldWidgetConfig,
            final int newWidgetId, final int widgetType, Context context) {
        // Returns true only when a branch below finishes without returning false; any exception is
        // caught at the end and gives false. The old config is only read, never deleted here.
        try {
            // May be null when no row exists yet for the new id; this is handled below by
            // rebuilding.
            WidgetConfig newWidgetConfig = AppDataFactory.getWidgetConfigDatabase().restoreById(newWidgetId);
            final int oldMailboxType = oldWidgetConfig.getMailboxType();
            final long oldOldAccountId = oldWidgetConfig.getShowAccountId();
            final String oldServerId = oldWidgetConfig.getMailboxServerId();
            logEasyTransfer("widgetConfigRecovery oldWidgetId:" + oldWidgetConfig.mId + " oldServerId:" + oldServerId +
                    " oldMailboxType:" + oldMailboxType + " newWidgetId:" + newWidgetId + " widgetType:" + widgetType);

            String oldAccountAddress = oldWidgetConfig.getAccountAddress();
            // A config with mailbox type -1, no server id and no address has nothing to map, so it
            // is dropped without being saved for retry.
            if (oldMailboxType == -1 && TextUtils.isEmpty(oldServerId) && TextUtils.isEmpty(oldAccountAddress)) {
                logEasyTransfer("oldWidgetConfig data error keep");
                return false;
            }
            Account account = null;
            // With an empty address, or no account matching it, account stays null and the widget
            // is mapped as having no account.
            if (!TextUtils.isEmpty(oldAccountAddress)) {
                logEasyTransfer("oldWidgetConfigAddress not empty  newWidgetId:" + newWidgetId);
                account = AppDataFactory.getAccountDb().restoreByAddress(oldAccountAddress);
            }
            long newAccountId = account == null? -1 : account.getId();
            // Without a matching account the state becomes 1; otherwise the old state is kept. For
            // example, old state 2 gives 2 when the address resolves and 1 when it does not.
            int newState = account == null ? 1 : oldWidgetConfig.getState();
            // An old account id of -1 marks an all-accounts widget, so the old state is copied
            // whether or not an account was found.
            if (oldOldAccountId == -1L) {
                newState = oldWidgetConfig.getState();
                logEasyTransfer("oldAccountId==CONFIG_DEFAULT_OR_ALL_ACCOUNT newState set :" + newState + " newWidgetId:" + newWidgetId);
            }
            final String newAccountId2AddressMatch = account == null ? "" : account.getEmailAddress();
            logEasyTransfer("newAccountId:" + newAccountId + " newWidgetId:" + newWidgetId);
            // Runs the rebuild synchronously on this thread, using the field widgetType, so the
            // re-read on the next lines can see the row it creates.
            if (newWidgetConfig == null) {
                logEasyTransfer("newWidgetConfig is empty newWidgetId:" + newWidgetId);
                WidgetRebuildTask widgetTask = new WidgetRebuildTask(new int[] { newWidgetId }, this.widgetType);
                widgetTask.run();
                newWidgetConfig = AppDataFactory.getWidgetConfigDatabase().restoreById(newWidgetId);
            }
            // The three setters below change only the in-memory object; they reach the database
            // only through an update call in a later branch, so paths without one leave the stored
            // row as it was, even when true is returned.
            if (newWidgetConfig != null) {
                logEasyTransfer("newWidgetConfig preUpdata newWidgetId:" + newWidgetId);
                newWidgetConfig.setState(newState);
                newWidgetConfig.setShowAccountId(newAccountId);
                newWidgetConfig.setAccountAddress(newAccountId2AddressMatch);
                // Type 17 on a build without VIP support returns false and is not saved for retry.
                if (oldMailboxType == 17 && !EmailOsProperties.isSupportVip()) {
                    logEasyTransfer("oldMailboxType is vip but isSupportVip=false newWidgetId:" + newWidgetId);
                    return false;
                } else if (oldOldAccountId == -1L) {
                    // Types -1 and -2 get no mailbox change, and the method then returns true
                    // without an update call.
                    if (oldMailboxType == -1 || oldMailboxType == -2) {
                        // do nothing
                    } else {
                        // The combined mailbox id string is parsed as a long; a non-numeric value
                        // throws, and the outer catch turns that into false.
                        final long newMailboxId = Long.parseLong(MailAppProvider.getCombinedMailboxId(oldMailboxType));
                        final int newMailboxType = oldMailboxType;
                        newWidgetConfig.setShowMailboxId(newMailboxId);
                        newWidgetConfig.setMailboxType(newMailboxType);
                        newWidgetConfig.update(context, newWidgetConfig.toContentValues());
                        logEasyTransfer("all account newMailboxId:" + newMailboxId + " newMailboxType:"
                                        + newMailboxType + " newWidgetId:" + newWidgetId);
                    }
                } else {
                    // For default mailbox types the new mailbox is found by account id and type.
                    // When the account was not found, newAccountId is -1 and that value is what
                    // gets queried.
                    if (EmailOriginWidgetHelper.isDefaultMailboxType(oldMailboxType)) {// this account 默认的一些信箱
                        logEasyTransfer("oldMailboxType isInDefTypes newWidgetId:" + newWidgetId);
                        Mailbox blockingQueryByType = null;
                        try {
                            blockingQueryByType = AppDataFactory.getMailboxDb()
                                    .getMailboxByAccountIdAndType(newAccountId, oldMailboxType);
                        } catch (ProviderUnavailableException e) {
                            // The provider being unavailable saves the old config for a later
                            // retry (only when widgetType is 1 or 2) and returns false.
                            logEasyTransfer("blockingQueryByType error newWidgetId:" + newWidgetId);
                            saveEasyTransferConfig(oldWidgetConfig, newWidgetId, oldAccountAddress, widgetType);
                            return false;
                        }

                        // Copies id, type and server id of the found mailbox. When none is found
                        // the method only logs and still returns true.
                        if (blockingQueryByType != null) {
                            final Mailbox mailbox = blockingQueryByType;
                            final long newMailboxId = mailbox.mId;
                            final int newMailboxType = mailbox.mType;
                            final String newServerId = mailbox.mServerId;
                            newWidgetConfig.setShowMailboxId(newMailboxId);
                            newWidgetConfig.setMailboxType(newMailboxType);
                            newWidgetConfig.setMailboxServerId(newServerId);
                            newWidgetConfig.update(context, newWidgetConfig.toContentValues());
                            logEasyTransfer("blockingQueryByType newMailboxId:" + newMailboxId + " newMailboxType:"
                                    + newMailboxType + " newServerId:" + newServerId + " newWidgetId:" + newWidgetId);
                        } else {
                            logEasyTransfer("blockingQueryByType mailbox empty");
                        }
                    } else if (oldMailboxType == 1 && !TextUtils.isEmpty(oldServerId)) {
                        // A mailbox of type 1 is matched by account and server id; when several
                        // rows match, the first one in query order is used.
                        List<Mailbox> mailboxes = AppDataFactory.getMailboxDb().queryMailboxes(
                                "accountKey=? and serverId=?", new String[]{newAccountId + "", oldServerId}, null);
                        if (mailboxes != null && !mailboxes.isEmpty()) {
                            final long newMailboxId = mailboxes.get(0).mId;
                            final int newMailboxType = mailboxes.get(0).mType;
                            final String newServerId = mailboxes.get(0).mServerId;
                            newWidgetConfig.setShowMailboxId(newMailboxId);
                            newWidgetConfig.setMailboxType(newMailboxType);
                            newWidgetConfig.setMailboxServerId(newServerId);
                            newWidgetConfig.update(context, newWidgetConfig.toContentValues());
                            logEasyTransfer("TYPE_MAIL newMailboxId:" + newMailboxId + " newMailboxType:"
                                    + newMailboxType + " newServerId:" + newServerId + " newWidgetId:" + newWidgetId);
                        } else {
                            // No match yet: the old config goes into the retry list keyed by its
                            // old address, and false is returned.
                            logEasyTransfer("TYPE_MAIL mailboxes empty newWidgetId:" + newWidgetId);
                            saveEasyTransferConfig(oldWidgetConfig, newWidgetId, oldAccountAddress, widgetType);
                            return false;
                        }
                    } else {
                        // Any other mailbox type cannot be mapped; false is returned without
                        // saving for retry.
                        logEasyTransfer("TYPE_MAIL error:" + oldMailboxType + " newWidgetId:" + newWidgetId);
                        return false;
                    }
                }
            } else {
                logEasyTransfer("error newWidgetConfig error");
                return false;
            }
            return true;
        } catch (Exception e) {
            logEasyTransfer("widgetConfigRecovery error e:" + e);
        }
        return false;
    }
}
