package com.vivo.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.email.mail.app.AppPreferences;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.provider.User;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.WindowTap;
import com.vivo.email.app.AppUpgrade;
import com.vivo.email.ui.conversation_list.ConversationListOpenTest;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.home.AccountActivity;
import com.vivo.email.ui.main.home.SignListActivity;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.server.LoopbackUpdateServer;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screen's rows: the group-by-subject switch stores the new choice; an account row opens its account; "check for updates" asks the update server; the toolbar's back arrow leaves; the signature row opens the templates. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SettingActivityTest {
    @BeforeClass
    public static void startsAfresh() {
        // a test earlier in this process may have left the upgrade library initialized for its own application
        UpgradeSettings.setSelectedIndex(-1);
    }

    @After
    public void tearDown() throws Exception {
        // the screen loads its accounts on a worker when made and when resumed: their answers reach the
        // main thread in this test, not while the next one starts
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the library's state lives on in this process: the next test checks afresh and starts its own dialog
        DownloadManager.getInstance().cancelAll();
        VivoUpgradeActivityDialog.setsActivityIsOk(false);
        UpgradeSettings.setSelectedIndex(-1);
        System.clearProperty(ModuleBridge.SERVER_PROPERTY);
    }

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

    /** The screen is titled in its toolbar, and the toolbar's back arrow leaves it. */
    @Test
    public void toolbarBackArrowLeaves() {
        ProviderTestSupport.startEmailProvider();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EmailVToolbar toolbar = activity.findViewById(R.id.email_tool_bar);
        assertEquals("Settings", toolbar.getTitle().toString());
        assertTrue(toolbar.getNavButtonView().getDrawable() != null);

        WindowTap.tap(toolbar.getNavButtonView());
        assertTrue(activity.isFinishing());
    }

    /** The signature row shows its words without a profile and a profile's note with one; a tap on them opens the templates. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void signatureRowShowsItsWordsAndOpensTheTemplates() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        InboxWithMessages.store(app);
        User.currentUser = null;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the accounts are loaded before the tap: their arrival binds the rows again
        ConversationListOpenTest.waitFor(activity.getWindow().getDecorView(), v -> v.getId() == R.id.rl_account_root);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        TextView words = ((VListContent) activity.findViewById(R.id.bt_sign)).getTitleView();
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals(app.getString(R.string.sign), words.getText().toString());
        WindowTap.tap(words);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SignListActivity.class.getName(), opened.getComponent().getClassName());

        User profile = User.queryUser(app);
        profile.name = "Ann";
        profile.note = "Ann, head of sales";
        profile.createTime = System.currentTimeMillis();
        profile.update(app, profile.toContentValues());
        User.currentUser = null;
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        words = ((VListContent) activity.findViewById(R.id.bt_sign)).getTitleView();
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals("Ann, head of sales", words.getText().toString());
    }

    /** A tap on an account row's address opens that account's settings. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tapOnAccountAddressOpensTheAccount() throws Exception {
        ProviderTestSupport.startEmailProvider();
        InboxWithMessages.store(RuntimeEnvironment.getApplication());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = ConversationListOpenTest.waitFor(activity.getWindow().getDecorView(), v -> v.getId() == R.id.rl_account_root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WindowTap.tap(ConversationListOpenTest.find(row, v -> v instanceof TextView && "me@example.com".contentEquals(((TextView) v).getText())));
        // the row reads its account before it opens it
        Intent opened = null;
        for (int i = 0; i < 50 && (opened == null || opened.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void checkForUpdatesFindsTheServedUpdate() throws Exception {
        try (LoopbackUpdateServer server = new LoopbackUpdateServer()) {
            server.setAnswer("{\"stat\":210,\"level\":1,\"vercode\":999999,\"vername\":\"9.9.9\",\"filename\":\"Email_9.9.9\","
                    + "\"size\":1024,\"sha256\":\"ab\",\"description\":\"Fixes\",\"durl\":\"" + server.url() + "?id=apk\"}");
            System.setProperty(ModuleBridge.SERVER_PROPERTY, server.url());
            // an answer of an earlier check in this process may still be cached
            AppRequestManager.getInstance().setInfo(null);
            Application app = RuntimeEnvironment.getApplication();
            VivoPreferences preferences = VivoPreferences.getInstance(app);
            ProviderTestSupport.startEmailProvider();
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            activity.findViewById(R.id.rl_check_update).performClick();
            assertEquals("the row shows the check's progress", 1, preferences.getCheckUpdateVersionState());
            for (int i = 0; i < 100 && preferences.getCheckUpdateVersionState() == 1; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, server.requests().size());
            assertTrue("a check by the user", server.requests().get(0).contains("manual=1"));
            assertEquals(0, preferences.getCheckUpdateVersionState());
            assertTrue(AppUpgrade.isUpgradeAvailable());
            Intent started = shadowOf(app).getNextStartedActivity();
            while (started != null && (started.getComponent() == null
                    || !VivoUpgradeActivityDialog.class.getName().equals(started.getComponent().getClassName()))) {
                started = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("the upgrade dialog is started", started);
        }
    }
}
