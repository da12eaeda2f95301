package com.vivo.email.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.content.CommonPreferencesKt;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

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

    /** Typing a name in the address field drops down addresses at the known mail domains; picking one fills the field. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen's window counts as shown, as on a phone
    public void addressFieldSuggestsMailDomains() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CommonPreferencesKt.setAppFirstLaunch(app, false);
        ProviderTestSupport.startEmailProvider();
        ActivityController<AccountSetupBasicOS2_0> controller = Robolectric.buildActivity(AccountSetupBasicOS2_0.class).setup();
        AccountSetupBasicOS2_0 activity = controller.get();
        controller.windowFocusChanged(true);
        for (int i = 0; i < 300 && activity.findViewById(R.id.account_email) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        EmailAccountAutoCompleteTextView address = activity.findViewById(R.id.account_email);
        address.requestFocus();
        // typed a key at a time, each key filtering the suggestions
        for (char c : "me@q".toCharArray()) {
            address.append(String.valueOf(c));
        }
        // the screen's own dropdown, which it puts in place of the field's
        ListPopupWindow popup = ReflectionHelpers.getField(address, "mPopup");
        for (int i = 0; i < 300 && (popup.getListView() == null || popup.getListView().getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        ListView rows = popup.getListView();
        TextView first = rows.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("me@qq.com", first.getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("me@qq.com", address.getText().toString().trim());
    }
}
