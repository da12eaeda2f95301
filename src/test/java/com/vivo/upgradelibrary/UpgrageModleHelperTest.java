/*
 * Initializes the UpgrageModleHelper singleton with the loopback server named in a system
 * property, clears any provider left by other tests, and runs a user check through
 * doQueryProgress, polling the main looper for the answer. With stat 200 and no update, the answer
 * is then passed to doDownloadProgress, and the dialog launcher must hold no info. tearDown
 * removes the property and closes the server.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogLauncher;
import com.vivo.upgradelibrary.server.LoopbackUpdateServer;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The app's check (AppUpgrade's calls) through the initialized helper finds no update on the loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UpgrageModleHelperTest {
    private LoopbackUpdateServer server;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ModuleBridge.SERVER_PROPERTY);
        server.close();
    }

    @Test
    public void checkFindsNoUpdate() throws Exception {
        server = new LoopbackUpdateServer();
        // The property is set before initialize, so the address is already in place when the
        // helper starts.
        System.setProperty(ModuleBridge.SERVER_PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        UpgrageModleHelper helper = UpgrageModleHelper.getInstance();
        helper.initialize(app, new Identifier());
        assertTrue(helper.isInited());
        // Another test in this process may have set a provider; the setting is what the start uses.
        ModuleBridge.getInstance().setParamProvider(null);
        // Resetting the launcher keeps info left by earlier tests from spoiling the null check at
        // the end.
        UpgradeDialogLauncher.reset();

        AtomicReference<AppUpdateInfo> result = new AtomicReference<>();
        helper.doQueryProgress(UpgradeConfigure.getConfigure(UpgrageModleHelper.FLAG_CHECK_BY_USER), result::set, null);
        // Up to 200 polls 25 ms apart, idling the main looper each time so a callback posted there
        // runs.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppUpdateInfo info = result.get();
        assertNotNull("no answer to the check", info);
        assertEquals(200, info.stat);
        assertFalse(info.needUpdate);
        assertEquals(1, server.requests().size());

        // This is called with a no-update answer, and the assert that follows expects no dialog
        // info.
        helper.doDownloadProgress(info);
        assertNull("no upgrade dialog without an update", UpgradeDialogLauncher.getInstance().getInfo());
    }
}
