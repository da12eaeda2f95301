/*
 * A launch activity with no screen of its own: it reads the starting intent, sends the user on to
 * the compose screen or the main screen, and finishes. A notification quick-reply intent clears
 * that notification, loads the message in a background job and opens the composer for a reply. A
 * global-search intent carries a message id. A background job resolves it through its display
 * mailbox to account and folder URIs, and a consumer then opens the main screen at that
 * conversation. A notification-tap intent carries the URIs directly, and its account URI is
 * checked before the main screen is opened.
 */
package com.vivo.email.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.utils.NotificationUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.providers.Message;
import com.android.mail.utils.EmailLog;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

public class IntentHandleActivity extends EmailBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        try {
            // The quick-reply flag is checked first, so it wins over any other extra. An absent
            // flag defaults to false, and such launches go to the search and notification routing.
            if (intent != null && IntentUtilities.getBooleanExtra(intent, "notification_reply",
                    false)) {
                handleNotificationQuickReply(intent);
            } else {
                handleLaunchIntent();
            }
        } catch (Exception ignore) {}
    }

    private void handleLaunchIntent() {
        final Intent intent = getIntent();
        final String from = IntentUtilities.getStringExtra(intent, "cfrom");
        // Only launches tagged "global_search" in "cfrom" take the background lookup. Every other
        // launch falls through to the notification flag.
        if (!TextUtils.isEmpty(from) && "global_search".equals(from)) {
            // JobExecutor is given three parts: the Callable builds an Item, the first Consumer
            // receives that Item, and the second Consumer receives any Throwable.
            JobExecutor.execute(new Callable<Item>() {
                        @Override
                        public Item call() {
                            // Here "conversationUri" holds a message id, parsed with a default of
                            // 0. A missing or non-positive value, for example 0 or -3, gives
                            // Item.EMPTY before any database read.
                            long conversationId = IntentUtilities.parseLongExtra(intent, "conversationUri", 0);
                            if (conversationId <= 0) {
                                return Item.EMPTY;
                            }
                            // The lookup goes message, then its display mailbox, then that
                            // mailbox's account. Any missing link returns EMPTY, which the result
                            // consumer turns into the search error path.
                            EmailContent.Message origin = EmailContent.Message.restoreMessageWithId(
                                    IntentHandleActivity.this, conversationId);
                            if (origin == null) {
                                EmailLog.e("IntentHandleActivity", "handleIntent message is null with id = " +
                                        conversationId);
                                return Item.EMPTY;
                            }
                            long mailboxID = origin.mDisplayMailboxKey;
                            // A value of -1 in mDisplayMailboxKey means the message has no display
                            // mailbox, so the folder URI cannot be built.
                            if (mailboxID == -1L) {
                                EmailLog.e("IntentHandleActivity", "handleIntent mDisplayMailboxKey is null ");
                                return Item.EMPTY;
                            }
                            Mailbox mailbox = Mailbox.restoreMailboxWithId(IntentHandleActivity.this,
                                    mailboxID);
                            if (mailbox == null) {
                                EmailLog.e("IntentHandleActivity", "handleIntent mailbox is null. ");
                                return Item.EMPTY;
                            }
                            // The provider URIs are built from row ids. For example, display
                            // mailbox 5 in account 2 gives the "uifolder" URI for 5 and the
                            // "uiaccount" URI for 2.
                            Uri folderUri = EmailProvider.uiUri("uifolder", origin.mDisplayMailboxKey);
                            Uri accountUri = EmailProvider.uiUri("uiaccount", mailbox.mAccountKey);
                            Account account = Account.restoreAccountWithId(IntentHandleActivity.this,
                                    mailbox.mAccountKey);
                            if (account == null) {
                                EmailLog.e("IntentHandleActivity", "handleIntent account is null. ");
                                return Item.EMPTY;
                            }

                            EmailLog.logMessage("IntentHandleActivity", "handleIntent account id = "
                                    + mailbox.mAccountKey + ",account = " + account.getEmailAddress()
                                    + ",folder id = " + origin.mDisplayMailboxKey
                                    + ",folder = " + mailbox.mDisplayName
                                    + ",conversationId = " + conversationId);
                            return new Item(accountUri.toString(), folderUri.toString(), conversationId);
                        }
                    },
                    new Consumer<Item>() {
                        @Override
                        public void accept(Item item) {
                            // Item.EMPTY has a null accountUri, so every failed lookup lands in
                            // showSearchError rather than opening a conversation.
                            if (item != null && !TextUtils.isEmpty(item.accountUri)) {
                                MainActivity.actionStartMainActivity(IntentHandleActivity.this, item.accountUri, item.folderUri, item.conversationId);
                                // Passing zero for both animations removes the transition, so the
                                // handoff through this activity is not seen.
                                overridePendingTransition(0, 0);
                                finish();
                            } else {
                                showSearchError("message info is null");
                            }
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (throwable != null) {
                                showSearchError("search unknown error " + throwable.getMessage());
                            }
                        }
                    });
        } else if (IntentUtilities.getBooleanExtra(intent, "notification", false)) {
            LocaleRequest.getInstance(this).t029_001_01_018();
            // On this path the conversation arrives as a plain long extra defaulting to -1. The
            // search path parses a value defaulting to 0 instead.
            String accountUri = IntentUtilities.getStringExtra(intent, "accountUri");
            String folderUri = IntentUtilities.getStringExtra(intent, "folderUri");
            long conversationUri = IntentUtilities.getLongExtra(intent, "conversationUri",
                    -1L);

            // A malformed account uri stops here and closes this activity.
            if (!isAccountUriValid(accountUri)) {
                finish();
                return;
            }
            // Only the account URI is checked. The folder URI and conversation id are passed to
            // the main screen as received.
            MainActivity.actionStartMainActivity(this, accountUri, folderUri, conversationUri);
            finish();
        } else {
            EmailLog.logMessage("IntentHandleActivity", "nothing to do");
            finish();
        }
    }

    // Accepts an empty account uri or one in the form the provider builds for accounts.
    private boolean isAccountUriValid(String accountUri) {
        if (TextUtils.isEmpty(accountUri)) {
            return true;
        }
        // The last path segment must parse as a long id. That id is used to rebuild the provider's
        // account URI, which must match the given one in scheme, authority and path; query and
        // fragment are not compared. For example, a last segment of "abc" fails at parsing, and a
        // numeric id under another authority fails the comparison.
        Uri uri = Uri.parse(accountUri);
        String idSegment = uri.getLastPathSegment();
        if (TextUtils.isEmpty(idSegment)) {
            EmailLog.e("IntentHandleActivity", "handleIntent account uri has no id");
            return false;
        }
        long accountId;
        try {
            accountId = Long.parseLong(idSegment);
        } catch (NumberFormatException e) {
            EmailLog.e("IntentHandleActivity", "handleIntent account uri has invalid id");
            return false;
        }
        Uri expected = EmailProvider.uiUri("uiaccount", accountId);
        boolean valid = TextUtils.equals(expected.getScheme(), uri.getScheme())
                && TextUtils.equals(expected.getAuthority(), uri.getAuthority())
                && TextUtils.equals(expected.getPath(), uri.getPath());
        if (!valid) {
            EmailLog.e("IntentHandleActivity", "handleIntent account uri is not an account uri");
        }
        return valid;
    }

    /**
     * This is the fallback for search launches: it opens the main screen with no account, folder
     * or conversation, then closes this activity.
     */
    private void showSearchError(String msg) {
        EmailLog.i("IntentHandleActivity", "handle global search error:" + msg);
        MainActivity.actionStartMainActivity(IntentHandleActivity.this);
        overridePendingTransition(0, 0);
        finish();
    }

    private void handleNotificationQuickReply(Intent intent) {
        LocaleRequest.getInstance(this).t029_002_01_018(2);
        com.android.mail.providers.Account account = IntentUtilities.getParcelableExtra(intent,
                "account", com.android.mail.providers.Account.class, this);
        long messageId = IntentUtilities.getLongExtra(intent,
                "extra_message_id", -1L);
        // Both the account parcel and a message id are required; -1 is the default meaning the id
        // extra was absent.
        if (account == null || messageId == -1L) {
            EmailLog.e("IntentHandleActivity", "handle notification new email action: quick reply error,"
                            + "account:%s, message is null",
                    account);
            finish();
            return;
        }
        // The notification is cleared before the message is loaded, so it is removed even when
        // loading later fails or returns null.
        NotificationUtils.clearNotification(getApplicationContext(),
                account, messageId, true);

        JobExecutor.execute(new Callable<Message>() {
                    @Override
                    public Message call() {
                        return NotificationUtils.loadMessage(getApplicationContext(), messageId);
                    }
                },
                new Consumer<Message>() {
                    @Override
                    public void accept(Message item) {
                        // A null message opens nothing, but the activity still finishes.
                        if (item != null) {
                            Intent intent = EmailComposeActivity.getLaunchIntent(IntentHandleActivity.this,
                                    account,
                                    item, 0, null, null, null, null, null, 2);
                            startActivity(intent);
                        }
                        finish();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        EmailLog.e("IntentHandleActivity", "handleNotificationQuickReply error, account:%s, " +
                                        "messageId:%s",
                                account.getEmailAddress(), messageId);
                        finish();
                    }
                });

    }

    /**
     * Item carries the lookup result from the background job to the result consumer. EMPTY is the
     * shared failure value, with null URIs and id 0.
     */
    private static class Item {
        public static final Item EMPTY = new Item();
        long conversationId;
        String accountUri;
        String folderUri;

        Item() {
        }

        Item(String accountUri, String folderUri, long convId) {
            this.accountUri = accountUri;
            this.folderUri = folderUri;
            this.conversationId = convId;
        }
    }
}
