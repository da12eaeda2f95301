/*
 * Runs one-time data migrations when the app finds a change from a previously recorded version
 * code. The public upgrade call builds a helper that passes target version 54302 to the
 * VersionUpdateHelper base class and calls its checkVersion; the onUpgrade override receives the
 * old and new version numbers. Each migration block runs only when oldVersion is below its own
 * threshold, so an install several versions behind runs every block it skipped. Preference and
 * HostAuth changes run on the calling thread, while account-count checks and widget rewrites are
 * handed to JobExecutor.runInBackground.
 */
package com.vivo.email.utils;

import android.content.Context;

import com.android.email.mail.provider.EmailProvider;
import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.WidgetConfig;
import com.android.mail.utils.EmailLog;
import com.vivo.email.VivoPreferences;
import com.vivo.email.content.CommonPreferences;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.util.OsProperties;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.List;

public class AppVersionRecorder {

    /**
     * A new helper is created on every call, so no state carries between calls; the version
     * comparison itself happens in the base class's checkVersion.
     */
    public void upgrade(Context context) {
        new UpdateHelper(context).checkVersion();
    }

    private static class UpdateHelper extends VersionUpdateHelper {
        private Context context;

        UpdateHelper(Context context) {
            // The target version has to be known before the instance exists, which is why it comes
            // from a static method rather than a field.
            super(context, getTargetVersion());
            this.context = context;
        }

        /**
         * version code
         */
        private static int getTargetVersion() {
            return 54302;
        }

        // 更新列表显示发件人头像设置
        private void updateSenderImagesSetting() {
            // On devices that are not foldable the sender-image preference is left untouched.
            if (OsProperties.isFoldableDevice()) {
                VivoPreferences prefs = VivoPreferences.getInstance(context);
                int accountSize = AppDataFactory.getAccountDb().getAllAccounts().size();
                EmailLog.info("AppVersionRecorder", "onUpgrade: accountSize " + accountSize);
                boolean senderImages = prefs.isConversationListSenderImage();
                EmailLog.info("AppVersionRecorder", "onUpgrade: showSenderImages " + senderImages);
                // The setting stays on only if it was already on and at least one account exists.
                // For example, an enabled setting with zero accounts becomes false, and a disabled
                // setting stays false whatever the account count.
                prefs.setConversationListSenderImage(senderImages && accountSize > 0);
            }
        }

        private void upgradeWidgets() {
            upgradeWidgetConfigDb();
        }

        /**
         * 把现有的账号都标记为老用户
         */
        private void markAccountsPresent() {
            // The flag is only ever set here, never cleared, so with no accounts the preference
            // keeps whatever value it already had.
            int accountSize = AppDataFactory.getAccountDb().getAllAccounts().size();
            VivoPreferences prefs = VivoPreferences.getInstance(context);
            if (accountSize > 0) {
                prefs.setAiOldUser(true);
            }
        }

        private void upgradeWidgetConfigDb() {
            List<WidgetConfig> configList = AppDataFactory.getWidgetConfigDatabase().getAllConfigs();
            // A null or empty config list ends the migration with nothing written.
            if (configList == null || configList.size() <= 0) {
                return;
            }
            for (int i = 0; i < configList.size(); i++) {
                WidgetConfig item = configList.get(i);
                try {
                    long id = item.getId();
                    long mailboxId = item.getShowMailboxId();
                    long accountId = item.getShowAccountId();
                    EmailLog.e("AppVersionRecorder", "onWidgetConfigDbUpgrade mailboxID=" + mailboxId + " id=" + id + " accountId:" + accountId);
                    // update account address
                    if (accountId == -1) {
                        item.setAccountAddress("");
                    } else {
                        Account preAccount = AppDataFactory.getAccountDb().getAccount(accountId);
                        if (preAccount != null) {
                            item.setAccountAddress(preAccount.getEmailAddress());
                        } else {
                            item.setAccountAddress("");
                        }
                    }

                    // update mailbox type & mailbox server id
                    if (mailboxId == -2L) {
                        EmailLog.e("AppVersionRecorder", "onWidgetConfigDbUpgrade WIDGET_CONFIG_FOLDER_DEF_ID ");
                        item.setMailboxType(-2);
                        item.setMailboxServerId("");
                        item.update(context, item.toContentValues());
                    } else if (EmailProvider.isVirtualMailbox(mailboxId)) {
                        int virtualMailboxType = EmailProvider.getVirtualMailboxType(mailboxId);
                        String virtualMailboxServerId = Mailbox.getServerIdForType(context, virtualMailboxType);
                        EmailLog.e("AppVersionRecorder", "onWidgetConfigDbUpgrade isVirtualMailbox mailboxType=" + virtualMailboxType + " mailboxServerId=" + virtualMailboxServerId);
                        item.setMailboxType(virtualMailboxType);
                        item.setMailboxServerId(virtualMailboxServerId);
                        item.update(context, item.toContentValues());
                    } else {
                        Mailbox mailbox = AppDataFactory.getMailboxDb().getMailboxById(mailboxId);
                        if (mailbox != null) {
                            item.setMailboxType(mailbox.type);
                            item.setMailboxServerId(mailbox.serverId);
                            EmailLog.e("AppVersionRecorder", "onWidgetConfigDbUpgrade mailboxType=" + mailbox.type + " mailboxServerId=" + mailbox.serverId);
                        } else {
                            EmailLog.e("AppVersionRecorder", "onWidgetConfigDbUpgrade mailboxCursor empty");
                            item.setMailboxType(-2);
                            item.setMailboxServerId("");
                        }
                        item.update(context, item.toContentValues());
                    }
                } catch (Exception e) {
                    EmailLog.i("AppVersionRecorder", "onWidgetConfigDbUpgrade error preUpdateItem:" + item.getId());
                }
            }

        }

        @Override
        public void onDowngrade(int oldVersion, int newVersion) {
            // Downgrades run no migration of their own and only defer to the base class.
            super.onDowngrade(oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(int oldVersion, int newVersion) {
            EmailLog.info("AppVersionRecorder", "onUpgrade: from " + oldVersion + " to " + newVersion);
            // The widget support check runs whenever the new version is at least 53300, even when
            // old and new versions are equal, because it sits before the same-version return.
            if (newVersion >= 53300) {
                EmailLog.info("AppVersionRecorder", "onUpgrade: check email widget support or not");
                EmailServiceUtils.checkWidgetSupport(context);
            }
            // Every threshold migration below is skipped when the versions match, so rerunning
            // with an unchanged version only repeats the widget support check.
            if (oldVersion == newVersion) {
                EmailLog.info("AppVersionRecorder", "onUpgrade: same version, ignore!!!");
                return;
            }
            // The privacy reminder is set only when privacy has not been agreed and the oversea
            // flag is off; it is never cleared here.
            if (oldVersion < 54201) {
                boolean hasAgree = CommonPreferences.hasAgreedPrivacy(context);
                if (!hasAgree && !OsProperties.isOverseaEnabled()) {
                    VivoPreferences prefs = VivoPreferences.getInstance(context);
                    prefs.setPrivacyModifyRemind(true);
                }
            }
            // Each account's receive and send HostAuth rows are written back with their own
            // current values, on the calling thread.
            if (oldVersion < 53209) {
                Extensions.fromIterable(AppDataFactory.getAccountDb().loadAccounts()).h0(new Consumer<Account>() {
                    @Override
                    public void accept(Account account) {
                        HostAuth rcv = account.receiveHostAuth;
                        HostAuth snd = account.sendHostAuth;
                        rcv.update(context, rcv.toContentValues());
                        snd.update(context, snd.toContentValues());
                    }
                });
            }
            // Worked example: upgrading from 53700 to 54302 runs the privacy block (53700 <
            // 54201), sender images (< 53705), widgets (< 54000) and account marking (< 54100),
            // but skips the 53209 and 53605 blocks.
            if (oldVersion < 53605) {
                JobExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        int accountSize = AppDataFactory.getAccountDb().getAllAccounts().size();
                        EmailLog.info("AppVersionRecorder", "onUpgrade: accountSize " + accountSize);
                        if (accountSize > 0) {
                            VivoPreferences.getInstance(context).setOldUserUpdateOs4(true);
                        }
                    }
                });

            }
            // The remaining migrations are submitted as separate background jobs rather than run
            // in line, so onUpgrade does not wait for them.
            if (oldVersion < 53705) {
                JobExecutor.runInBackground(this::updateSenderImagesSetting);
            }
            if (oldVersion < 54000) {
                JobExecutor.runInBackground(this::upgradeWidgets);
            }
            if (oldVersion < 54100) {
                JobExecutor.runInBackground(this::markAccountsPresent);
            }
        }
    }
}
