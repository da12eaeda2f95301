package com.vivo.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.email.mail.app.AppPreferences;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tapping the settings screen's group-by-subject switch stores the new choice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SettingActivityTest {

    @Test
    public void groupSwitchIsStored() {
        ProviderTestSupport.startEmailProvider();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean before = AppPreferences.INSTANCE.isGroupEnabled();

        VListContent group = activity.findViewById(R.id.rl_group);
        ((VLoadingMoveBoolButton) group.getSwitchView()).getMoveBoolButton().performClick();

        assertEquals(!before, AppPreferences.INSTANCE.isGroupEnabled());
    }
}
