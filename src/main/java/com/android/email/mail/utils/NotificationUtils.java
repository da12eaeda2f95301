package com.android.email.mail.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.BidiFormatter;

import com.android.email.EmailIntentService;
import com.android.email.EmailNotificationController;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.utility.TextUtilities;
import com.android.mail.EmailAddress;
import com.android.mail.MailIntentService;
import com.android.mail.preferences.AccountPreferences;
import com.android.mail.preferences.FolderPreferences;
import com.android.mail.preferences.MailPrefs;
import com.android.mail.providers.Account;
import com.android.mail.providers.Message;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.activity.Welcome;
import com.vivo.email.app.CharSequenceEx;
import com.vivo.email.app.Intents;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.Uris;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.lang.StringEx;
import com.vivo.email.os.Android;
import com.vivo.email.secure.Digests;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.EAddress;
import com.vivo.email.utils.Hints;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationUtils {
    public static volatile boolean notificationsEnabled = false;
    /** Set while a launch from a new-mail notification still waits to be shown by the main screen. */
    public static volatile boolean notificationPending = false;
    private static BidiFormatter bidiFormatter = BidiFormatter.getInstance();
    private static NotificationMap notificationMap;

    public static int hashId(String str) {
        return str.hashCode();
    }

    static int notificationIdFor(Account account, long j) {
        return (account.getEmailAddress() + j).hashCode();
    }

    /**
     * The map is created and loaded from preferences at most once per process. The method and the
     * inner block both lock NotificationUtils.class.
     */
    private static synchronized NotificationMap getNotificationMap(Context context) {
        NotificationMap notificationMap2;
        synchronized (NotificationUtils.class) {
            if (notificationMap == null) {
                notificationMap = new NotificationMap();
                notificationMap.loadFromPrefs(context);
            }
            notificationMap2 = notificationMap;
        }
        return notificationMap2;
    }

    private static class NotificationKey {
        public final Account account;
        public final Folder folder;
        private final String groupKey;

        NotificationKey(Account account2, Folder folder2) {
            this.account = account2;
            this.folder = folder2;
            // This is the same value hashGroupKey gives for the address, so hashId(groupKey)
            // equals the summary notification id used in validateNotifications.
            this.groupKey = Digests.md5HexLower(this.account.getEmailAddress().getBytes());
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof NotificationKey)) {
                return false;
            }
            NotificationKey other2 = (NotificationKey) other;
            return this.account.getIdentity().equals(other2.account.getIdentity()) && Objects.equal(this.folder, other2.folder);
        }

        @Override
        public int hashCode() {
            // Keys without an account or a folder all share one constant hash.
            if (this.account == null || this.folder == null) {
                return NotificationKey.class.getSimpleName().hashCode();
            }
            return this.account.getIdentity().hashCode() + this.folder.hashCode();
        }

        @Override
        public String toString() {
            if (this.account == null) {
                return "NotificationKey account is null";
            }
            return this.account.getDisplayName();
        }
    }

    private static final class NotificationBuilders {
        private final NotificationCompat.Builder builder;
        private final NotificationCompat.WearableExtender extender;
        private final int state;
        private final long messageId;

        public static NotificationBuilders create(NotificationCompat.Builder builder2, NotificationCompat.WearableExtender wearableExtender, int state2, long messageId2) {
            return new NotificationBuilders(builder2, wearableExtender, state2, messageId2);
        }

        private NotificationBuilders(NotificationCompat.Builder builder2, NotificationCompat.WearableExtender wearableExtender, int state2, long messageId2) {
            this.builder = builder2;
            this.extender = wearableExtender;
            this.state = state2;
            this.messageId = messageId2;
        }

        /**
         * Only a state of exactly 1 counts as loaded. The state comes from the message's
         * flagLoaded column.
         */
        private boolean isLoaded() {
            return this.state == 1;
        }
    }

    private static final class NotificationMap {
        private final ConcurrentHashMap<NotificationKey, Pair<Integer, Integer>> pairs;

        private NotificationMap() {
            this.pairs = new ConcurrentHashMap<>();
        }

        private Integer getUnreadCount(NotificationKey key) {
            Pair<Integer, Integer> pair = this.pairs.get(key);
            if (pair != null) {
                return pair.first;
            }
            return null;
        }

        private Integer getUnseenCount(NotificationKey key) {
            Pair<Integer, Integer> pair = this.pairs.get(key);
            if (pair != null) {
                return pair.second;
            }
            return null;
        }

        private synchronized void loadFromPrefs(Context context) {
            Set<String> notificationMappings = MailPrefs.get(context).getNotificationMappings();
            if (notificationMappings != null) {
                for (String mappingString : notificationMappings) {
                    String[] mappingParts = TextUtils.split(mappingString, " ");
                    // Each entry is "accountUri folderUri unread unseen" as written by
                    // saveToPrefs. Entries without exactly four space-separated parts are ignored.
                    if (mappingParts.length == 4) {
                        Uri accountUri = Uri.parse(mappingParts[0]);
                        Cursor accountCursor = context.getContentResolver().query(accountUri, UIProvider.ACCOUNTS_PROJECTION, null, null, null);
                        // A null cursor stops the whole load with IllegalStateException, while an
                        // empty cursor only skips this entry. The finally block closes the cursor
                        // either way.
                        if (accountCursor == null) {
                            throw new IllegalStateException("Unable to locate account for uri: " + EmailLog.uriToString(accountUri));
                        }
                        Account account;
                        try {
                            if (!accountCursor.moveToFirst()) {
                                continue;
                            }
                            account = Account.builder().buildFrom(accountCursor);
                        } finally {
                            accountCursor.close();
                        }
                        Uri folderUri = Uri.parse(mappingParts[1]);
                        Cursor folderCursor = context.getContentResolver().query(folderUri, UIProvider.FOLDERS_PROJECTION, null, null, null);
                        if (folderCursor == null) {
                            throw new IllegalStateException("Unable to locate folder for uri: " + EmailLog.uriToString(folderUri));
                        }
                        Folder folder;
                        try {
                            if (!folderCursor.moveToFirst()) {
                                continue;
                            }
                            folder = new Folder(folderCursor);
                        } finally {
                            folderCursor.close();
                        }
                        // Non-numeric counts throw NumberFormatException out of the load.
                        put(new NotificationKey(account, folder), Integer.parseInt(mappingParts[2]), Integer.parseInt(mappingParts[3]));
                    }
                }
            }
        }

        private synchronized void saveToPrefs(Context context) {
            Set<String> notificationMappings = Sets.newHashSet();
            for (NotificationKey key : getKeys()) {
                Integer unread = getUnreadCount(key);
                Integer unseen = getUnseenCount(key);
                // Keys whose counts are missing are not written, and the stored set is replaced as
                // a whole.
                if (!(unread == null || unseen == null)) {
                    notificationMappings.add(TextUtils.join(" ", new String[]{toStringOrEmpty(key.account.uri), toStringOrEmpty(key.folder.folderUri), unread.toString(), unseen.toString()}));
                }
            }
            MailPrefs.get(context).setNotificationMappings(notificationMappings);
        }

        /**
         * A null URI is written as an empty field.
         */
        private String toStringOrEmpty(Object o) {
            if (o == null) {
                return "";
            }
            return o.toString();
        }

        public Set<NotificationKey> getKeys() {
            return ((AbstractMap<NotificationKey, Pair<Integer, Integer>>) this.pairs).keySet();
        }

        public void put(NotificationKey key, int unread, int unseen) {
            this.pairs.put(key, new Pair<>(Integer.valueOf(unread), Integer.valueOf(unseen)));
        }

        public Pair<Integer, Integer> remove(NotificationKey key) {
            return this.pairs.remove(key);
        }

        public void clear() {
            this.pairs.clear();
        }
    }

    private static CharSequence buildSpannedSender(Context context, String spannedSender, String newMessagesSubject, String folderString) {
        String subjectStringForNotification = newMessagesSubject;
        // The folder string stands in for an empty subject. If the sender is empty, the text is
        // returned without spans.
        if (TextUtils.isEmpty(subjectStringForNotification)) {
            subjectStringForNotification = folderString;
        }
        TextAppearanceSpan mPrimaryText = new TextAppearanceSpan(context, R.style.NotificationPrimaryText);
        if (TextUtils.isEmpty(spannedSender)) {
            return subjectStringForNotification;
        }
        if (TextUtils.isEmpty(subjectStringForNotification)) {
            SpannableString spannedSpecial = new SpannableString(spannedSender);
            spannedSpecial.setSpan(mPrimaryText, 0, spannedSender.length(), 0);
            return spannedSpecial;
        }
        String multipleNewMessageNotificationItem = context.getResources().getString(R.string.multiple_new_message_notification_item);
        TextAppearanceSpan mSecondaryText = new TextAppearanceSpan(context, R.style.NotificationSecondaryText);
        String simpleText = String.format(multipleNewMessageNotificationItem, spannedSender, bidiFormatter.unicodeWrap(subjectStringForNotification));
        SpannableString spannedPrimarySecondary = new SpannableString(simpleText);
        // flip is true when the localized template places the subject (%2$s) before the sender
        // (%1$s). Span positions are then searched from the end of the formatted text, so the
        // sender span falls after the subject.
        boolean flip = multipleNewMessageNotificationItem.indexOf("%2$s") < multipleNewMessageNotificationItem.indexOf("%1$s");
        spannedPrimarySecondary.setSpan(mPrimaryText, flip ? simpleText.lastIndexOf(spannedSender) : simpleText.indexOf(spannedSender), spannedSender.length() + (flip ? simpleText.lastIndexOf(spannedSender) : simpleText.indexOf(spannedSender)), 0);
        spannedPrimarySecondary.setSpan(mSecondaryText, flip ? simpleText.lastIndexOf(subjectStringForNotification) : simpleText.indexOf(subjectStringForNotification), subjectStringForNotification.length() + (flip ? simpleText.lastIndexOf(subjectStringForNotification) : simpleText.indexOf(subjectStringForNotification)), 0);
        return spannedPrimarySecondary;
    }

    /**
     * A null sender is logged and wrapped as an empty string.
     */
    private static String getWrappedFrom(String from) {
        if (from == null) {
            EmailLog.i("NotificationUtils", "null from string in getWrappedFromString");
            from = "";
        }
        return bidiFormatter.unicodeWrap(from);
    }

    public static String digestString(String input) {
        return Digests.md5HexLower(input.getBytes());
    }

    public static boolean isAllInboxFolder(long folderType) {
        // Returns true only for the single virtual mailbox id computed here.
        return EmailProvider.getVirtualMailboxId(268435456L, 0) == folderType;
    }

    /**
     * Sets both seen and read, while a null URI does nothing.
     */
    public static void markConversationAsRead(Context context, Uri conversationUri) {
        EmailLog.e("NotificationUtils", "markConversationAsReadAndSeen=%s", conversationUri);
        if (conversationUri != null) {
            ContentValues values = new ContentValues(2);
            values.put("seen", (Boolean) true);
            values.put("read", (Boolean) true);
            context.getContentResolver().update(conversationUri, values, null, null);
        }
    }

    /**
     * Runs as a job through JobExecutor and sets only the seen column to 1, leaving the read flag
     * unchanged. Failures are logged, not thrown.
     */
    public static void markMessageAsRead(final Context context, final long messageId) {
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                Uri updateUri = EmailIntentService.MESSAGE_URI.buildUpon().appendPath(String.valueOf(messageId)).build();
                try {
                    ContentValues values = new ContentValues();
                    values.put("seen", 1);
                    context.getContentResolver().update(updateUri, values, null, null);
                } catch (Exception e) {
                    EmailLog.logThrowable("NotificationUtils", e, "markMessageAsRead error, messageId:%d", Long.valueOf(messageId));
                }
            }
        });
    }

    /**
     * Runs as a job through JobExecutor. A folder without a URI is skipped, and update failures
     * are only logged.
     */
    private static void markFolderSeen(final Context context, final Folder folder) {
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                if (!(folder.folderUri == null || (uri = folder.folderUri.uri) == null)) {
                    try {
                        ContentValues values = new ContentValues(1);
                        values.put("seen", 1);
                        context.getContentResolver().update(uri, values, null, null);
                    } catch (Exception e) {
                        EmailLog.logThrowable("NotificationUtils", e, "markSeen error, folder:" + folder.folderUri.uri);
                    }
                }
            }
        });
    }

    /**
     * Moves an account-wide notification setting into the folder prefs unless the folder already
     * has its own, then clears the account-wide one. Later calls therefore find nothing to move.
     */
    private static void syncSeenPreferences(AccountPreferences globalPrefs, FolderPreferences folderPrefs) {
        if (globalPrefs.hasNotificationSetting()) {
            if (!folderPrefs.hasNotificationSetting()) {
                folderPrefs.setNotificationSetting(globalPrefs.getNotificationSetting());
            }
            globalPrefs.clearNotificationSetting();
        }
    }

    /**
     * Counts active notifications in the group other than the summary, whose id is
     * hashId(groupKey). Returns 0 before Oreo, for an empty key, or without a manager.
     */
    public static int countGroupNotifications(NotificationManager nm, String groupKey) {
        if (!Android.isOreoOrLater || TextUtils.isEmpty(groupKey) || nm == null) {
            EmailLog.e("NotificationUtils", "cancelGroupNotification error, groupKey:%s", groupKey);
            return 0;
        }
        int count = 0;
        for (StatusBarNotification statusBarNotification : nm.getActiveNotifications()) {
            if (statusBarNotification.getId() != hashId(groupKey) && statusBarNotification.getGroupKey().equals(groupKey)) {
                count++;
            }
        }
        return count;
    }

    private static void postNotification(Context context, NotificationManager nm, int notificationId, Notification notification) {
        nm.notify(notificationId, notification);
    }

    /**
     * The message's own notification is cancelled at once, but the group summary is only checked
     * for cancel after the delay in cancelGroupNotification. Marking seen happens only when
     * updateLatest is set.
     */
    public static void removeAccountNotification(Context context, Account account, long messageId, boolean updateLatest) {
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (nm == null || account == null) {
            EmailLog.e("NotificationUtils", "null is not expect, account:%s, messageId:%d, nm:%s", account, Long.valueOf(messageId), nm);
            return;
        }
        String groupKey = Digests.md5HexLower(account.getEmailAddress().getBytes());
        int remoteNotificationId = notificationIdFor(account, messageId);
        nm.cancel(remoteNotificationId);
        if (updateLatest) {
            markMessageAsRead(context, messageId);
        }
        EmailLog.e("NotificationUtils", "check remove group notification:%s,  and removeNotification notificationId:%s", groupKey, Integer.valueOf(remoteNotificationId));
        cancelGroupNotification(nm, groupKey, hashId(groupKey));
    }

    // The names the screens call for the operations above and below.

    /** removeAccountNotification for the UI account: the ids come from the address alone. */
    public static void clearNotification(Context context, com.android.mail.providers.Account account,
            long messageId, boolean updateLatest) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || account == null) {
            return;
        }
        String groupKey = hashGroupKey(account.getEmailAddress());
        nm.cancel((account.getEmailAddress() + messageId).hashCode());
        if (updateLatest) {
            markMessageAsRead(context, messageId);
        }
        cancelGroupNotification(nm, groupKey, hashId(groupKey));
    }

    public static Message loadMessage(Context context, long messageId) {
        return getMessageById(context, messageId);
    }

    public static void resetTimeStamp(Context context, String key, long timeStamp) {
        saveLongPreference(context, key, timeStamp);
    }

    public static boolean isNotificationExisted(Context context) {
        return hasActiveVivoNotifications(context);
    }

    public static void resendNotifications(Context context, boolean always, Uri accountUri, FolderUri folderUri) {
        EmailLog.logMessage("NotificationUtils", "resendNotifications cancelExisting: %b, account: %s, folder: %s", Boolean.valueOf(always), accountUri == null ? null : EmailLog.sanitize("NotificationUtils", accountUri.toString()), folderUri == null ? null : EmailLog.sanitize("NotificationUtils", folderUri.toString()));
        // With always set, every notification is cleared before resending. A pending first-sync
        // notification is restored once and its flag is reset.
        if (always) {
            EmailLog.e("NotificationUtils", "resendNotifications - cancelling all");
            NotificationManagerCompat.from(context).cancelAll();
            if (Hints.isFirstSyncPending) {
                EmailNotificationController.getInstance(context).restoreNotification(3);
                Hints.isFirstSyncPending = false;
            }
        }
        NotificationMap notifications = getNotificationMap(context);
        Iterator<NotificationKey> iterator = notifications.getKeys().iterator();
        while (iterator.hasNext()) {
            NotificationKey key = iterator.next();
            Account account = key.account;
            Folder folder = key.folder;
            if (account != null && folder != null) {
                // A key is skipped when a given filter does not match it: accountUri is non-null
                // and differs from the key's account, or folderUri is non-null and differs from the
                // key's folder. A null filter matches every key.
                if (!((accountUri == null || Objects.equal(accountUri, account.uri)) && (folderUri == null || Objects.equal(folderUri, folder.folderUri)))) {
                    EmailLog.e("NotificationUtils", "resendNotifications - not resending %s / %s because it doesn't match %s / %s", key.account.uri, folder.folderUri, accountUri, folderUri);
                } else {
                    Integer unread = notifications.getUnreadCount(key);
                    // A missing count reads as 0. With unseen at 0, validateNotifications only
                    // queues a group cancel.
                    int unreadCount = unread == null ? 0 : unread.intValue();
                    Integer unseen = notifications.getUnseenCount(key);
                    int unseenCount = unseen == null ? 0 : unseen.intValue();
                    EmailLog.e("NotificationUtils", "resendNotifications - resending account:%s, folder:%s, unread:%d, unseen:%d", account.getEmailAddress(), folder.folderUri, Integer.valueOf(unreadCount), Integer.valueOf(unseenCount));
                    // Resends pass forceAlert, which also processes pending undo actions for the
                    // affected children.
                    validateNotifications(context, folder, account, true, unreadCount, unseenCount, true);
                }
            }
        }
    }

    public static void handleNewEmail(Context context, int unreadMessagesCount, int unseenMessagesCount, Account updatedAccount, Folder updatedFolder, boolean getAttention) {
        if (!(updatedAccount == null || updatedFolder == null)) {
            EmailLog.logMessage("NotificationUtils", "handle new email, account: %s, folder: %s", updatedAccount.getEmailAddress(), updatedFolder.name);
            Intent mailServiceIntent = new Intent("com.android.mail.action.SEND_SET_NEW_EMAIL_INDICATOR");
            mailServiceIntent.setPackage(context.getPackageName());
            mailServiceIntent.putExtra("unread-count", unreadMessagesCount);
            mailServiceIntent.putExtra("unseen-count", unseenMessagesCount);
            mailServiceIntent.putExtra("account", updatedAccount);
            mailServiceIntent.putExtra("folder", updatedFolder);
            mailServiceIntent.putExtra("get-attention", getAttention);
            MailIntentService.getInstance(context).enqueue(mailServiceIntent);
        }
    }

    public static void saveLongPreference(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("notification_shared_preferences", 0).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void saveRecentMessageTimestamp(Context context, String recipient, long timestamp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("notification_shared_preferences", 0).edit();
        editor.putLong("key_account_recently_message_timeStamp_" + recipient, timestamp);
        editor.apply();
    }

    public static void setNewEmailIndicator(Context context, int unreadCount, int unseenCount, Account account, Folder folder, boolean getAttention) {
        Account account2 = account;
        Folder folder2 = folder;
        EmailLog.e("NotificationUtils", "setNewEmailIndicator unreadCount = %d, unseenCount = %d, account = %s, folder = %s, getAttention = %b", Integer.valueOf(unreadCount), Integer.valueOf(unseenCount), account2.getEmailAddress() + "/" + account2.getId(), folder2.name + "/" + folder2.id, Boolean.valueOf(getAttention));
        validateNotifications(context, folder2, account2, getAttention, unreadCount, unseenCount, false);
    }

    public static void applyNotificationDefaults(Context context, NotificationCompat.Builder builder) {
        builder.setSmallIcon(R.drawable.stat_notify_email_generic);
        builder.setColor(context.getResources().getColor(AppThemeUtil.getThemeColorRes(), null));
        if (Android.isOreoOrLater) {
            Bundle extras = new Bundle(1);
            extras.putInt("vivo.summaryIconRes", R.drawable.notification_icon);
            builder.addExtras(extras);
            builder.setSmallIcon(R.drawable.notification_icon_svg);
        }
    }

    /**
     * Empty addresses are skipped, and the set holds each address only once.
     */
    private static void addMailtoActions(NotificationCompat.Builder builder, HashSet<String> emails) {
        for (String email : emails) {
            if (!TextUtils.isEmpty(email)) {
                builder.addPerson("mailto:" + email);
            }
        }
    }

    public static void updateAccountNotifications(Context context) {
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        NotificationMap map = getNotificationMap(context);
        List<String> accounts = getAccountAddresses(context);
        // getAccountAddresses also returns an empty list when its query fails, which leads here
        // too and clears every stored key.
        if (accounts.size() == 0) {
            map.clear();
            map.saveToPrefs(context);
            nm.cancelAll();
            EmailLog.e("NotificationUtils", "updateAccountNotification, clear all notification when no account");
            return;
        }
        Iterator<NotificationKey> it = map.getKeys().iterator();
        while (it.hasNext()) {
            NotificationKey key = it.next();
            String tempGroupKey = key.groupKey;
            // Keys whose address is no longer among the accounts lose their summary notification.
            // They are removed through the key-set iterator, which removes them from the backing
            // map.
            if (!accounts.contains(key.account.getEmailAddress())) {
                int id = hashId(tempGroupKey);
                nm.cancel(id);
                it.remove();
                EmailLog.e("NotificationUtils", "updateAccountNotification, cancel groupKey:%s", tempGroupKey);
            }
        }
        map.saveToPrefs(context);
    }

    /**
     * For each account, the value stored under its plain id is copied into the recent-message key
     * for that id. An absent value copies -1.
     */
    public static void saveAccountTimestamps(final Context context) {
        Extensions.flatten(AppDataFactory.getAccountDb().queryAll()).forEach(new Consumer<com.android.emailcommon.provider.Account>() {
            @Override
            public void accept(com.android.emailcommon.provider.Account account) {
                String accountId = String.valueOf(account.getId());
                NotificationUtils.saveRecentMessageTimestamp(context, accountId, NotificationUtils.getLongPreference(context, accountId));
            }
        });
    }

    @SuppressLint({"RestrictedApi"})
    private static void validateNotifications(final Context context, Folder folder, final Account account, boolean newMessageNotify, int unreadCount, int unseenCount, boolean forceAlert) {
        // When sending is not allowed, notifications go on only if a backup time is set and the
        // newest unseen message is not older than it. If reading that message throws, the error is
        // logged and the method continues as if sending were allowed.
        if (!VivoPreferences.getInstance(context).isAllowSendNotification()) {
            long emailBackupTime = VivoPreferences.getInstance(context).getEmailBackupTime();
            if (emailBackupTime <= 0) {
                EmailLog.e("NotificationUtils", "Notification is not allow send  old to new");
                return;
            }
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(ContentUris.withAppendedId(EmailContent.UNSEEN_MESSAGES_URI, account.getId()), null, null, null, null);
                Message realMessage = new Message(cursor);
                EmailLog.e("NotificationUtils", "message.dateReceivedMs = " + realMessage.dateReceivedMs);
                EmailLog.e("NotificationUtils", "emailBackupTime = " + emailBackupTime);
                if (realMessage.dateReceivedMs < emailBackupTime) {
                    EmailLog.e("NotificationUtils", "Notification is not allow send");
                    return;
                }
            } catch (Exception e) {
                EmailLog.e("NotificationUtils", "Notification is not allow send,failed\uff1a" + e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (nm == null) {
            EmailLog.e("NotificationUtils", "NM null is not expect, account:%s, folder:%s", account.getEmailAddress(), folder.folderUri);
            return;
        }
        MailPrefs prefs = MailPrefs.get(context);
        // Unseen is capped at unread, so unread 3 with unseen 5 is handled as unseen 3. After the
        // cap, zero unseen means nothing is shown for this account.
        if (unseenCount > unreadCount) {
            unseenCount = unreadCount;
        }
        try {
            String groupKey = getGroupKey(account);
            int groupId = hashId(groupKey);
            if (unseenCount == 0) {
                EmailLog.e("NotificationUtils", "validateNotifications - unseenCount is 0, check cancelling account:%s,folder:%s", account.getEmailAddress(), folder.folderUri);
                cancelGroupNotification(nm, groupKey, hashId(groupKey));
                return;
            }
            Intent popup = new Intent(context, Welcome.class);
            PendingIntent tapPendingIntent = TargetSdkAdapter.getPendingIntent(context, groupId, popup, 0, 2);
            // Builders here use a channel id derived from the account address, while the summary
            // built inside uses getNotificationChannelId.
            NotificationCompat.Builder atAGlanceCardBuilder = new NotificationCompat.Builder(context, digestString(account.getEmailAddress()));
            applyNotificationDefaults(context, atAGlanceCardBuilder);
            atAGlanceCardBuilder.setTicker(account.getDisplayName());
            atAGlanceCardBuilder.setPriority(0);
            atAGlanceCardBuilder.setCategory("email");
            atAGlanceCardBuilder.setSubText(account.getEmailAddress());
            atAGlanceCardBuilder.setContentIntent(tapPendingIntent);
            atAGlanceCardBuilder.setGroupSummary(true);
            atAGlanceCardBuilder.setGroup(groupKey);
            // A non-zero saved timestamp is reused for the summary and keeps sound and vibration
            // off below. Zero means none was saved, and the current time is used instead. The
            // entry is deleted right after it is read, so it applies to one call only.
            long savedTimeStamp = NotificationActionUtils.notificationTimestamps.get(groupId);
            long timeStamp = savedTimeStamp;
            if (timeStamp == 0) {
                timeStamp = System.currentTimeMillis();
            }
            atAGlanceCardBuilder.setWhen(timeStamp);
            atAGlanceCardBuilder.setAutoCancel(true);
            NotificationActionUtils.notificationTimestamps.delete(groupId);
            Intent clearIntent = new Intent("com.android.mail.action.CLEAR_NEW_MAIL_NOTIFICATIONS");
            clearIntent.setPackage(context.getPackageName());
            clearIntent.setData(Uris.appendAppVersion(context, folder.folderUri.uri));
            clearIntent.putExtra("account", account);
            clearIntent.putExtra("folder", folder);
            clearIntent.putExtra("markSeen", true);
            atAGlanceCardBuilder.setDeleteIntent(TargetSdkAdapter.getPendingIntent(context, groupId, clearIntent, 0, 3));
            FolderPreferences folderPreferences = new FolderPreferences(context, account.getAccountId(), folder);
            // Account-wide settings are moved into the folder prefs only for the account's default
            // inbox.
            if (folder.folderUri.getComparisonUri().equals(account.settings.defaultInbox)) {
                AccountPreferences accountPreferences = new AccountPreferences(context, account.getAccountId());
                syncSeenPreferences(accountPreferences, folderPreferences);
            }
            // This check comes after the summary builder and the preference sync, so both still
            // run when notifications are turned off.
            if (!prefs.isNotifyOpen()) {
                EmailLog.e("NotificationUtils", "NotifyOpen=false, Don't notify , account:%s, folder:%s", account, folder);
                return;
            }
            boolean isNewMailAlert = prefs.isNewMailAlertTimeEnabled();
            if (isNewMailAlert) {
                String newMailAlertBeginTime = prefs.getNewMailAlertBeginTime();
                String newMailAlertEndTime = prefs.getNewMailAlertEndTime();
                String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
                // A begin time later than the end time means the range spans midnight.
                if (newMailAlertBeginTime.compareToIgnoreCase(newMailAlertEndTime) > 0) {
                    // Times are zero-padded "HH:mm" strings, so string order matches clock order.
                    // With begin 22:00 and end 07:00, a current time of 23:30 or 06:15 returns
                    // here without notifying, while 12:00 goes on. Both ends count as inside the
                    // window.
                    if (newMailAlertBeginTime.compareToIgnoreCase(currentTime) <= 0 || newMailAlertEndTime.compareToIgnoreCase(currentTime) >= 0) {
                        EmailLog.e("NotificationUtils", "Don't notify, for other day, account:%s, folder:%s", account, folder);
                        return;
                    }
                } else if (newMailAlertBeginTime.compareToIgnoreCase(currentTime) <= 0 && newMailAlertEndTime.compareToIgnoreCase(currentTime) >= 0) {
                    EmailLog.e("NotificationUtils", "Don't notify ,for the same day, account:%s, folder:%s", account, folder);
                    return;
                }
            }
            boolean isVibrate = prefs.isVibrate();
            String mVibrateUri = prefs.getRingtoneUri();
            // An empty setting or "system_uri" means the device's default notification ringtone
            // (type 2 is RingtoneManager.TYPE_NOTIFICATION). If no default exists, the stored
            // string is kept. "silent_uri" means no sound.
            if (StringCompat.isNullOrEmpty(mVibrateUri) || "system_uri".equals(mVibrateUri)) {
                Uri sound = RingtoneManager.getActualDefaultRingtoneUri(context, 2);
                mVibrateUri = sound == null ? mVibrateUri : sound.toString();
            } else if ("silent_uri".equals(mVibrateUri)) {
                mVibrateUri = null;
            }
            Map<Integer, NotificationBuilders> notificationBuildersMap = new ArrayMap<>();
            configureAccountNotification(context, account, folder, atAGlanceCardBuilder, notificationBuildersMap, groupKey);
            if (forceAlert) {
                atAGlanceCardBuilder.setOnlyAlertOnce(true);
            }
            EmailLog.e("NotificationUtils", "Account: %s vibrate: %s", account.getEmailAddress(), Boolean.toString(isVibrate));
            Uri ringtoneUri = null;
            int defaults = 0;
            // Sound and vibration are chosen only for a new-message call with no saved timestamp
            // and notifications enabled for the account. Otherwise ringtoneUri stays null, and
            // then no child receives a sound or the defaults.
            if (newMessageNotify && savedTimeStamp == 0 && new AccountPreferences(context, account.getAccountId()).isNotificationEnabled()) {
                defaults = 0 | (isVibrate ? 2 : 0);
                ringtoneUri = TextUtils.isEmpty(mVibrateUri) ? null : Uri.parse(mVibrateUri);
                EmailLog.logMessage("NotificationUtils", "New email in %s vibrateWhen: %s, playing notification: %s", account.getEmailAddress(), Boolean.valueOf(isVibrate), mVibrateUri);
            }
            // 4 is Notification.DEFAULT_LIGHTS and 2 is DEFAULT_VIBRATE. With vibration on this
            // gives 2 | 4 = 6, and with it off it gives 4. The value reaches a child only together
            // with a ringtone.
            int defaults2 = defaults | 4;
            if (savedTimeStamp != 0) {
                atAGlanceCardBuilder.setTicker(null);
            }
            atAGlanceCardBuilder.setPublicVersion(buildSummaryNotification(context, account, timeStamp, unseenCount, unreadCount, tapPendingIntent));
            boolean groupActive = isNotificationActive(nm, groupId);
            // The summary is posted only on Oreo and later, only when no notification with the
            // group id is showing, and only when at least one child was built.
            if (!groupActive && Android.isOreoOrLater && notificationBuildersMap.size() > 0) {
                postNotification(context, nm, groupId, atAGlanceCardBuilder.build());
                LocaleRequest.getInstance(context).t029_001_02_018();
                EmailLog.e("NotificationUtils", "validateNotifications notify group, groupKey:" + groupKey);
            } else {
                EmailLog.e("NotificationUtils", "validateNotifications not notify group, groupKey:%s, for exist:%s, OLaterEq:%s, new notification size:%s", groupKey, Boolean.valueOf(groupActive), Boolean.valueOf(Android.isOreoOrLater), Integer.valueOf(notificationBuildersMap.size()));
            }
            // An empty child map means the unseen query found no rows or failed, so an active
            // summary has nothing left under it.
            if (notificationBuildersMap.isEmpty() && groupActive) {
                EmailLog.e("NotificationUtils", "check cancel group when create notification is empty, group:%s", groupKey);
                cancelGroupNotification(nm, groupKey, groupId);
                return;
            }
            StringBuilder builder = new StringBuilder(EmailLog.format("validate for account:%s", account.getEmailAddress()));
            NotificationMap notifications = getNotificationMap(context);
            for (Map.Entry<Integer, NotificationBuilders> notificationBuilders : notificationBuildersMap.entrySet()) {
                Integer notificationId = notificationBuilders.getKey();
                NotificationBuilders builders = notificationBuilders.getValue();
                // A child with a pending undo action is not posted. On a forced alert the undo is
                // processed instead.
                NotificationActionUtils.NotificationAction action = NotificationActionUtils.undoNotifications.get(notificationId.intValue());
                if (action != null) {
                    if (forceAlert) {
                        NotificationActionUtils.processUndoNotification(context, action);
                    }
                    builder.append(EmailLog.format("not notify for undoableAction, notification:%d", notificationId));
                } else {
                    builders.builder.extend(builders.extender);
                    builders.builder.setTicker(account.getEmailAddress());
                    if (ringtoneUri != null) {
                        builders.builder.setSound(ringtoneUri);
                        builders.builder.setDefaults(defaults2);
                    }
                    // An already showing child is re-posted and marked seen only when its
                    // flagLoaded state is 1. While the message is still loading, the showing
                    // notification is left as it is.
                    if (isNotificationActive(nm, notificationId.intValue())) {
                        if (builders.isLoaded()) {
                            EmailLog.e("NotificationUtils", "show notification repeat when message load completed, notificationId:%s", notificationId);
                            postNotification(context, nm, notificationId.intValue(), builders.builder.build());
                            markMessageAsRead(context, builders.messageId);
                        } else {
                            EmailLog.e("NotificationUtils", "show notification repeat not loaded, ignore");
                        }
                    } else {
                        EmailLog.e("NotificationUtils", "show notification, notificationId:%s, loaded:%s", notificationId, Boolean.valueOf(builders.isLoaded()));
                        postNotification(context, nm, notificationId.intValue(), builders.builder.build());
                        LocaleRequest.getInstance(context).t029_001_02_018();
                        if (builders.isLoaded()) {
                            markMessageAsRead(context, builders.messageId);
                        }
                    }
                    // Counts are stored under the account/folder key once per posted child, and
                    // every child writes the same values.
                    notifications.put(new NotificationKey(account, folder), unreadCount, unseenCount);
                }
            }
            EmailLog.e("NotificationUtils", builder.toString());
            // Persisting here lets a later process start reload the counts through loadFromPrefs.
            notifications.saveToPrefs(context);
        } catch (Exception e2) {
            EmailLog.logException("NotificationUtils", e2, "validateNotifications exception : " + e2.getMessage());
        }
    }

    private static void addEmailTag(String from, HashSet<String> mEmailList) {
        if (!TextUtils.isEmpty(from)) {
            String email = EmailAddress.parse(from).getAddress();
            if (!TextUtils.isEmpty(email)) {
                mEmailList.add(email);
            } else {
                EmailLog.logMessage("NotificationUtils", "Unable to grab email from \"%s\" for notification tagging", EmailLog.sanitize("NotificationUtils", from));
            }
        }
    }

    /**
     * The tap intent is set only when the folder has a URI. Each action carries its action name
     * under bundle_key_new_mail_action so its label can be rebuilt on a locale change.
     */
    @TargetApi(23)
    private static void addMessageActions(Context context, NotificationCompat.Builder builder, Account account, Folder folder, long messageId) {
        Intent intent = createViewConversationIntent(context, account, folder, messageId);
        if (intent != null) {
            builder.setContentIntent(createNotifyPendingIntent(context, account, messageId, intent));
        }
        NotificationCompat.Action.Builder mActionBuilder = new NotificationCompat.Action.Builder(0, getActionLabel(context, "com.android.mail.action.ACTION_MARK_NEW_MAIL_AS_READ"), createActionPendingIntent(context, account, folder, messageId, "com.android.mail.action.ACTION_MARK_NEW_MAIL_AS_READ"));
        Bundle bundle = new Bundle(1);
        bundle.putString("bundle_key_new_mail_action", "com.android.mail.action.ACTION_MARK_NEW_MAIL_AS_READ");
        builder.addAction(mActionBuilder.addExtras(bundle).build());
        Intent resultIntent = Intents.createMessageViewIntent(context, account, messageId, Uri.parse("content://" + EmailContent.AUTHORITY + "/uimessage/" + messageId));
        NotificationCompat.Action.Builder mActionBuilderRe = new NotificationCompat.Action.Builder(1, getActionLabel(context, "com.android.mail.action_new_mail_reply"), TargetSdkAdapter.getPendingIntent(context, notificationIdFor(account, messageId), resultIntent, 134217728, 2));
        Bundle extras = new Bundle(1);
        extras.putString("bundle_key_new_mail_action", "com.android.mail.action_new_mail_reply");
        builder.addAction(mActionBuilderRe.addExtras(extras).build());
        NotificationCompat.Action.Builder mActionBuilderDe = new NotificationCompat.Action.Builder(1, getActionLabel(context, "com.android.mail.action.ACTION_NEW_MAIL_QUICK_DELETE"), createActionPendingIntent(context, account, folder, messageId, "com.android.mail.action.ACTION_NEW_MAIL_QUICK_DELETE"));
        Bundle extras2 = new Bundle(1);
        extras2.putString("bundle_key_new_mail_action", "com.android.mail.action.ACTION_NEW_MAIL_QUICK_DELETE");
        builder.addAction(mActionBuilderDe.addExtras(extras2).build());
        Intent clearIntent = new Intent("com.android.mail.action.CLEAR_SINGLE_MAIL_NOTIFICATION");
        clearIntent.setPackage(context.getPackageName());
        clearIntent.putExtra("extra_message_id", messageId);
        builder.setDeleteIntent(TargetSdkAdapter.getPendingIntent(context, notificationIdFor(account, messageId), clearIntent, 0, 3));
    }

    /**
     * Cancels the group summary only if no other notification from the package checked here, with
     * the same group and a different id, is still active.
     */
    private static class CancelRunnable implements Runnable {
        private final String groupKey;
        private final int groupNotificationId;
        private final NotificationManager nm;

        private CancelRunnable(NotificationManager nm2, String groupKey2, int groupNotificationId2) {
            this.nm = nm2;
            this.groupKey = groupKey2;
            this.groupNotificationId = groupNotificationId2;
        }

        @Override
        public void run() {
            if (Android.isOreoOrLater && !TextUtils.isEmpty(this.groupKey) && this.nm != null) {
                try {
                    StatusBarNotification[] statusBarNotifications = this.nm.getActiveNotifications();
                    int length = statusBarNotifications.length;
                    boolean isNeedCancel = true;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        StatusBarNotification notification = statusBarNotifications[i];
                        String tempKey = notification.getNotification().getGroup();
                        if ("com.vivo.email".equals(notification.getPackageName()) && this.groupKey.equals(tempKey) && notification.getId() != this.groupNotificationId) {
                            isNeedCancel = false;
                            break;
                        }
                        i++;
                    }
                    EmailLog.e("NotificationUtils", "cancelGroupNotification groupKey:%s, isNeedCancel:%s", this.groupKey, Boolean.valueOf(isNeedCancel));
                    if (isNeedCancel) {
                        this.nm.cancel(this.groupNotificationId);
                    }
                } catch (Exception e) {
                    EmailLog.logThrowable("NotificationUtils", e, "cancelGroupNotification error\uff0c groupKey:%s", this.groupKey);
                }
            } else {
                EmailLog.e("NotificationUtils", "cancelGroupNotification error, groupKey:%s, groupId:%d", this.groupKey, Integer.valueOf(this.groupNotificationId));
            }
        }
    }

    /**
     * The check runs 100 ms later on the main dispatcher, not during this call, so it reads the
     * active list as it stands at that time.
     */
    public static void cancelGroupNotification(NotificationManager nm, String groupKey, int groupNotificationId) {
        MainDispatcher.postDelayed(100L, new CancelRunnable(nm, groupKey, groupNotificationId));
    }

    public static void cancelAndResendOnLocaleChange(Context context) {
        EmailLog.e("NotificationUtils", "cancelAndResendNotificationsOnLocaleChange");
        bidiFormatter = BidiFormatter.getInstance();
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        // Action titles are rebuilt from the bundle_key_new_mail_action extra that
        // addMessageActions sets. Every notification of the package is then re-posted under its
        // original id.
        SparseArray<Notification> notifications = getActiveVivoNotifications(nm, context);
        EmailNotificationController.getInstance(context).onLocaleChanged();
        if (nm != null) {
            for (int i = 0; i < notifications.size(); i++) {
                nm.notify(notifications.keyAt(i), notifications.valueAt(i));
            }
        }
    }

    /**
     * Matches by id only, regardless of tag or package.
     */
    private static boolean isNotificationActive(NotificationManager nm, int notificationId) {
        if (nm == null) {
            return false;
        }
        for (StatusBarNotification statusBarNotification : nm.getActiveNotifications()) {
            if (statusBarNotification.getId() == notificationId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any active notification comes from the package name checked here.
     */
    public static boolean hasActiveVivoNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (nm != null) {
            for (StatusBarNotification statusBarNotification : nm.getActiveNotifications()) {
                if ("com.vivo.email".equals(statusBarNotification.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void clearAccountNotifications(Context context, String accountName) {
        EmailLog.e("NotificationUtils", "Clearing all notifications for %s", accountName);
        NotificationMap notificationMap2 = getNotificationMap(context);
        ImmutableList.Builder<NotificationKey> builder = ImmutableList.builder();
        // Matching keys are collected first and removed afterwards. Then the summary id derived
        // from the same address is cancelled.
        for (NotificationKey key : notificationMap2.getKeys()) {
            if (accountName.equals(key.account.getEmailAddress())) {
                builder.add(key);
            }
        }
        ImmutableList<NotificationKey> keys = builder.build();
        Iterator<NotificationKey> iterator = keys.iterator();
        while (iterator.hasNext()) {
            notificationMap2.remove(iterator.next());
        }
        notificationMap2.saveToPrefs(context);
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (nm != null) {
            nm.cancel(hashId(hashGroupKey(accountName)));
        }
    }

    public static void clearFolderNotification(Context context, Account mAccount, Folder mFolder, boolean isVisible) {
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (nm == null) {
            EmailLog.e("NotificationUtils", "clearFolderNotification, null is not expect, NotificationManager is null, account:", mAccount.getEmailAddress());
            return;
        }
        EmailLog.e("NotificationUtils", "clearFolderNotification ,Clearing all notifications for account:%s,folder:%s", mAccount.getEmailAddress(), mFolder.name);
        if (isVisible) {
            markFolderSeen(context, mFolder);
        }
        // The all-inbox folder clears every account's group and stored key and copies the saved
        // timestamps. Any other folder clears only its own account.
        if (isAllInboxFolder(mFolder.id)) {
            EmailLog.e("NotificationUtils", "clearFolderNotification isAllInboxFolder");
            NotificationMap map = getNotificationMap(context);
            Iterator<NotificationKey> it = map.getKeys().iterator();
            while (it.hasNext()) {
                nm.cancel(hashId(it.next().groupKey));
                it.remove();
            }
            saveAccountTimestamps(context);
            map.saveToPrefs(context);
            return;
        }
        clearAccountNotifications(context, mAccount.getEmailAddress());
    }

    private static void configureAccountNotification(Context context, Account account, Folder folder, NotificationCompat.Builder atAGlanceCardBuilder, Map<Integer, NotificationBuilders> notificationBuilderMap, String groupKey) {
        // Every failure here is logged, and the caller is left with a partly filled or empty map.
        try {
            Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(EmailContent.UNSEEN_MESSAGES_URI, account.getId()), null, null, null, null);
            if (cursor == null) {
                EmailLog.e("NotificationUtils", "configureAccountNotification error for account: %s, cursor == null", account.getEmailAddress());
                return;
            }
            try {
                // With zero rows nothing is built and the caller's map stays empty. The finally
                // block closes the cursor on every path, including the return below.
                if (cursor.getCount() > 0) {
                    int unread = cursor.getCount();
                    String newMessages = getNewMessagesText(context, unread);
                    atAGlanceCardBuilder.setContentTitle(newMessages);
                    NotificationCompat.InboxStyle unseenStyle = new NotificationCompat.InboxStyle();
                    HashSet<String> emailList = new HashSet<>();
                    List<String> fromList = new ArrayList<>();
                    cursor.moveToFirst();
                    int timeStampIndex = cursor.getColumnIndex("timeStamp");
                    int fromIndex = cursor.getColumnIndex("fromList");
                    int idIndex = cursor.getColumnIndex("_id");
                    int idFlagLoaded = cursor.getColumnIndex("flagLoaded");
                    int snippetIndex = cursor.getColumnIndex("snippet");
                    int idSubject = cursor.getColumnIndex("subject");
                    int idText = cursor.getColumnIndex("textContent");
                    int htmlIndex = cursor.getColumnIndex("htmlContent");
                    String emptyMessage = context.getResources().getString(R.string.email_empty_content);
                    String noSubject = context.getString(R.string.no_subject);
                    StringBuilder builder = new StringBuilder(EmailLog.format("create notification for account:%s", account.getEmailAddress()));
                    long latestMessageTimestamp = 0;
                    while (true) {
                        long messageTimestamp = cursor.getLong(timeStampIndex);
                        String fromListNew = cursor.getString(fromIndex);
                        long messageId = cursor.getLong(idIndex);
                        String subject = cursor.getString(idSubject);
                        String text = cursor.getString(idText);
                        String html = cursor.getString(htmlIndex);
                        int flagLoaded = cursor.getInt(idFlagLoaded);
                        String snippet = cursor.getString(snippetIndex);
                        // This is a running maximum, so each child gets the newest timestamp seen
                        // so far in cursor order. Rows at 5, 9 and 7 give children 5, 9 and 9.
                        if (messageTimestamp > latestMessageTimestamp) {
                            latestMessageTimestamp = messageTimestamp;
                        }
                        String from = normalizeFromAddress(fromListNew);
                        if (!fromList.contains(from)) {
                            fromList.add(from);
                        }
                        addEmailTag(from, emailList);
                        unseenStyle.addLine(buildSpannedSender(context, new SpannableStringBuilder(getWrappedFrom(from)).toString(), prefixFilteredTag(context, snippet), snippet));
                        String bodySnippet = getSnippet(snippet, text, html);
                        // The body is the subject or the no-subject text, then an ideographic
                        // space (U+3000) and a newline, then the body snippet or the empty-content
                        // text.
                        String bigBody = (!TextUtils.isEmpty(subject) ? subject : noSubject) + "\u3000\n" + (TextUtils.isEmpty(bodySnippet) ? emptyMessage : bodySnippet);
                        NotificationCompat.Builder atAGlanceCardBuilder2 = new NotificationCompat.Builder(context, digestString(account.getEmailAddress()));
                        atAGlanceCardBuilder2.setStyle(createBigTextStyle(from, bigBody));
                        atAGlanceCardBuilder2.setCategory("email");
                        applyNotificationDefaults(context, atAGlanceCardBuilder2);
                        atAGlanceCardBuilder2.setContentTitle(from);
                        atAGlanceCardBuilder2.setContentText(bigBody);
                        atAGlanceCardBuilder2.setGroup(groupKey);
                        atAGlanceCardBuilder2.setAutoCancel(true);
                        atAGlanceCardBuilder2.setWhen(latestMessageTimestamp);
                        atAGlanceCardBuilder2.setSubText(account.getEmailAddress());
                        addMessageActions(context, atAGlanceCardBuilder2, account, folder, messageId);
                        // The child is keyed by account address plus message id, so a repeated id
                        // replaces the earlier entry in the map.
                        int notificationId = notificationIdFor(account, messageId);
                        builder.append(EmailLog.format("; success, notificationId:%d", Integer.valueOf(notificationId)));
                        NotificationCompat.WearableExtender eatAGlanceExtender = new NotificationCompat.WearableExtender();
                        notificationBuilderMap.put(Integer.valueOf(notificationId), NotificationBuilders.create(atAGlanceCardBuilder2, eatAGlanceExtender, flagLoaded, messageId));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                    EmailLog.e("NotificationUtils", builder.toString(), new Object[0]);
                    atAGlanceCardBuilder.setTicker(folder.name != null ? context.getResources().getString(R.string.label_notification_ticker, folder.name, newMessages) : newMessages);
                    addMailtoActions(atAGlanceCardBuilder, emailList);
                    // The count goes to the builder only when there is more than one unseen row.
                    if (unread > 1) {
                        atAGlanceCardBuilder.setNumber(unread);
                    }
                    return;
                }
                EmailLog.e("NotificationUtils", "configureAccountNotification error for account: %s, unseenCount <= 0", account.getEmailAddress());
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            EmailLog.logException("NotificationUtils", e, "show notification fail:" + e.getMessage());
        }
    }

    /**
     * The notification extra is present while the pending intent is made and removed afterwards,
     * so the caller's intent is left without it.
     */
    private static PendingIntent createNotifyPendingIntent(Context context, Account account, long messageId, Intent intent) {
        intent.putExtra("notification", true);
        PendingIntent pendingIntent = TargetSdkAdapter.getPendingIntent(context, notificationIdFor(account, messageId), intent, 134217728, 2);
        intent.removeExtra("notification");
        return pendingIntent;
    }

    private static String getGroupKey(Account account) {
        return hashGroupKey(account.getEmailAddress());
    }

    private static String hashGroupKey(String email) {
        return Digests.md5HexLower(email.getBytes());
    }

    /**
     * The group key and the flag after it are set only when more than one message is unseen. The
     * text is chosen by quantity from unseen, while unread goes to the builder.
     */
    private static Notification buildSummaryNotification(Context context, Account account, long timestamp, int unseen, int unread, PendingIntent pendingIntent) {
        boolean hasMultipleMessages;
        if (unseen > 1) {
            hasMultipleMessages = true;
        } else {
            hasMultipleMessages = false;
        }
        NotificationCompat.Builder atAGlanceCardBuilder = new NotificationCompat.Builder(context, getNotificationChannelId(context)).setContentTitle(getNewMessagesText(context, unseen)).setContentText(account.getDisplayName()).setContentIntent(pendingIntent).setNumber(unread).setPriority(1).setCategory("email").setWhen(timestamp);
        applyNotificationDefaults(context, atAGlanceCardBuilder);
        if (hasMultipleMessages) {
            atAGlanceCardBuilder.setGroup(getGroupKey(account));
            atAGlanceCardBuilder.setGroupSummary(true);
        }
        return atAGlanceCardBuilder.build();
    }

    private static String getNewMessagesText(Context context, int newMessagesCount) {
        return context.getResources().getQuantityString(R.plurals.new_messages, newMessagesCount, Integer.valueOf(newMessagesCount));
    }

    private static Intent createViewConversationIntent(Context context, Account account, Folder folder, long messageId) {
        if (folder == null || account == null || folder.folderUri.uri == null) {
            EmailLog.i("NotificationUtils", "createViewConversationIntent(): Null account or folder.  account: %s folder: %s", account, folder);
            return null;
        }
        return Intents.createConversationIntent(context, messageId, folder.folderUri.uri, account);
    }

    /**
     * A leading "[tag]" is rewritten through R.string.filtered_tag. The tag is cut by
     * StringEx.toFileName(…, 4).limit(7) and joined with the rest of the text, so "[list] Hi"
     * splits into "list" and " Hi". Text without a leading '[' or without a ']' (code 93) is
     * returned unchanged.
     */
    private static String prefixFilteredTag(Context context, String subject) {
        String filteredRegex = context.getResources().getString(R.string.filtered_tag);
        if (!TextUtils.isEmpty(subject) && subject.charAt(0) == '[') {
            int index = subject.indexOf(93);
            if (index > 0) {
                subject = String.format(filteredRegex, StringEx.toFileName(subject.substring(1, index), 4).truncate(7), subject.substring(index + 1));
            }
        }
        return subject;
    }

    /**
     * Reads column 1 of ID_ADDRESS_PROJECTION. Query errors are logged, and the addresses read so
     * far are returned.
     */
    private static List<String> getAccountAddresses(Context context) {
        List<String> accountAddresses = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver().query(com.android.emailcommon.provider.Account.CONTENT_URI, EmailContent.ID_ADDRESS_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        accountAddresses.add(cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            EmailLog.logThrowable("NotificationUtils", e, "getAccountAddress error");
        }
        return accountAddresses;
    }

    /**
     * An absent key reads as -1.
     */
    public static long getLongPreference(Context mContext, String key) {
        return mContext.getSharedPreferences("notification_shared_preferences", 0).getLong(key, -1);
    }

    /**
     * An absent key reads as -1.
     */
    public static long getRecentMessageTimestamp(Context mContext, String email) {
        return mContext.getSharedPreferences("notification_shared_preferences", 0).getLong("key_account_recently_message_timeStamp_" + email, -1);
    }

    private static SparseArray<Notification> getActiveVivoNotifications(NotificationManager nm, Context context) {
        SparseArray<Notification> notifications = new SparseArray<>();
        if (nm != null) {
            for (StatusBarNotification statusBarNotification : nm.getActiveNotifications()) {
                if ("com.vivo.email".equals(statusBarNotification.getPackageName())) {
                    Notification.Action[] actions = statusBarNotification.getNotification().actions;
                    for (int idx = 0; actions != null && idx < actions.length; idx++) {
                        Notification.Action action = actions[idx];
                        Bundle extras = action.getExtras();
                        if (extras != null) {
                            String mailAction = extras.getString("bundle_key_new_mail_action");
                            if (mailAction != null) {
                                action.title = getActionLabel(context, mailAction);
                            }
                        }
                    }
                    notifications.put(statusBarNotification.getId(), statusBarNotification.getNotification());
                }
            }
        }
        return notifications;
    }

    public static String getNotificationChannelId(Context mContext) {
        return VivoPreferences.getInstance(mContext).getCurrentChannelId();
    }

    /**
     * Prefers the resolved display name for a parsed address, then a decoded name, and falls back
     * to the raw string.
     */
    private static String normalizeFromAddress(String rawFrom) {
        EmailAddress address = EmailAddress.parse(rawFrom);
        String emailAddress = address.getAddress();
        if (!TextUtils.isEmpty(emailAddress)) {
            return EAddress.resolveDisplayName(emailAddress, address.getName());
        }
        String name = address.getName();
        if (!TextUtils.isEmpty(name)) {
            return Address.decodeName(name);
        }
        String emailAddress2 = address.getAddress();
        return !TextUtils.isEmpty(emailAddress2) ? emailAddress2 : rawFrom;
    }

    /**
     * Returns null when the message is missing or the query fails. The cursor is closed on every
     * path.
     */
    public static Message getMessageById(Context context, long messageId) {
        Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/uimessage").buildUpon().appendPath(String.valueOf(messageId)).build();
        try {
            Cursor cursor = context.getContentResolver().query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        Message mMessage = new Message(cursor);
                        cursor.close();
                        return mMessage;
                    }
                } catch (Throwable th) {
                    cursor.close();
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            EmailLog.logThrowable("NotificationUtils", e, "getMessageById error, messageId:%d", Long.valueOf(messageId));
        }
        return null;
    }

    private static PendingIntent createActionPendingIntent(Context context, Account account, Folder folder, long messageId, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("account", account);
        intent.putExtra("folder", folder);
        intent.putExtra("extra_message_id", messageId);
        intent.putExtra("notification", true);
        return TargetSdkAdapter.getPendingIntent(context, notificationIdFor(account, messageId), intent, 134217728, 3);
    }

    /**
     * Unknown or null actions get an empty label, and known ones are colored with the theme color.
     */
    private static CharSequence getActionLabel(Context context, String mailAction) {
        int textColor = ContextCompat.getColor(context, AppThemeUtil.getThemeColorRes());
        if (mailAction == null) {
            return "";
        }
        String text;
        switch (mailAction) {
            case "com.android.mail.action.ACTION_MARK_NEW_MAIL_AS_READ":
                text = context.getString(R.string.swipe_menu_read);
                break;
            case "com.android.mail.action.ACTION_NEW_MAIL_QUICK_DELETE":
                text = context.getString(R.string.delete);
                break;
            case "com.android.mail.action_new_mail_reply":
                text = context.getString(R.string.reply);
                break;
            default:
                return "";
        }
        return EmailNotificationController.formatActionTitle(CharSequenceEx.applyForegroundColor(text, textColor));
    }

    public static NotificationCompat.BigTextStyle createBigTextStyle(CharSequence bigTitleText, CharSequence bigText) {
        return new NotificationCompat.BigTextStyle().setBigContentTitle(bigTitleText).bigText(bigText);
    }

    /**
     * Plain text is preferred, then HTML, each cut with a 5120 limit. The stored snippet is used
     * only when both give nothing.
     */
    private static String getSnippet(String snippet, String textContent, String htmlContent) {
        String finalSnippet;
        if (!TextUtils.isEmpty(textContent) && !TextUtils.isEmpty(finalSnippet = TextUtilities.makeSnippet(textContent, false, 5120))) {
            return finalSnippet;
        }
        if (!TextUtils.isEmpty(htmlContent)) {
            String finalSnippet2 = TextUtilities.makeSnippet(htmlContent, true, 5120);
            if (!TextUtils.isEmpty(finalSnippet2)) {
                return finalSnippet2;
            }
        }
        return snippet;
    }
}
