/*
 * Builds and manages the app's new-mail notifications: one group summary per account, keyed by a
 * digest of the account address, plus one child notification per new message with read, reply and
 * delete actions. Counts reach validateNotifications either directly through setNewEmailIndicator,
 * queued as an intent through sendNewEmailIndicator, or replayed by resendNotifications from the
 * lazily loaded NotificationMap. That map holds per-account unread and unseen counts shared by
 * every static method and persists them in MailPrefs so they survive a process restart. The
 * clearing paths cancel child and group notifications and mark messages or folders seen on
 * JobExecutor jobs, and a group summary is cancelled 100 ms later on the main dispatcher.
 */
package com.android.mail.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.android.email.provider.EmailProvider;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.utility.TextUtilities;
import com.android.mail.EmailAddress;
import com.android.mail.MailIntentService;
import com.android.mail.preferences.AccountPreferences;
import com.android.mail.preferences.FolderPreferences;
import com.android.mail.preferences.MailPrefs;
import com.android.mail.providers.Account;
import com.android.mail.providers.Folder;
import com.android.mail.providers.Message;
import com.android.mail.providers.UIProvider;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so the only shared state is the bidi formatter, the suppression flag and
 * the lazily built NotificationMap.
 */
public class NotificationUtils {

    private static final String LOG_TAG = "NotificationUtils";

    /**
     * Not final: resendNotificationsOnLocaleChange replaces it, so sender and snippet wrapping
     * follows the text direction of the new default locale.
     */
    private static BidiFormatter bidiFormatter = BidiFormatter.getInstance();

    /**
     * Volatile so that a write on one thread is visible to readers on other threads without
     * locking.
     */
    public static volatile boolean notificationsSuppressed = false;
    private static final String DA_CATEGORY = "email";

    /**
     * Compared with StatusBarNotification.getPackageName to pick this app's entries out of the
     * active notification list.
     */
    private static final String PACKAGE_NAME_VIVO_EMAIL = "com.vivo.email";
    /**
     * These action strings serve both as intent actions and as values in each action's extras, so
     * a posted action can later be mapped back to its label.
     */
    private static final String ACTION_MARK_NEW_MAIL_AS_READ = "com.android.mail.action.ACTION_MARK_NEW_MAIL_AS_READ";
    private static final String ACTION_NEW_MAIL_REPLY = "com.android.mail.action_new_mail_reply";
    private static final String ACTION_NEW_MAIL_QUICK_DELETE = "com.android.mail.action.ACTION_NEW_MAIL_QUICK_DELETE";
    private static final String ACTION_CLEAR_SINGLE_MAIL_NOTIFICATION = "com.android.mail.action.CLEAR_SINGLE_MAIL_NOTIFICATION";
    private static final String ACTION_CLEAR_NEW_MAIL_NOTIFICATIONS = "com.android.mail.action.CLEAR_NEW_MAIL_NOTIFICATIONS";
    /**
     * Stored in each action's extras by configureNotificationActions and read by
     * getEmailNotificationsSnapshot to rebuild the button title in the current language.
     */
    private static final String EXTRA_KEY_NEW_MAIL_ACTION = "bundle_key_new_mail_action";
    private static final String EXTRA_UNREAD_COUNT = "unread-count";
    private static final String EXTRA_UNSEEN_COUNT = "unseen-count";
    private static final String EXTRA_MARK_SEEN = "markSeen";
    /**
     * Put into the builder extras on Android O and later, next to the smaller SVG status icon.
     */
    private static final String KEY_SUMMARY_ICON = "vivo.summaryIconRes";
    /**
     * Maximum length passed to TextUtilities.makeSnippet when building the expanded preview of a
     * message body.
     */
    private static final int PREVIEW_LENGTH = 5120;

    /**
     * Created and loaded on first use by getNotificationMap; never reset to null afterwards.
     */
    private static NotificationMap notificationMap;

    /**
     * Holds one child notification until validateNotifications decides whether to post it: the
     * builder, its wearable extender, the message's flagLoaded value and the message id to mark
     * seen.
     */
    private static final class NotificationBuilders {
        private final NotificationCompat.Builder builder;
        private final NotificationCompat.WearableExtender extender;
        private final int loadState;
        private final long messageId;

        private NotificationBuilders(NotificationCompat.Builder builder,
                NotificationCompat.WearableExtender extender, int loadState, long messageId) {
            this.builder = builder;
            this.extender = extender;
            this.loadState = loadState;
            this.messageId = messageId;
        }

        /**
         * Only a flagLoaded value of exactly 1 counts as loaded; a child that is already showing
         * is reposted only in that state.
         */
        private boolean isLoaded() {
            return loadState == 1;
        }

        public static NotificationBuilders create(NotificationCompat.Builder builder,
                NotificationCompat.WearableExtender extender, int loadState, long messageId) {
            return new NotificationBuilders(builder, extender, loadState, messageId);
        }
    }

    /**
     * Synchronized so that two first callers can't each create and load a map. The field is
     * assigned before load runs, so if load throws, later calls get the same partly filled map and
     * don't retry the load.
     */
    private synchronized static NotificationMap getNotificationMap(Context context) {
        if (notificationMap == null) {
            notificationMap = new NotificationMap();
            notificationMap.load(context);
        }
        return notificationMap;
    }

    /**
     * Map key for one account's notification state. Equality and hash use only the account's
     * unique id, so a key for another folder of the same account is the same key, and the map
     * keeps at most one entry per account.
     */
    private static class NotificationKey {
        public final Account account;
        public final Folder folder;
        private final String groupKey;

        NotificationKey(Account account, Folder folder) {
            this.account = account;
            this.folder = folder;
            // Same digest as getGroupKey, so getGroupNotificationId(groupKey) gives the id of the
            // summary posted for this account.
            groupKey = Digests.hexDigest(account.getEmailAddress().getBytes());
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof NotificationKey)) {
                return false;
            }
            final NotificationKey other = (NotificationKey) o;
            // The folder is ignored here. Because a map put with an equal key keeps the existing
            // key object, a later folder for the same account replaces only the counts, not the
            // stored folder.
            return account.getUniqueId().equals(other.account.getUniqueId());
        }

        @Override
        public String toString() {
            if (account == null) {
                return "NotificationKey account is null";
            }
            return account.getDisplayName();
        }

        @Override
        public int hashCode() {
            // Falls back to the class name's hash when there is no account, so hashing never
            // dereferences a null account.
            if (account == null) {
                return NotificationKey.class.getSimpleName().hashCode();
            }
            return account.getUniqueId().hashCode();
        }
    }

    /**
     * Process-wide record of which accounts have notifications and with which counts, written back
     * to MailPrefs after each change so resendNotifications can rebuild them later.
     */
    private static final class NotificationMap {
        // <NotificationKey, <unread, unseen>>
        private final ConcurrentHashMap<NotificationKey, Pair<Integer, Integer>> entries = new ConcurrentHashMap<>();

        /**
         * Returns the map's live key view. Callers that remove through its iterator, such as
         * updateAccountNotification and clearFolderNotification, remove the entries from the map
         * itself.
         */
        public Set<NotificationKey> getKeys() {
            return entries.keySet();
        }

        public Pair<Integer, Integer> removeEntry(NotificationKey notificationKey) {
            return entries.remove(notificationKey);
        }

        public void clear() {
            entries.clear();
        }

        /**
         * Returns null when the key is absent. save skips such keys, and resendNotifications
         * treats a missing count as 0.
         */
        private Integer getUnreadCount(NotificationKey notificationKey) {
            Pair<Integer, Integer> val = entries.get(notificationKey);
            return val != null ? val.first : null;
        }

        private Integer getUnseenCount(NotificationKey notificationKey) {
            Pair<Integer, Integer> val = entries.get(notificationKey);
            return val != null ? val.second : null;
        }

        /**
         * Replaces any earlier counts for an equal key, meaning the same account.
         */
        public void putEntry(NotificationKey notificationKey, int unreadCount, int unseenCount) {
            Pair<Integer, Integer> val = new Pair<>(unreadCount, unseenCount);
            entries.put(notificationKey, val);
        }

        /**
         * Each stored string must split into exactly four space-separated parts: account URI,
         * folder URI, unread count and unseen count, for example "<accountUri> <folderUri> 5 2".
         * Malformed strings are skipped. A null cursor raises IllegalStateException and a bad
         * number raises NumberFormatException, and either one stops loading the remaining entries.
         */
        private synchronized void load(Context context) {
            Set<String> entrySet = MailPrefs.get(context).getActiveNotificationSet();
            if (entrySet != null) {
                for (String entryStr : entrySet) {
                    final String[] parts = TextUtils.split(entryStr, " ");
                    // Strings with any other number of parts, for example a URI that contained a
                    // space, are silently dropped.
                    if (parts.length != 4) {
                        continue;
                    }
                    Cursor accountCursor = null;
                    Cursor folderCursor = null;
                    try {
                        final Uri accountUri = Uri.parse(parts[0]);
                        final Account account;
                        accountCursor = context.getContentResolver().query(accountUri,
                                UIProvider.ACCOUNTS_PROJECTION, null, null, null);
                        if (accountCursor != null) {
                            if (accountCursor.moveToFirst()) {
                                account = Account.builder().buildFrom(accountCursor);
                            } else {
                                // A query that finds no row drops the entry. The continue still
                                // runs the finally block, so the cursor is closed before the next
                                // string.
                                continue;
                            }
                        } else {
                            throw new IllegalStateException(
                                    "Unable to locate account for uri: "
                                            + EmailLog.uriToString(accountUri));
                        }
                        final Uri folderUri = Uri.parse(parts[1]);
                        final Folder folder;
                        folderCursor = context.getContentResolver().query(folderUri,
                                UIProvider.FOLDERS_PROJECTION, null, null, null);
                        if (folderCursor != null) {
                            if (folderCursor.moveToFirst()) {
                                folder = new Folder(folderCursor);
                            } else {
                                // A folder that no longer exists drops the entry the same way as a
                                // missing account.
                                continue;
                            }
                        } else {
                            throw new IllegalStateException(
                                    "Unable to locate folder for uri: "
                                            + EmailLog.uriToString(folderUri));
                        }
                        final NotificationKey notificationKey = new NotificationKey(account, folder);
                        final int unreadCount = Integer.parseInt(parts[2]);
                        final int unseenCount = Integer.parseInt(parts[3]);
                        putEntry(notificationKey, unreadCount, unseenCount);
                    } finally {
                        if (accountCursor != null) {
                            accountCursor.close();
                        }
                        if (folderCursor != null) {
                            folderCursor.close();
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds the whole persisted set from the current entries rather than editing it, so
         * keys removed from the map disappear from storage on the next save. This is the inverse
         * of load.
         */
        private synchronized void save(Context context) {
            final Set<String> entrySet = Sets.a();
            for (final NotificationKey notificationKey : getKeys()) {
                final Integer unreadCount = getUnreadCount(notificationKey);
                final Integer unseenCount = getUnseenCount(notificationKey);
                // An entry removed between reading the key and reading its counts yields null here
                // and is left out instead of failing.
                if (unreadCount == null || unseenCount == null) {
                    continue;
                }
                // A null URI becomes an empty string, which load later fails to resolve, so that
                // entry is dropped on reload.
                final String[] parts = new String[] {
                        toStringOrEmpty(notificationKey.account.uri),
                        toStringOrEmpty(notificationKey.folder.folderUri),
                        unreadCount.toString(),
                        unseenCount.toString(),
                };
                entrySet.add(TextUtils.join(" ", parts));
            }
            MailPrefs.get(context).cacheActiveNotificationSet(entrySet);
        }

        private String toStringOrEmpty(Object o) {
            return o == null ? "" : o.toString();
        }
    }

    /**
     * Refreshes notifications in place after a language change: the bidi formatter is recreated,
     * the active notifications are copied with their action titles rebuilt, the controller is
     * told, and each copy is posted again under its old id, replacing the one on screen.
     */
    public static void resendNotificationsOnLocaleChange(Context context) {
        EmailLog.debug(LOG_TAG, "cancelAndResendNotificationsOnLocaleChange");
        bidiFormatter = BidiFormatter.getInstance();
        NotificationManager nm = ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // The snapshot is taken before nm is null-checked; with a null manager it comes back empty
        // and nothing is posted again.
        SparseArray<Notification> emailNotifications = getEmailNotificationsSnapshot(nm, context);
        EmailNotificationController.getInstance(context).onLocaleChanged();
        if (nm != null) {
            for (int i = 0; i < emailNotifications.size(); ++i) {
                nm.notify(emailNotifications.keyAt(i), emailNotifications.valueAt(i));
            }
        }
    }

    /**
     * Rebuilds notifications from the stored counts. A null account or folder acts as a wildcard,
     * so passing both as null resends every stored account. Each match goes through
     * validateNotifications with getAttention and isResend both true.
     */
    public static void resendNotifications(Context context, boolean cancelExistingNotifications,
            Uri account, FolderUri folder) {
        EmailLog.info(LOG_TAG,
                "resendNotifications cancelExisting: %b, account: %s, folder: %s",
                cancelExistingNotifications,
                account == null ? null : EmailLog.sanitizeName(LOG_TAG, account.toString())
                , folder != null ? EmailLog.sanitizeName(LOG_TAG, folder.toString()) : null);
        if (cancelExistingNotifications) {
            EmailLog.debug(LOG_TAG, "resendNotifications - cancelling all");
            // Clears everything first, so each later validateNotifications call finds no active
            // summary or child and posts them all again.
            NotificationManagerCompat.from(context).cancelAll();
            // The controller's alert notification is cancelled as well, and the flag is reset so
            // it isn't cancelled twice.
            if (Hints.alertNotificationShown) {
                EmailNotificationController.getInstance(context).cancelNotification(3);
                Hints.alertNotificationShown = false;
            }
        }
        final NotificationMap notificationMap = getNotificationMap(context);
        for (final NotificationKey notificationKey : notificationMap
                .getKeys()) {
            final Account keyAccount = notificationKey.account;
            final Folder keyFolder = notificationKey.folder;
            // Keys restored by load always carry both, but a key without account or folder can't
            // be rebuilt, so it is skipped.
            if (keyAccount == null || keyFolder == null) {
                continue;
            }
            // The account filter is compared with the key's account URI and the folder filter with
            // its FolderUri; any mismatch skips the key.
            if ((account != null && !Objects.equal(account, notificationKey.account.uri))
                    || (folder != null && !Objects.equal(folder, keyFolder.folderUri))) {
                    EmailLog.debug(LOG_TAG,
                            "resendNotifications - not resending %s / %s because it doesn't match %s / %s",
                            notificationKey.account.uri, keyFolder.folderUri, account, folder);
                    continue;
            }
            final Integer unreadCount = notificationMap.getUnreadCount(notificationKey);
            // A missing count becomes 0. With unseen at 0, validateNotifications only checks
            // whether to cancel the group and returns.
            final int unread = unreadCount != null ? unreadCount.intValue() : 0;
            final Integer unseenCount = notificationMap.getUnseenCount(notificationKey);
            final int unseen = unseenCount != null ? unseenCount.intValue() : 0;
            EmailLog.debug(LOG_TAG,
                    "resendNotifications - resending account:%s, folder:%s, unread:%d, unseen:%d",
                    keyAccount.getEmailAddress(), keyFolder.folderUri, unread, unseen);
            validateNotifications(context, keyFolder, keyAccount, true, unread, unseen, true);
        }
    }

    /**
     * Entry point that hands the work to MailIntentService as an intent limited to this package,
     * with extras unread-count, unseen-count, account, folder and get-attention. A null account or
     * folder drops the request without logging.
     */
    public static void sendNewEmailIndicator(Context mContext, int unreadCount,
            int unseenCount, Account account, Folder folder, boolean getAttention) {
        if (account == null || folder == null)
            return;
        EmailLog.info(LOG_TAG, "handle new email, account: %s, folder: %s", account.getEmailAddress(),
                folder.name);
        Intent intent = new Intent("com.android.mail.action.SEND_SET_NEW_EMAIL_INDICATOR");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_UNREAD_COUNT, unreadCount);
        intent.putExtra(EXTRA_UNSEEN_COUNT, unseenCount);
        intent.putExtra("account", account);
        intent.putExtra("folder", folder);
        intent.putExtra("get-attention", getAttention);
        MailIntentService.getInstance(mContext).enqueue(intent);
    }

    /**
     * Applies the counts immediately. Unlike sendNewEmailIndicator it has no null check: the log
     * line reads the account and folder, so both must be non-null.
     */
    public static void setNewEmailIndicator(Context mContext, int unreadCount, int unseenCount,
            Account account, Folder folder, boolean getAttention) {
        EmailLog.debug(LOG_TAG,
                "setNewEmailIndicator unreadCount = %d, unseenCount = %d, account = %s, folder = %s, getAttention = %b",
                unreadCount, unseenCount, account.getEmailAddress() + "/" + account.getId(),
                folder.name + "/" + folder.id, getAttention);
        validateNotifications(mContext, folder, account, getAttention, unreadCount, unseenCount,
                false);
    }

    /**
     * Queries the account's new messages and builds one child builder per row into notifications,
     * keyed by getNotificationId. It also sets the summary's title, ticker, person tags and count.
     * On a null or empty cursor it returns with the map untouched; validateNotifications then
     * cancels an active group. Any exception is logged and leaves whatever children were added
     * before it.
     */
    private static void configureAccountNotification(Context context, Account account,
            Folder folder, NotificationCompat.Builder builder, Map<Integer, NotificationBuilders>
            notifications, String groupKey) {
        try (Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(EmailContent.NEW_MESSAGES_URI, account.getId()),
                null, null, null, null)) {
            if (cursor == null) {
                EmailLog.debug(LOG_TAG, "configureAccountNotification error for account: %s, cursor == null", account.getEmailAddress());
                return;
            }
            // This count comes from the provider rows and is independent of the unseen count
            // passed to validateNotifications; it drives the title and badge number.
            int unseenCount = cursor.getCount();
            if (unseenCount <= 0) {
                EmailLog.debug(LOG_TAG, "configureAccountNotification error for account: %s, unseenCount <= 0", account.getEmailAddress());
                return;
            }
            final String tickerText = getNewMessagesText(context, unseenCount);
            builder.setContentTitle(tickerText);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            HashSet<String> senderTaggingSet = new HashSet<String>();
            ArrayList<String> senders = new ArrayList<>();
            // Safe without checking the result, because the count above is at least 1.
            cursor.moveToFirst();
            // getColumnIndex returns -1 for a missing column, and reading index -1 throws; the
            // catch at the end turns that into a logged failure with no notification.
            int timeStampColumn = cursor.getColumnIndex("timeStamp");
            int fromColumn = cursor.getColumnIndex("fromList");
            final int idColumn = cursor.getColumnIndex("_id");
            final int flagLoadedIndex = cursor.getColumnIndex("flagLoaded");
            final int snippetColumnIndex = cursor.getColumnIndex("snippet");
            int subjectColumnIndex = cursor.getColumnIndex("subject");
            int textContentIndex = cursor.getColumnIndex("textContent");
            int htmlContentIndex = cursor.getColumnIndex("htmlContent");
            final String vivo_empty_content = context.getResources().getString(R.string.email_empty_content);
            final String no_subject = context.getString(R.string.no_subject);
            StringBuilder logSb = new StringBuilder(EmailLog.format("create notification for account:%s", account.getEmailAddress()));
            long latestTimeStamp = 0;
            do {
                final long messageId = cursor.getLong(idColumn);
                final String subject = cursor.getString(subjectColumnIndex);
                final String textContent = cursor.getString(textContentIndex);
                final String htmlContent = cursor.getString(htmlContentIndex);
                final String snippet = cursor.getString(snippetColumnIndex);
                final int loadedState = cursor.getInt(flagLoadedIndex);
                // Running maximum over the rows read so far, so each child's time is the newest
                // seen up to and including its own row. Rows timed 100, 300 and 200 give children
                // times 100, 300 and 300.
                if(cursor.getLong(timeStampColumn) > latestTimeStamp) {
                    latestTimeStamp = cursor.getLong(timeStampColumn);
                }
                // The senders list only drops repeated display strings; person tagging uses the
                // bare addresses collected into senderTaggingSet.
                String senderAddress = getSenderAddress(cursor.getString(fromColumn));
                if(!senders.contains(senderAddress)) {
                    senders.add(senderAddress);
                }
                collectSenderEmails(senderAddress, senderTaggingSet);

                // One summary line per message: the bidi-wrapped sender, then the snippet with any
                // leading [tag] shortened.
                final CharSequence from = formatNotificationText(context,
                        new SpannableStringBuilder(
                                getWrappedFromString(senderAddress)).toString(),
                        formatFilteredTag(context, snippet), snippet);
                inboxStyle.addLine(from);
                String text;

                // The child body is the subject or the no-subject text, an ideographic space and a
                // newline, then the preview or the empty-content text. For subject "Hi" and body
                // "See you", that gives "Hi", U+3000, newline, "See you".
                String style_text = TextUtils.isEmpty(subject) ? no_subject : subject;
                text = getPreviewText(snippet, textContent, htmlContent);
                text = style_text + "\u3000\n" + (TextUtils.isEmpty(text) ? vivo_empty_content : text);
                // The channel id is the digest of the account address, the same string used as the
                // group key, so each account posts its children on its own channel.
                NotificationCompat.Builder childBuilder = new NotificationCompat.Builder(context, digestString(account.getEmailAddress()));
                final NotificationCompat.Style bigText = createBigTextStyle(senderAddress, text);
                childBuilder.setStyle(bigText);
                childBuilder.setCategory(DA_CATEGORY);
                applyNotificationDefaults(context, childBuilder);
                childBuilder.setContentTitle(senderAddress);
                childBuilder.setContentText(text);
                // Shares the summary's group key so the system bundles this child under the
                // account summary.
                childBuilder.setGroup(groupKey);
                childBuilder.c(true);
                childBuilder.setWhen(latestTimeStamp);
                childBuilder.c((CharSequence) account.getEmailAddress());
                configureNotificationActions(context, childBuilder, account,
                        folder, messageId);
                // The id depends only on the address and the message id, so rebuilding the same
                // message reuses the id and replaces its notification.
                final int notificationId = getNotificationId(account, messageId);
                logSb.append(EmailLog.format("; success, notificationId:%d", notificationId));
                NotificationCompat.WearableExtender tmpWearableExtender =
                        new NotificationCompat.WearableExtender();
                // Keyed by notification id; a repeated id overwrites the earlier child in this
                // map.
                notifications.put(notificationId, NotificationBuilders.create(childBuilder, tmpWearableExtender, loadedState, messageId));
            } while (cursor.moveToNext());
            EmailLog.debug(LOG_TAG, logSb.toString());
            // With a folder name the ticker uses the folder-prefixed format; otherwise it is the
            // plain new-message count text.
            builder.setTicker(folder.name != null ?
                    context.getResources().getString(R.string.label_notification_ticker,
                            folder.name, tickerText) : tickerText);

            addMailtoTags(builder, senderTaggingSet);

            // A badge number is shown only when more than one message is new.
            if (unseenCount > 1) {
                builder.setNumber(unseenCount);
            }
        } catch (Exception e) {
            EmailLog.warn(LOG_TAG, e, "show notification fail:" + e.getMessage());
        }
    }

    /**
     * Preview order: a snippet of the plain-text body, then a snippet of the HTML body (passing
     * true for it), then the stored snippet column. Each source is used only if it yields a
     * non-empty result, so the result can still be null or empty, which the caller replaces with
     * the empty-content text.
     */
    private static String getPreviewText(String snippet, String textContent, String htmlContent) {
        String tmpText = null;
		if (!TextUtils.isEmpty(textContent)) {
			tmpText = TextUtilities.makeSnippet(textContent, false, PREVIEW_LENGTH);
			if (!TextUtils.isEmpty(tmpText)) {
				return tmpText;
			}
		}
		if (!TextUtils.isEmpty(htmlContent)) {
			tmpText = TextUtilities.makeSnippet(htmlContent, true, PREVIEW_LENGTH);
			if (!TextUtils.isEmpty(tmpText)) {
				return tmpText;
			}
		}
        return snippet;
    }

	/**
	 * Loads one message through the provider's /uimessage/<id> path. Returns null when no row
	 * matches or when the query throws; the exception is logged, not rethrown.
	 */
	public static Message getMessageById(Context context, long messageId) {
		Message message = null;
		String uriStrBuilder = EmailContent.CONTENT_URI + "/uimessage";
		Uri uri = Uri.parse(uriStrBuilder).buildUpon().appendPath(String.valueOf(messageId)).build();
		try (Cursor cursor = context.getContentResolver().query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null)) {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					message = new Message(cursor);
				}
			}
		} catch (Exception e) {
			EmailLog.logException(LOG_TAG, e, "getMessageById error, messageId:%d",
					messageId);
		}
		return message;
	}

    /**
     * Attaches the click intent and the read, reply and delete buttons to one child, plus a delete
     * intent sent when the child is dismissed. Every PendingIntent uses getNotificationId as its
     * request code, so different messages never share one. Intents of the same message differ by
     * action, so they stay distinct as well.
     */
    private static void configureNotificationActions(Context context,
            NotificationCompat.Builder builder, Account account, Folder folder, long messageId) {
        final Intent openIntent = createViewConversationIntent2(context,
                account, folder, messageId);
        // Without an account, folder or folder URI there is no click intent, and tapping the child
        // opens nothing.
        if (openIntent != null) {
            builder.setContentIntent(
                    createIntentWithNotificationFlag(context, account,
                    messageId,
                    openIntent));
        }
        NotificationCompat.Action.Builder action_builder = new NotificationCompat.Action.Builder(0,
                getActionLabel(context, ACTION_MARK_NEW_MAIL_AS_READ),
                createActionPendingIntent(context, account, folder, messageId, ACTION_MARK_NEW_MAIL_AS_READ));
        // Each action records which mail action it is, so getEmailNotificationsSnapshot can
        // rebuild its title after a language change.
        Bundle extras = new Bundle(1);
        extras.putString(EXTRA_KEY_NEW_MAIL_ACTION, ACTION_MARK_NEW_MAIL_AS_READ);
        builder.addAction(action_builder.addExtras(extras).build());
        // The reply intent targets the message's /uimessage/<id> URI under the email authority.
        final Intent replyIntent = Intents.createReplyIntent(context, account, messageId, Uri.parse("content://" + EmailContent.AUTHORITY + "/uimessage/" + messageId));
        action_builder = new NotificationCompat.Action.Builder(1,
                getActionLabel(context, ACTION_NEW_MAIL_REPLY),
                TargetSdkAdapter.getPendingIntent(context, getNotificationId(account, messageId), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT, 2));
        extras = new Bundle(1);
        extras.putString(EXTRA_KEY_NEW_MAIL_ACTION, ACTION_NEW_MAIL_REPLY);
        builder.addAction(action_builder.addExtras(extras).build());
        action_builder = new NotificationCompat.Action.Builder(1,
                getActionLabel(context, ACTION_NEW_MAIL_QUICK_DELETE),
                createActionPendingIntent(context, account, folder, messageId, ACTION_NEW_MAIL_QUICK_DELETE));
        extras = new Bundle(1);
        extras.putString(EXTRA_KEY_NEW_MAIL_ACTION, ACTION_NEW_MAIL_QUICK_DELETE);
        builder.addAction(action_builder.addExtras(extras).build());
        // Sent when the user dismisses this child on its own; it carries only the message id.
        final Intent deleteIntent = new Intent(ACTION_CLEAR_SINGLE_MAIL_NOTIFICATION);
        deleteIntent.setPackage(context.getPackageName());
        deleteIntent.putExtra("extra_message_id", messageId);
        builder.setDeleteIntent(TargetSdkAdapter.getPendingIntent(context, getNotificationId(account, messageId), deleteIntent, 0, 3));
    }

    /**
     * Builds the intent for the read and delete buttons, with account, folder, message id and a
     * notification flag. FLAG_UPDATE_CURRENT refreshes those extras when the same message's
     * notification is rebuilt.
     */
    private static PendingIntent createActionPendingIntent(Context context, Account account,
                                                          Folder folder, long messageId, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("account", account);
        intent.putExtra("folder", folder);
        intent.putExtra("extra_message_id", messageId);
        intent.putExtra("notification", true);
        return TargetSdkAdapter
                .getPendingIntent(context, getNotificationId(account, messageId), intent, PendingIntent.FLAG_UPDATE_CURRENT, 3);
    }

    /**
     * Maps a mail action to its localized, theme-coloured label via formatActionLabel. A null or
     * unknown action gives an empty string. The colour is read before the null check, so Context
     * must be valid even then.
     */
    private static CharSequence getActionLabel(Context context, String action) {
        int actionLabelColor = ContextCompat.getColor(context, R.color.app_theme_color);
        if (action == null) {
            return "";
        }
        String label;
        switch (action) {
            case ACTION_MARK_NEW_MAIL_AS_READ:
                label = context.getString(R.string.swipe_menu_read);
                break;
            case ACTION_NEW_MAIL_QUICK_DELETE:
                label = context.getString(R.string.delete);
                break;
            case ACTION_NEW_MAIL_REPLY:
                label = context.getString(R.string.reply);
                break;
            default:
                return "";
        }
        return EmailNotificationController.formatActionLabel(CharSequenceEx.withColor(label, actionLabelColor));
    }

    static int getNotificationId(final Account account, long messageId) {
        return (account.getEmailAddress() + messageId).hashCode();
    }

    /**
     * Sets the generic mail icon and theme colour. On Android O and later it switches to the SVG
     * icon and stores the summary icon resource in the extras.
     */
    public static void applyNotificationDefaults(Context context, NotificationCompat.Builder builder) {
        builder.setSmallIcon(R.drawable.stat_notify_email_generic);
        builder.setColor(context.getResources().getColor(R.color.app_theme_color, null));
        if (Android.IS_O_OR_LATER) {
            Bundle extra = new Bundle(1);
            extra.putInt(KEY_SUMMARY_ICON, R.drawable.notification_icon);
            builder.a(extra);
            builder.setSmallIcon(R.drawable.notification_icon_svg);
        }
    }

    /**
     * Writes to the same preference file as the timestamp helpers but under the raw key, with no
     * prefix.
     */
    public static void setSharedPreferenceLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns -1 when the key was never written.
     */
    public static long getSharedPreferenceLong(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, -1L);
    }

    /**
     * Reads the prefixed key, for example key_account_recently_message_timeStamp_7 for account id
     * 7; returns -1 when absent.
     */
    public static long getRecentMessageTimestamp(Context context, String accountInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(SHARED_PREFERENCES_KEY_PREFIX + accountInfo, -1L);
    }

    public static void setRecentMessageTimestamp(Context context, String accountInfo, long timestamp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(SHARED_PREFERENCES_KEY_PREFIX + accountInfo, timestamp);
        editor.apply();
    }

    /**
     * For every account, copies the value stored under the bare account id into the prefixed
     * recent-message key. An account with no stored value gets -1 written explicitly.
     */
    public static void refreshAccountTimestamps(final Context context) {
        Extensions.from(AppDataFactory.getInstance().getAccounts())
                .forEach(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        com.android.emailcommon.provider.Account account =
                                (com.android.emailcommon.provider.Account) o;
                        String accountInfo = String.valueOf(account.getId());
                        long sharedPreferenceLong = getSharedPreferenceLong(context, accountInfo);
                        setRecentMessageTimestamp(context, accountInfo, sharedPreferenceLong);
                    }
                });
    }

    private final static String SHARED_PREFERENCES_FILE_NAME = "notification_shared_preferences";
    private final static String SHARED_PREFERENCES_KEY_PREFIX = "key_account_recently_message_timeStamp_";

    /**
     * Decides whether and how to show one account's notifications, with gates in this order: the
     * migration window, a notification manager, a non-zero unseen count, the global enable switch
     * and quiet hours. It then builds the summary and children, picks sound and vibration, posts
     * the summary only when it isn't already active, posts or skips each child, and saves the
     * counts. Exceptions after the manager check are caught and logged.
     */
    private static void validateNotifications(Context context, Folder folder, Account account, boolean
                                              sendAttention, int unreadCount, int unseenCount, boolean isResend) {

        // While migration is unfinished, notify only when a migration time exists and the first
        // new message was received at or after it, so mail that arrived earlier doesn't alert.
        if (!VivoPreferences.getInstance(context).isMigrationFinished()) {
            long migrateTimeStamp = VivoPreferences.getInstance(context).getMigrationTime();
            if (migrateTimeStamp <= 0) {
                EmailLog.debug(LOG_TAG, "Notification is not allow send  old to new");
                return;
            }
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(ContentUris.withAppendedId(EmailContent.NEW_MESSAGES_URI, account.getId()), null, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    EmailLog.debug(LOG_TAG, "Notification is not allow send, no new message");
                    return;
                }
                Message message = new Message(cursor);
                EmailLog.debug(LOG_TAG, "message.dateReceivedMs = " + message.dateReceivedMs);
                EmailLog.debug(LOG_TAG, "emailBackupTime = " + migrateTimeStamp);
                if(message.dateReceivedMs < migrateTimeStamp) {
                    EmailLog.debug(LOG_TAG, "Notification is not allow send");
                    return;
                }
            } catch (Exception e) {
                EmailLog.debug(LOG_TAG, "Notification is not allow send,failed\uff1a" + e);
                return;
            } finally {
                // The cursor is closed on every path out, including the early returns inside the
                // try block.
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        final NotificationManager nm = ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        if (nm == null) {
            EmailLog.debug(LOG_TAG, "NM null is not expect, account:%s, folder:%s",
                    account.getEmailAddress(), folder.folderUri);
            return;
        }
        MailPrefs mailPrefs = MailPrefs.get(context);
        // Clamps unseen to at most unread; unread 3 with unseen 5 becomes 3.
        unseenCount = (unseenCount <= unreadCount ? unseenCount : unreadCount);
        try {
            final String groupKey = getGroupKey(account);
            final int groupId = getGroupNotificationId(groupKey);
            // Nothing is new, so the summary is cancelled, but only after the delayed check in
            // cancelGroupNotification finds no children left.
            if (unseenCount == 0) {
                EmailLog.debug(LOG_TAG,
                        "validateNotifications - unseenCount is 0, check cancelling account:%s,folder:%s",
                        account.getEmailAddress(), folder.folderUri);
                cancelGroupNotification(nm, groupKey, getGroupNotificationId(groupKey));
                return;
            }
            final NotificationCompat.Builder summaryNotificationBuilder = new NotificationCompat.Builder(context, digestString(account.getEmailAddress()));
            applyNotificationDefaults(context, summaryNotificationBuilder);
            summaryNotificationBuilder.setTicker(account.getDisplayName());
            summaryNotificationBuilder.f(NotificationCompat.PRIORITY_DEFAULT);
            summaryNotificationBuilder.setCategory(DA_CATEGORY);
            summaryNotificationBuilder.c((CharSequence) account.getEmailAddress());
            summaryNotificationBuilder.setGroupSummary(true);
            summaryNotificationBuilder.setGroup(groupKey);
            // A stored time means the summary was shown before; keep its time and skip alerting again
            long nm_noti_time = NotificationActionUtils.notificationTimestamps.get(groupId);
            // Zero is treated as no stored time: the summary gets the current time and is eligible
            // to alert below.
            long notificationTime = nm_noti_time;
            if (nm_noti_time == 0) {
                notificationTime = System.currentTimeMillis();
            }
            summaryNotificationBuilder.setWhen(notificationTime);
            summaryNotificationBuilder.c(true);
            // The stored time is removed once read, so it affects only this rebuild.
            NotificationActionUtils.notificationTimestamps.delete(groupId);
            // Dismissing the whole summary sends this intent with markSeen set. Its data is
            // derived from the folder URI, which takes part in intent matching, and its request
            // code is the group id.
            final Intent clearNotificationIntent = new Intent(ACTION_CLEAR_NEW_MAIL_NOTIFICATIONS);
            clearNotificationIntent.setPackage(context.getPackageName());
            clearNotificationIntent.setData(Uris.forPackage(
                    context, folder.folderUri.fullUri));
            clearNotificationIntent.putExtra("account", account);
            clearNotificationIntent.putExtra("folder", folder);
            clearNotificationIntent.putExtra(EXTRA_MARK_SEEN, true);
            summaryNotificationBuilder.setDeleteIntent(TargetSdkAdapter.getPendingIntent(context, groupId, clearNotificationIntent, 0, 3));
            final FolderPreferences folderPreferences = new FolderPreferences(
                    context, account.getAccountId(), folder);
            // Only for the account's default inbox does an account-level inbox setting get moved
            // into the folder preferences.
            if (folder.folderUri.getComparisonUri().equals(account.settings.defaultInbox)) {
                final AccountPreferences accountPreferences = new AccountPreferences(context,
                        account.getAccountId());
                initFolderPreferences(accountPreferences, folderPreferences);
            }

            // Returns after the summary builder exists but before anything is posted or recorded,
            // so the counts aren't saved while notifications are off.
            if (!mailPrefs.isNotificationEnabled()) {
                EmailLog.debug(LOG_TAG,
                        "NotifyOpen=false, Don't notify , account:%s, folder:%s",
                        account, folder);
                return;
            }
            // The times are zero-padded "HH:mm" strings, so string order matches time order and
            // both bounds are inclusive. For 13:00–14:00, 13:30 is quiet. For 22:00–07:00 the
            // start sorts after the end, so the second branch applies: 23:15 and 06:30 are quiet
            // and 12:00 is not.
            if (mailPrefs.isQuietTimeEnabled()) {
                // Get the mute info
                final String quiteStart = mailPrefs.getQuietTimeStart();
                final String quiteEnd = mailPrefs.getQuietTimeEnd();
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                final String curTime = sdf.format(new Date());

                if (quiteStart.compareToIgnoreCase(quiteEnd) <= 0) {
                    if ((quiteStart.compareToIgnoreCase(curTime) <= 0)
                            && (quiteEnd.compareToIgnoreCase(curTime) >= 0)) {
                        EmailLog.debug(LOG_TAG, "Don't notify ,for the same day, account:%s, folder:%s",
                                account, folder);
                        return;
                    }
                } else {
                    if ((quiteStart.compareToIgnoreCase(curTime) <= 0)
                            || (quiteEnd.compareToIgnoreCase(curTime) >= 0)) {
                        EmailLog.debug(LOG_TAG, "Don't notify, for other day, account:%s, folder:%s",
                                account, folder);
                        return;
                    }
                }
            }

            final boolean vibrate = mailPrefs.isVibrateEnabled();
            String ringtoneUriStr = mailPrefs.getRingtoneUri();
            // An empty value or "system_uri" means the system default notification sound,
            // "silent_uri" means no sound, and anything else is parsed later as a ringtone URI.
            if (StringCompat.isEmpty(ringtoneUriStr)
                    || "system_uri".equals(ringtoneUriStr)) {
                Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(
                        context, RingtoneManager.TYPE_NOTIFICATION);
                if (defaultUri != null) {
                    ringtoneUriStr = defaultUri.toString();
                }
            } else if ("silent_uri".equals(ringtoneUriStr)) {
                ringtoneUriStr = null;
            }

            final Map<Integer, NotificationBuilders> notifications = new ArrayMap<Integer,
                    NotificationBuilders>();

            // Fills notifications with one builder per new message; the map stays empty if the
            // query fails or finds no rows.
            configureAccountNotification(context, account, folder, summaryNotificationBuilder, notifications, groupKey);
            if (isResend) {
                summaryNotificationBuilder.b(true);
            }

            EmailLog.debug(LOG_TAG, "Account: %s vibrate: %s", account.getEmailAddress(),
                    Boolean.toString(vibrate));
            int defaults = 0;
            Uri notificationSound = null;// Don't play notification sound
            // by default.
            if (sendAttention && nm_noti_time == 0L
                    && new AccountPreferences(context, account.getAccountId()).areNotificationsEnabled()) {
                defaults |= vibrate ? Notification.DEFAULT_VIBRATE : 0;
                notificationSound = TextUtils.isEmpty(ringtoneUriStr) ? null
                        : Uri.parse(ringtoneUriStr);
                EmailLog.info(LOG_TAG, "New email in %s vibrateWhen: %s, playing notification: %s",
                        account.getEmailAddress(), vibrate, ringtoneUriStr);
            }
            // Lights are always added. The defaults reach a child only together with a sound URI,
            // so when no sound is chosen, for example with a silent ringtone, no defaults are
            // applied to any child.
            defaults |= Notification.DEFAULT_LIGHTS; // Always show LED
            // A summary that was already shown gets no ticker, so rebuilding it doesn't scroll the
            // text again.
            if (nm_noti_time != 0L) {
                summaryNotificationBuilder.setTicker(null);
            }
            // The lock-screen public version shows only the count and account name. Its content
            // intent is null, and it joins the group only when more than one message is new.
            summaryNotificationBuilder.setPublicVersion(buildGroupSummaryNotification(context, account, notificationTime, unseenCount, unreadCount, null));
            boolean isGroupNotificationExist = isNotificationActive(nm, groupId);
            // The summary is posted only on Android O and later, only when it isn't already
            // active, and only when there is at least one child. An active summary is never
            // reposted here.
            if (!isGroupNotificationExist && Android.IS_O_OR_LATER && notifications.size() > 0) {
                postNotification(context, nm, groupId, summaryNotificationBuilder.build());
                LocaleRequest.getInstance(context).t029_001_02_018();
                EmailLog.debug(LOG_TAG, "validateNotifications notify group, groupKey:" + groupKey);
            } else {
                EmailLog.debug(LOG_TAG, "validateNotifications not notify group, groupKey:%s, for exist:%s, OLaterEq:%s, new notification size:%s", groupKey, isGroupNotificationExist, Android.IS_O_OR_LATER, notifications.size());
            }
            // An active summary with nothing to show under it is cancelled through the delayed
            // check.
            if (notifications.isEmpty() && isGroupNotificationExist) {
                EmailLog.debug(LOG_TAG, "check cancel group when create notification is empty, group:%s", groupKey);
                cancelGroupNotification(nm, groupKey, groupId);
                return;
            }
            final StringBuilder logSb = new StringBuilder(EmailLog.format("validate for account:%s", account.getEmailAddress()));
            for (final Map.Entry<Integer, NotificationBuilders> entry : notifications
                    .entrySet()) {
                final Integer notificationId = entry.getKey();
                final NotificationBuilders notificationBuilders = entry.getValue();
                final NotificationActionUtils.NotificationAction undoableAction =
                        NotificationActionUtils.undoNotifications.get(notificationId);
                // A pending undo for this id wins: the child isn't posted, and on a resend the
                // undo notification is shown again instead.
                if (undoableAction != null) {
                    if (isResend) {
                        NotificationActionUtils.resendUndoNotification(context, undoableAction);
                    }
                    logSb.append(EmailLog.format("not notify for undoableAction, notification:%d", notificationId));
                    continue;
                }
                notificationBuilders.builder.extend(notificationBuilders.extender);
                notificationBuilders.builder.setTicker(account.getEmailAddress());
                if (notificationSound != null) {
                    notificationBuilders.builder.setSound(notificationSound);
                    notificationBuilders.builder.setDefaults(defaults);
                }
                // An already visible child is replaced only once its message is loaded, then
                // marked seen. A new child is always posted and marked seen only if loaded.
                if (isNotificationActive(nm, notificationId)) {
                    if (notificationBuilders.isLoaded()) {
                        // Notification_on loaded state, always resend
                        EmailLog.debug(LOG_TAG, "show notification repeat when message load completed, notificationId:%s", notificationId);
                        postNotification(context, nm, notificationId, notificationBuilders.builder.build());
                        markMessageAsRead(context, notificationBuilders.messageId);
                    } else {
                        EmailLog.debug(LOG_TAG, "show notification repeat not loaded, ignore");
                    }
                } else {
                    EmailLog.debug(LOG_TAG, "show notification, notificationId:%s, loaded:%s", notificationId, notificationBuilders.isLoaded());
                    postNotification(context,nm,notificationId, notificationBuilders.builder.build());

                    LocaleRequest.getInstance(context).t029_001_02_018();
                    if(notificationBuilders.isLoaded()){
                        markMessageAsRead(context,notificationBuilders.messageId);
                    }
                }
                // Counts are recorded only after at least one child is handled without a pending
                // undo; each pass writes the same key and the same values.
                final NotificationMap notificationMap = getNotificationMap(context);
                notificationMap.putEntry(new NotificationKey(account, folder),
                        unreadCount, unseenCount);
            }
            EmailLog.debug(LOG_TAG, logSb.toString());
            // Saved even when no entry changed, keeping storage in line with the in-memory map.
            final NotificationMap notificationMap = getNotificationMap(context);
            notificationMap.save(context);
        } catch (Exception e) {
            EmailLog.warn(LOG_TAG, e, "validateNotifications exception : " + e.getMessage());
        }
    }

    /**
     * All posting goes through this one method; the context is passed in but not used.
     */
    private static void postNotification(Context context, NotificationManager nm, int notificationId, Notification notification) {
        nm.notify(notificationId, notification);
    }
    /**
     * Builds a separate high-priority notification, here used as the summary's public version. Its
     * channel comes from preferences rather than the per-account digest, its badge is the unread
     * count, and its title is the plural new-message text for groupCount. It joins the account
     * group only when groupCount is above 1.
     */
    private static Notification buildGroupSummaryNotification(Context context, final Account account,
                                                              long when, int groupCount, int unreadCount, PendingIntent intent) {
        boolean isGroup = groupCount > 1;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getNotificationChannelId(context))
                .setContentTitle(getNewMessagesText(context, groupCount))
                .setContentText(account.getDisplayName())
                .setContentIntent(intent)
                .setNumber(unreadCount)
                .f(NotificationCompat.PRIORITY_HIGH)
                .setCategory(DA_CATEGORY)
                .setWhen(when);
        applyNotificationDefaults(context, builder);
        if (isGroup) {
            builder.setGroup(getGroupKey(account));
            builder.setGroupSummary(true);
        }
        return builder.build();
    }
    /**
     * Same value as NotificationKey.groupKey and digestString of the address, so group keys,
     * channel ids and summary ids all line up for an account.
     */
    private static String getGroupKey(Account account) {
        return hashAccountName(account.getEmailAddress());
    }
    private static String hashAccountName(String accountName) {
        return Digests.hexDigest(accountName.getBytes());
    }
    /**
     * The summary id is the group key's hash, so every path that cancels a summary must derive the
     * key from the same address digest.
     */
    public static int getGroupNotificationId(String groupKey) {
        return groupKey.hashCode();
    }
    /**
     * Example: a count of 3 selects the plural form for 3 and formats 3 into it.
     */
    private static String getNewMessagesText(Context context, int groupCount) {
        return context.getResources().getQuantityString(R.plurals.new_messages, groupCount, groupCount);
    }
    /**
     * The notification extra is added only while the PendingIntent is created and removed
     * afterwards, so the Intent passed in ends up without it.
     */
    private static PendingIntent createIntentWithNotificationFlag(Context context, Account account,
                                                                  long messageId, Intent intent) {
        intent.putExtra("notification", true);
        final PendingIntent pendingIntent = TargetSdkAdapter
                .getPendingIntent(context, getNotificationId(account, messageId), intent, PendingIntent.FLAG_UPDATE_CURRENT, 2);
        intent.removeExtra("notification");
        return pendingIntent;
    }

    /**
     * Returns null, after logging, when the account, folder or folder URI is missing.
     */
    private static Intent createViewConversationIntent2(Context context, Account account,
            Folder folder, long messageId) {
        if (folder != null && account != null) {
            final Uri contentUri = folder.folderUri.fullUri;
            if (contentUri != null) {
                return Intents.createViewMessageIntent(context, messageId, contentUri, account);
            }
        }

        EmailLog.error(LOG_TAG,
                "createViewConversationIntent(): Null account or folder.  account: %s folder: %s",
                account, folder);
        return null;
    }

    /**
     * Adds a mailto: person for each distinct non-empty address. Duplicates were already dropped
     * by the HashSet.
     */
    private static void addMailtoTags(NotificationCompat.Builder builder,
            HashSet<String> senders) {
        for (String sender : senders) {
            if (TextUtils.isEmpty(sender)) {
                continue;
            }
            StringBuilder sb = new StringBuilder("mailto:");
            sb.append(sender);
            builder.addPerson(sb.toString());
        }
    }

    /**
     * Wrap the from string, to display it inside a notification.
     */
    private static String getWrappedFromString(String from) {
        if (from == null) {
            EmailLog.error(LOG_TAG, "null from string in getWrappedFromString");
            from = "";
        }
        return bidiFormatter.unicodeWrap(from);
    }

    /**
     * Combines the sender and the text into one line, styling each part with the
     * text appearances from R.style.
     */
    private static CharSequence formatNotificationText(Context context, String from,
            String filtered_text, String text) {
        // Falls back to the unfiltered text when tag shortening produced nothing.
        if (TextUtils.isEmpty(filtered_text)) {
            filtered_text = text;
        }
        final TextAppearanceSpan primaryTextSpan = new TextAppearanceSpan(context,
                R.style.NotificationPrimaryText);
        if (TextUtils.isEmpty(from)) {
            return filtered_text;
        } else if (TextUtils.isEmpty(filtered_text)) {
            final SpannableString spannableString = new SpannableString(from);
            spannableString.setSpan(primaryTextSpan, 0,
                    from.length(), 0);
            return spannableString;
        } else {
            final String format = context.getResources().getString(
                    R.string.multiple_new_message_notification_item);
            final TextAppearanceSpan secondaryTextSpan = new TextAppearanceSpan(context,
                    R.style.NotificationSecondaryText);
            final String resultString = String.format(format, from, bidiFormatter.unicodeWrap(filtered_text));
            final SpannableString spannableString = new SpannableString(resultString);
            // Search from the end when the text comes before the sender in the format
            boolean isFilter = true;
            // Example: with format "%1$s: %2$s", sender "Ann" and text "Ann says hi", the result
            // is "Ann: Ann says hi". The sender comes first, so forward search finds it at 0 and
            // the text at 5.
            if (format.indexOf("%2$s") >= format.indexOf("%1$s")) {
                isFilter = false;
            }
            int fromStart = isFilter ? resultString.lastIndexOf(from) : resultString
                    .indexOf(from);
            int filterStart = isFilter ? resultString.lastIndexOf(filtered_text) : resultString
                    .indexOf(filtered_text);
            spannableString.setSpan(primaryTextSpan, fromStart, fromStart
                    + from.length(), 0);
            spannableString.setSpan(secondaryTextSpan, filterStart,
                    filterStart + filtered_text.length(), 0);
            return spannableString;
        }
    }

    /**
     * Brings stored state in line with the existing accounts. With no accounts at all, the map is
     * emptied, saved and every notification is cancelled. Otherwise summaries of removed accounts
     * are cancelled and their keys deleted through the live key view, then the map is saved. A
     * failed account query returns an empty list and so takes the clear-all path.
     */
    public static void updateAccountNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationMap notificationMap = getNotificationMap(context);
        List<String> accountAddress = getAccountAddresses(context);
        if (accountAddress.size() == 0) {
            notificationMap.clear();
            notificationMap.save(context);
            notificationManager.cancelAll();
            EmailLog.debug(LOG_TAG, "updateAccountNotification, clear all notification when no account");
            return;
        }
        Set<NotificationKey> notificationKeys = notificationMap.getKeys();
        for (Iterator<NotificationKey> iterator = notificationKeys.iterator(); iterator.hasNext(); ) {
            NotificationKey notificationKey = iterator.next();
            String groupKey = notificationKey.groupKey;
            if (!accountAddress.contains(notificationKey.account.getEmailAddress())) {
                notificationManager.cancel(getGroupNotificationId(groupKey));
                iterator.remove();
                EmailLog.debug(LOG_TAG, "updateAccountNotification, cancel groupKey:%s", groupKey);
            }
        }
        notificationMap.save(context);
    }

    /**
     * Returns the email addresses of all accounts.
     */
    private static List<String> getAccountAddresses(Context context) {
        List<String> result = new ArrayList<>();
        try (Cursor accountCursor = context
                .getContentResolver().query(com.android.emailcommon.provider.Account.CONTENT_URI,
                        EmailContent.ACCOUNT_PROJECTION, null, null, null)) {
            if (accountCursor != null) {
                while (accountCursor.moveToNext()) {
                    result.add(accountCursor.getString(1));
                }
            }
        } catch (Exception e) {
            EmailLog.logException(LOG_TAG, e, "getAccountAddress error");
        }
        return result;
    }

    /**
     * Handles a dismissed summary or a folder being cleared. With markSeen, the folder is marked
     * seen in the background first. For the combined inbox every stored account's summary is
     * cancelled, the map emptied, timestamps refreshed and the map saved; otherwise only this
     * account is cleared. The account and folder must be non-null, because they are read for
     * logging before any check.
     */
    public static void clearFolderNotification(Context context, Account account, Folder folder, boolean markSeen) {
        NotificationManager nm = ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        if (nm == null) {
            EmailLog.debug(LOG_TAG, "clearFolderNotification, null is not expect, NotificationManager is null, account:", account.getEmailAddress());
            return;
        }
        EmailLog.debug(LOG_TAG, "clearFolderNotification ,Clearing all notifications for account:%s,folder:%s",
                account.getEmailAddress(), folder.name);
        if (markSeen) {
            markFolderSeen(context, folder);
        }
        if(isAllInboxFolder(folder.id)) {
            EmailLog.debug(LOG_TAG, "clearFolderNotification isAllInboxFolder");
            final NotificationMap notificationMap = getNotificationMap(context);
            for (Iterator<NotificationKey> iterator = notificationMap
                    .getKeys().iterator(); iterator.hasNext();) {
                NotificationKey notificationKey = iterator.next();
                nm.cancel(getGroupNotificationId(notificationKey.groupKey));
                iterator.remove();
            }
            refreshAccountTimestamps(context);
            notificationMap.save(context);
        } else {
            clearAllNotificationsForAccount(context, account.getEmailAddress());
        }
    }
    /**
     * Compares with the id EmailProvider computes for this virtual mailbox; any other folder id
     * returns false.
     */
    public static boolean isAllInboxFolder(final long folderId) {
        return EmailProvider.getVirtualMailboxId(268435456L, 0) == folderId;
    }

    /**
     * Mark the conversation at the URI specified as seen so it can be cleared
     * from the seen view.
     */
    public static void markConversationAsReadAndSeen(Context context, Uri conversationUri) {
        EmailLog.debug(LOG_TAG, "markConversationAsReadAndSeen=%s", conversationUri);

        if (conversationUri == null) {
            return;
        }

        final ContentValues values = new ContentValues(2);
        values.put("seen", true);
        values.put("read", true);

        context.getContentResolver().update(conversationUri, values, null, null);
    }

    /**
     * Clear all notifications for the account passed in
     */
    public static void clearAllNotificationsForAccount(Context context, String accountName) {
        EmailLog.debug(LOG_TAG, "Clearing all notifications for %s", accountName);
        final NotificationMap notificationMap = getNotificationMap(context);

        final ImmutableList.Builder<NotificationKey> builder = ImmutableList.builder();
        for (final NotificationKey notificationKey : notificationMap.getKeys()) {
            if (accountName.equals(notificationKey.account.getEmailAddress())) {
                builder.add(notificationKey);
            }
        }
        final ImmutableList<NotificationKey> keys = builder.build();

        for (final NotificationKey notificationKey : keys) {
            // Removal uses account-only equality, so every entry for this account goes regardless
            // of folder.
            notificationMap.removeEntry(notificationKey);
        }
        notificationMap.save(context);

        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(getGroupNotificationId(hashAccountName(accountName)));
        }
    }

    /**
     * Performs the actual mark seen operation on the folder.
     */
    private static void markFolderSeen(Context context, final Folder folder) {
        JobExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (folder.folderUri != null && folder.folderUri.fullUri != null) {
                    try {
                        final Uri uri = folder.folderUri.fullUri;
                        ContentValues values = new ContentValues(1);
                        values.put("seen", 1);
                        context.getContentResolver().update(uri, values, null, null);
                    } catch (Exception e) {
                        EmailLog.logException(LOG_TAG, e, "markSeen error, folder:" + folder.folderUri.fullUri);
                    }
                }
            }
        });
    }

    /**
     * Formats a stored sender for display: EAddress.format of address and name when there is an
     * address, else the friendly form of the name, else the raw input unchanged. A raw from-list
     * with neither address nor name therefore comes back as given.
     */
    private static String getSenderAddress(String address) {
        String fromString;
        EmailAddress emailAddress = EmailAddress.parse(address);
        String email = emailAddress.getAddress();
        if (!TextUtils.isEmpty(email)) {
            fromString = EAddress.format(email, emailAddress.getName());
        } else {
            String name = emailAddress.getName();
            if (!TextUtils.isEmpty(name)) {
                fromString = Address.toFriendly(name);
            } else {
                fromString = emailAddress.getAddress();
                if (TextUtils.isEmpty(fromString)) {
                    fromString = address;
                }
            }
        }
        return fromString;
    }

    /**
     * Parses the display string from getSenderAddress again to pull out the bare address for
     * mailto tagging. Empty input is ignored, and an unparsable one is only logged.
     */
    private static void collectSenderEmails(String address, HashSet<String> s) {
        if (!TextUtils.isEmpty(address)) {
            EmailAddress emailAddress = EmailAddress.parse(address);
            final String email = emailAddress.getAddress();
            if (!TextUtils.isEmpty(email)) {
                s.add(email);
            } else {
                EmailLog.info(LOG_TAG,
                        "Unable to grab email from \"%s\" for notification tagging",
                        EmailLog.sanitizeName(LOG_TAG, address));
            }
        }
    }

    /**
     * Matches on id only. getActiveNotifications lists this app's own notifications, so a null
     * manager or an absent id gives false.
     */
    private static boolean isNotificationActive(NotificationManager nm, int notificationId) {
        if (nm == null) {
            return false;
        }
        StatusBarNotification[] notifications = nm.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == notificationId) {
                return true;
            }
        }
        return false;
    }
    /**
     * Moves the account-level default-inbox setting into the folder preferences once. It is copied
     * only when the folder has no value of its own, and is then cleared at account level either
     * way, so later calls do nothing.
     */
    private static void initFolderPreferences(AccountPreferences accountPreferences,
                                              FolderPreferences folderPreferences) {
        if (accountPreferences.isDefaultInboxNotificationsEnabledSet()) {
            if (!folderPreferences.isNotificationsEnabledSet()) {
                boolean notificationsEnabled = accountPreferences.getDefaultInboxNotificationsEnabled();
                folderPreferences.setNotificationsEnabled(notificationsEnabled);
            }
            accountPreferences.clearDefaultInboxNotificationsEnabled();
        }
    }
    /**
     * Channel used by the public summary version; child and summary builders use the per-account
     * digest instead.
     */
    public static String getNotificationChannelId(Context context) {
        return VivoPreferences.getInstance(context).getNotificationChannelId();
    }

    /**
     * Replaces a leading "[tag]" in the text with a shortened tag using the
     * filtered tag format.
     */
    private static String formatFilteredTag(Context context, String subject) {
        final Resources res = context.getResources();
        final String format = res.getString(R.string.filtered_tag);
        if (!TextUtils.isEmpty(subject) && (subject.charAt(0) == '[')) {
            int index = subject.indexOf(']');
            if (index > 0) {
                final String filtered_text = subject.substring(1, index);
                int filterTextLength = 7;
                StringEx stringEx = StringEx.of(filtered_text, 4);
                final String final_filter_text = stringEx.limit(filterTextLength);
                subject = String.format(format, final_filter_text, subject.substring(index + 1));
            }
        }
        return subject;
    }

    /**
     * Expanded style for a child: the sender as the big title and the subject plus preview as the
     * body.
     */
    public static NotificationCompat.BigTextStyle createBigTextStyle(
            CharSequence title, CharSequence text) {
        return new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(text);
    }

    /**
     * Cancels one message's child. With markSeen the message is marked seen in the background, and
     * the account summary is cancelled 100 ms later only if no other child of its group remains. A
     * null manager or account logs and returns.
     */
    public static void removeNotification(Context context, Account account, long messageId, boolean markSeen) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || account == null) {
            EmailLog.debug(LOG_TAG, "null is not expect, account:%s, messageId:%d, nm:%s",
                    account, messageId, nm);
            return;
        }
        String groupKey = Digests.hexDigest(account.getEmailAddress().getBytes());
        int notificationId = getNotificationId(account, messageId);
        nm.cancel(notificationId);
        if (markSeen) {
            markMessageAsRead(context, messageId);
        }

        EmailLog.debug(LOG_TAG, "check remove group notification:%s,  and removeNotification notificationId:%s", groupKey, notificationId);
        cancelGroupNotification(nm, groupKey, getGroupNotificationId(groupKey));
    }
    /**
     * Marks the message as seen in the background.
     */
    public static void markMessageAsRead(Context context, final long messageId) {
        JobExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Uri messageUri = EmailIntentService.MESSAGE_URI.buildUpon()
                        .appendPath(String.valueOf(messageId)).build();
                try {
                    ContentValues values = new ContentValues();
                    values.put("seen", 1);
                    context.getContentResolver().update(messageUri, values, null, null);
                } catch (Exception e) {
                    EmailLog.logException(LOG_TAG, e, "markMessageAsRead error, messageId:%d", messageId);
                }

            }
        });
    }
    /**
     * After 100 ms on the main dispatcher, cancels the summary with groupId only if no other
     * active notification from this package carries the same group. For example, with the summary
     * and one child active it keeps the summary; with the summary alone it cancels it. It does
     * nothing before Android O, with an empty key or with a null manager.
     */
    public static void cancelGroupNotification(final NotificationManager notificationManager, final String groupKey,  final int groupId) {
        MainDispatcher.postDelayed(100, new Runnable() {
            @Override
            public void run() {
                if (Android.IS_O_OR_LATER && !TextUtils.isEmpty(groupKey) && notificationManager != null) {
                    try { StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                        boolean isNeedCancel = true;
                        for (StatusBarNotification notification : notifications) {
                            String groupKeyTmp = notification.getNotification().getGroup();
                            if (PACKAGE_NAME_VIVO_EMAIL.equals(notification.getPackageName())
                                    && groupKey.equals(groupKeyTmp) && notification.getId() != groupId) {
                                isNeedCancel = false;
                                break;
                            }
                        }
                        EmailLog.debug("NotificationUtils", "cancelGroupNotification groupKey:%s, isNeedCancel:%s", groupKey, isNeedCancel);
                        if (isNeedCancel) {
                            notificationManager.cancel(groupId);
                        }
                    } catch (Exception e) {
                        EmailLog.logException("NotificationUtils",e,"cancelGroupNotification error， groupKey:%s", groupKey);
                    }
                } else {
                    EmailLog.debug(LOG_TAG, "cancelGroupNotification error, groupKey:%s, groupId:%d", groupKey, groupId);
                }
            }
        });
    }
    /**
     * Counts active notifications in the group other than its summary; before Android O, or with
     * an empty key or a null manager, it returns 0. The summary id is recomputed from the key on
     * every pass.
     */
    public static int countGroupNotifications(NotificationManager notificationManager, String groupKey) {
        if (!Android.IS_O_OR_LATER || TextUtils.isEmpty(groupKey) || notificationManager == null) {
            EmailLog.debug(LOG_TAG, "cancelGroupNotification error, groupKey:%s", groupKey);
            return 0;
        }
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        int count = 0;
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            if (statusBarNotification.getId() != getGroupNotificationId(groupKey)
                    && groupKey.equals(statusBarNotification.getNotification().getGroup())) {
                count++;
            }
        }
        return count;
    }
    /**
     * Returns whether any notification of this app is currently shown.
     */
    public static boolean hasActiveEmailNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            StatusBarNotification[] statusBarNotifications = nm.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (PACKAGE_NAME_VIVO_EMAIL.equals(statusBarNotification.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same digest as hashAccountName; callers use it as the per-account channel id.
     */
    public static String digestString(String value) {
        return Digests.hexDigest(value.getBytes());
    }

    /**
     * Collects the app's active notifications, relabeling their mail actions for the current locale.
     */
    private static SparseArray<Notification> getEmailNotificationsSnapshot(NotificationManager nm, Context context) {
        SparseArray<Notification> emailNotifications = new SparseArray<>();
        if (nm != null) {
            for (StatusBarNotification statusBarNotification : nm.getActiveNotifications()) {
                if (PACKAGE_NAME_VIVO_EMAIL.equals(statusBarNotification.getPackageName())) {
                    final Notification notification = statusBarNotification.getNotification();
                    final Notification.Action[] actions = notification.actions;
                    for (int i = 0; actions != null && i < actions.length; i++) {
                        Notification.Action action = actions[i];
                        Bundle extras = action.getExtras();
                        if (extras != null) {
                            String mail_action = extras.getString(EXTRA_KEY_NEW_MAIL_ACTION);
                            if (mail_action != null) {
                                action.title = getActionLabel(context, mail_action);
                            }
                        }
                    }
                    emailNotifications.put(statusBarNotification.getId(), statusBarNotification.getNotification());
                }
            }
        }
        return emailNotifications;
    }
}
