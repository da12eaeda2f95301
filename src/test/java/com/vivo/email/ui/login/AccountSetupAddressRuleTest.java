package com.vivo.email.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.email.R;
import com.vivo.email.content.CommonPreferencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account setup screen lets a login go on only with a valid address and a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupAddressRuleTest {

    @Test
    public void loginNeedsValidAddressAndPassword() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CommonPreferencesKt.setAppFirstLaunch(app, false);
        AccountSetupBasicOS2_0 activity = Robolectric.buildActivity(AccountSetupBasicOS2_0.class).setup().get();
        // the screen attaches its content once its state check answers
        for (int i = 0; i < 300 && activity.findViewById(R.id.account_email) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView address = activity.findViewById(R.id.account_email);
        TextView password = activity.findViewById(R.id.account_password);
        View login = activity.findViewById(R.id.bt_next);
        assertNotNull(address);

        address.setText("me@example.com");
        assertFalse("no password", login.isEnabled());
        password.setText("secret");
        assertTrue(login.isEnabled());
        address.setText("me@");
        assertFalse("invalid address", login.isEnabled());
        address.setText("");
        assertFalse("empty address", login.isEnabled());
    }
}
