/*
 * Checks that the profile screen, opened from the signature screen, saves the typed name and job
 * into the stored user record. Both tests start the email provider, reset and reload the current
 * user, build the activity from an intent, fill the fields and click save. They then poll the
 * stored user while running main-thread work, so a save that lands shortly after the click is
 * still seen. One test passes an account and the other passes none.
 */
package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.provider.User;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signature data typed into the profile screen is stored for the user when saved (first save, as from the signature screen). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ProfileActivityTest {

    @Test
    public void savedProfileIsStored() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        // The static current user is cleared first, so the user checked here is the one
        // initCurrentUser sets up now, not one left in the field by an earlier test in this
        // process.
        User.currentUser = null;
        User.initCurrentUser(context);

        // the signature screen opens the profile with the account it shows
        Account account = new Account();
        account.mEmailAddress = "ann@example.com";
        // Both the receive and send host records are filled before the save, so the account is
        // stored together with its connections.
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
        account.save(context);
        // The account travels as the "email" extra, and "from_sign" selects the signature-screen
        // path.
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("email", account).putExtra("from_sign", true);

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) activity.findViewById(R.id.et_job)).setText("Editor");
        activity.findViewById(R.id.save).performClick();
        User stored = User.queryUser(context);
        // This polls at most 50 times at 50 ms each, about 2.5 s. Each round runs queued
        // main-thread work and rereads the user, and the loop stops once the name is no longer
        // empty.
        for (int i = 0; i < 50 && stored.name.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stored = User.queryUser(context);
        }
        assertEquals("Ann Lee", stored.name);
        assertEquals("Editor", stored.job);
    }

    /** Opened without an account, as from the signature screen that a first save opens, the first save is stored too. */
    @Test
    public void savedProfileWithoutAnAccountIsStored() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        User.currentUser = null;
        User.initCurrentUser(context);

        // This is the same flow with no "email" extra, so the activity has no account to work
        // from.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(context, ProfileActivity.class).putExtra("from_sign", true)).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Bob Ray");
        activity.findViewById(R.id.save).performClick();
        User stored = User.queryUser(context);
        for (int i = 0; i < 50 && stored.name.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stored = User.queryUser(context);
        }
        assertEquals("Bob Ray", stored.name);
    }
}
