package com.vivo.email.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.VivoPreferences;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.server.LoopbackUpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen checks for an update at start; the answer of the update server is kept for the settings badge. */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateCheckTest {
    private LoopbackUpdateServer server;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ModuleBridge.SERVER_PROPERTY);
        server.close();
    }

    @Test
    public void mainScreenFindsTheServedUpdate() throws Exception {
        server = new LoopbackUpdateServer();
        server.setAnswer("{\"stat\":210,\"level\":1,\"vercode\":999999,\"vername\":\"9.9.9\","
                + "\"filename\":\"Email_9.9.9\",\"size\":1024,\"sha256\":\"ab\"}");
        System.setProperty(ModuleBridge.SERVER_PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // the checks of earlier tests in this process left their answer in the one-minute cache and their time
        AppRequestManager.getInstance().setInfo(null);
        VivoPreferences.getInstance(app).setCheckUpdateTime(0);
        ProviderTestSupport.startEmailProvider();
        PrivacyAgreed.run(app);
        InboxWithMessages.store(app, "Hello", "Body");

        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && !AppUpgrade.isUpgradeAvailable(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(1, server.requests().size());
        assertTrue("the served update is kept", AppUpgrade.isUpgradeAvailable());
    }
}
