/*
 * These tests drive the folder picker that the rule screens use, with the email provider started
 * through ProviderTestSupport. One test inserts a local folder and waits for the presenter to hand
 * its list to a view the test holds. The other creates a folder through the picker's activity and
 * dialog, then renames and deletes it on the folder edit screen, reading the stored Mailbox row
 * after each step. Results arrive after posted work runs, so both tests turn the main looper until
 * a condition holds or ten seconds pass.
 */
package com.vivo.email.ui.filter.email_rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.mail.providers.UIProvider;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torviria.widget.dialog.VDialog;
import com.vivo.email.R;
import com.vivo.email.SyncedAccount;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.data.bean.item.AddMailBoxItem;
import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.SelectMailBoxItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest;
import com.vivo.email.ui.main.slider.FolderEditActivity;
import com.vivo.library.coroutinex.Publisher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The folder picker of the rule screens lists the account's folders after its add row. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SelectMailboxPresenterTest {
    /**
     * The GreenMail server listens for SMTP and IMAP on dynamic ports; only the second test uses
     * it, through SyncedAccount.run.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    /**
     * The field is volatile so the polling loop sees the list written by the showMailboxes
     * callback, whatever thread that runs on. It stays null until the presenter delivers.
     */
    private volatile List<BaseMailBoxItem> shown;
    /** The presenter holds its view weakly, as a screen holds itself: the test keeps it. */
    private EmailRuleContract.SelectMailboxView view;

    @Test
    public void localFolderIsListed() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);
        // The folder is inserted before the presenter is built, so its list holds this folder as
        // the only entry after the add row.
        Publisher.requestResult(AppDataFactory.getMailboxDb().insertLocal("Receipts", account.getId()).toCompletable());

        SelectMailboxPresenterImpl presenter = new SelectMailboxPresenterImpl(context);
        view = new EmailRuleContract.SelectMailboxView() {
            public void onMailboxCreated(long mailboxId, String name) { }
            public void showMailboxes(List<BaseMailBoxItem> items) { shown = items; }
        };
        // The view is attached before the load, so the loaded list has a view to reach.
        presenter.attachView(view);
        presenter.loadMailboxes(account.getId());
        // The loop polls for at most 10 seconds and idles the main looper each pass so posted
        // callbacks run. A timeout ends at the null check, not in a hang.
        long end = System.currentTimeMillis() + 10_000;
        while (shown == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(shown);
        // Two items are expected: the AddMailBoxItem at index 0, then the "Receipts"
        // SelectMailBoxItem at index 1.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0) instanceof AddMailBoxItem);
        assertEquals("Receipts", ((SelectMailBoxItem) shown.get(1)).getName());
        presenter.detachView();
    }

    /**
     * A folder is made on the picker's add row (its OK stays off while the name is empty), then
     * renamed and deleted on the folder edit screen, where an empty name is refused.
     */
    @Test
    public void folderIsCreatedRenamedAndDeleted() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        // the launcher posts the account it shows, then goes to the background
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        // the picker as the rule screen opens it
        Activity picker = Robolectric.buildActivity(SelectMailboxActivity.class,
                new Intent().putExtra("account_id", account.getId()).putExtra("mailbox_id", -1L)).setup().get();
        // The picker fills its list after setup, so the add row may not be attached yet.
        waitFor(() -> picker.findViewById(R.id.add_new_mail_box) != null);
        AppendAndEditContactPresenterTest.tap(picker.findViewById(R.id.add_new_mail_box));
        VDialog dialog = (VDialog) ShadowDialog.getLatestDialog();
        // While the name field is empty the dialog's OK button is disabled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.filter_create_folder_edittext)).setText("Receipts");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once finishing, the picker has put the new folder's id in its result. The default of -1
        // is the same value it was opened with.
        waitFor(picker::isFinishing);
        long id = shadowOf(picker).getResultIntent().getLongExtra("mailbox_id", -1);
        assertEquals("Receipts", Mailbox.restoreMailboxWithId(app, id).mDisplayName);

        // the folder as the drawer's edit mode hands it over
        Activity edit = Robolectric.buildActivity(FolderEditActivity.class, editIntent(id)).setup().get();
        EditText name = edit.findViewById(R.id.et_address);
        // Clearing the name disables Done. The click and idle that follow check that the stored
        // name stays "Receipts".
        name.setText("");
        TextView done = findText(edit, app.getString(R.string.toolbar_button_done));
        assertFalse(done.isEnabled());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Receipts", Mailbox.restoreMailboxWithId(app, id).mDisplayName);
        name.setText("Bills");
        done.performClick();
        // The rename is read straight back from the provider, with no looper idle after the click.
        assertEquals("Bills", Mailbox.restoreMailboxWithId(app, id).mDisplayName);

        // A fresh activity is built from a new intent, so its Folder carries the renamed row.
        edit = Robolectric.buildActivity(FolderEditActivity.class, editIntent(id)).setup().get();
        edit.findViewById(R.id.bt_delete).performClick();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        // A null restore shows the row is gone from the provider.
        assertNull(Mailbox.restoreMailboxWithId(app, id));
    }

    /**
     * The method queries the provider's uifolder path for one id with
     * UIProvider.FOLDERS_PROJECTION. It wraps the first row in a Folder, the form
     * FolderEditActivity reads from EXTRA_FOLDER. The assertion fails if no row matches, and
     * try-with-resources closes the cursor.
     */
    private static Intent editIntent(long mailboxId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailContent.CONTENT_URI.buildUpon().appendPath("uifolder").appendPath(String.valueOf(mailboxId)).build(),
                UIProvider.FOLDERS_PROJECTION, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new Intent().putExtra(FolderEditActivity.EXTRA_FOLDER, new Folder(c));
        }
    }

    private static TextView findText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText collects every view under the decor view whose text matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The method returns the first match. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return (TextView) found.get(0);
    }

    /**
     * Unlike the first test's loop, each pass here advances the looper clock by 10 ms, so delayed
     * posts also run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The final check fails the test when ten seconds pass without the condition holding.
        assertTrue(done.getAsBoolean());
    }
}
