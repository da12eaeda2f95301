/*
 * Starts a loopback HTTP server with a canned JSON answer and points HttpRequest at it through a
 * system property. It then sends the avatar request through HttpConnectManager, with the presenter
 * as the callback. The presenter hands the parsed result to a listener the test captures, and the
 * test then checks the single request the server received.
 */
package com.evmerel.account.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.HttpConnectManager;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.net.HttpRequest;
import com.evmerel.account.server.LoopbackAccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The avatar request goes over HTTP to the account server the setting names, and its answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GetAccountPhotoPresenterTest {

    @Test
    public void avatarAddressComesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountBaseLib.init(app);
        try (LoopbackAccountServer server = new LoopbackAccountServer()) {
            server.setAnswer("{\"stat\":200,\"avatarURL\":\"http://img/a.png\"}");
            System.setProperty(HttpRequest.SERVER_PROPERTY, server.url());
            // A one-element array lets the anonymous listener store its result, since captured
            // locals must be effectively final.
            final String[] got = new String[1];
            GetAccountPhotoPresenter presenter = new GetAccountPhotoPresenter();
            presenter.listener = new OnAccountPhotoDataListener() {
                @Override
                public void onPhotoLoad(int stat, String url) {
                    got[0] = url;
                }

                @Override
                public void onPhotoError(int stat, String msg) {
                    // An error also fills got, so the wait ends at once and the assertion shows
                    // the status instead of null.
                    got[0] = "error " + stat;
                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("uuid", "u-1");
            HttpConnectManager.getInstance().execute(HttpMethod.POST, "https://usrsys.example/v2/main/getAvatar", params, true, presenter);

            // Polls for up to 10 seconds, idling Robolectric's main looper so anything posted to
            // it runs, and sleeping 20 ms so the request's other thread can progress.
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("http://img/a.png", got[0]);
            assertEquals(1, server.requests().size());
            // The server sees the path of the given URL even though that URL names another host,
            // and the body carries the uuid form field.
            assertTrue(server.requests().get(0).startsWith("POST /v2/main/getAvatar"));
            assertTrue(server.requests().get(0).contains("uuid=u-1"));
        } finally {
            // Cleared in finally so later tests do not send requests to a closed server.
            System.clearProperty(HttpRequest.SERVER_PROPERTY);
        }
    }
}
