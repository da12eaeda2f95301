/*
 * Points the upgrade library's ModuleBridge at a LoopbackUpdateServer through a ParamProvider,
 * runs a user-triggered query through AppRequestManager, and checks both the parsed AppUpdateInfo
 * and the requests the server recorded. setUp and tearDown share the server field and the bridge
 * singleton. setUp registers the info class, the parser and the provider and selects index 0.
 * tearDown clears the provider, sets the index back to -1 and closes the server. check() relies on
 * that setup and waits on the main looper for the callback.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamProvider;
import com.vivo.upgradelibrary.normal.NormalAppUpdateInfo;
import com.vivo.upgradelibrary.normal.parser.UpdateParser;
import com.vivo.upgradelibrary.server.LoopbackUpdateServer;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A check by the user goes to the loopback update server and reports what it answered. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UpdateCheckTest {
    /** UpgrageModleHelper.FLAG_CHECK_BY_USER, as AppUpgrade's check from the settings screen passes it. */
    private static final int CHECK_BY_USER = 0x04000000;

    private LoopbackUpdateServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackUpdateServer();
        Application app = RuntimeEnvironment.getApplication();
        ModuleBridge bridge = ModuleBridge.getInstance();
        // init must report success before the classes and the provider are registered on the
        // bridge.
        assertTrue(bridge.init(app));
        bridge.setAppUpdateInfoClass(NormalAppUpdateInfo.class);
        bridge.setUpdateParserClass(UpdateParser.class);
        bridge.setParamProvider(new ParamProvider() {
            @Override
            public String getParam(Context context) {
                // Supplies the loopback server's URL each time the bridge asks for this parameter.
                return server.url();
            }

            @Override
            public List<String> getHttpDnsIps() {
                // Returning null supplies no HTTP DNS addresses.
                return null;
            }
        });
        UpgradeSettings.setSelectedIndex(0);
    }

    @After
    public void tearDown() throws Exception {
        // later tests of this process find the library as the app's start sets it up
        ModuleBridge.getInstance().setParamProvider(null);
        UpgradeSettings.setSelectedIndex(-1);
        server.close();
    }

    /**
     * Starts the query and polls up to 200 times, 25 ms apart (about 5 s), idling the main looper
     * each time so a result posted there reaches result::set.
     */
    private AppUpdateInfo check() throws InterruptedException {
        AtomicReference<AppUpdateInfo> result = new AtomicReference<>();
        AppRequestManager.getInstance().doQuery(UpgradeConfigure.getConfigure(CHECK_BY_USER), false,
                result::set, null);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer to the check", result.get());
        return result.get();
    }

    @Test
    public void noUpdateWhenServerSaysLatest() throws Exception {
        AppUpdateInfo info = check();
        assertEquals(200, info.stat);
        assertFalse(info.needUpdate);
        assertEquals(1, server.requests().size());
        // The recorded request must carry the test application's package name.
        assertTrue(server.requests().get(0).contains("pkgName=" + RuntimeEnvironment.getApplication().getPackageName()));
        // the version of the manifest, which the server compares with its newest
        assertTrue(server.requests().get(0), server.requests().get(0).contains("verCode=54302"));
    }

    @Test
    public void updateOfferedWhenServerHasOne() throws Exception {
        // The canned answer has stat 210 and vercode 999999; the asserts below expect the parsed
        // info to set needUpdate and to add the .apk suffix to the file name.
        server.setAnswer("{\"stat\":210,\"level\":1,\"vercode\":999999,\"vername\":\"9.9.9\","
                + "\"filename\":\"Email_9.9.9\",\"size\":1024,\"sha256\":\"ab\"}");
        AppUpdateInfo info = check();
        assertEquals(210, info.stat);
        assertTrue(info.needUpdate);
        assertEquals(999999, info.vercode);
        assertEquals("Email_9.9.9.apk", info.filename);
    }
}
