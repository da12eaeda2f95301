package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.mail.preferences.MailPrefs;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-mail alert screen: the push switch stores the push choice and the shake switch the vibration. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SetNotifyActivityTest {

    @Test
    public void pushAndShakeSwitchesStoreTheirOwnChoice() {
        ProviderTestSupport.startEmailProvider();
        Activity activity = Robolectric.buildActivity(SetNotifyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MailPrefs prefs = MailPrefs.get(activity);
        boolean push = prefs.B();
        boolean vibrate = prefs.D();

        click(activity, R.id.rl_notify);
        assertEquals(!push, prefs.B());
        assertEquals(vibrate, prefs.D());

        click(activity, R.id.rl_shake);
        assertEquals(!vibrate, prefs.D());
        assertEquals(!push, prefs.B());
    }

    private static void click(Activity activity, int id) {
        VListContent item = activity.findViewById(id);
        assertNotNull(item);
        ((VLoadingMoveBoolButton) item.getSwitchView()).getMoveBoolButton().performClick();
    }
}
