/*
 * Replaces the account manager inside the handoff account manager with a stub that reports a login
 * and accepts photo requests. The test asks for the avatar URL, then calls the photo callback by
 * hand. It checks that the caller's callback receives exactly that URL, once.
 */
package com.vivo.handoff.connectbase.connect.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.vivo.connect.sdk.client.ConnectClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HandOffAccountManagerTest {

    /** Logged in, a caller asks for the avatar: once the account answers, the caller is handed its url. */
    @Test
    public void avatarUrlReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the connect service component is set to fail.
        shadowOf(app).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        HandOffAccountManager manager = new HandOffAccountManager(app);
        // the account app says the user is logged in and takes the avatar request
        manager.accountManager = new BBKAccountManager() {
            @Override
            public boolean isLogin2() {
                return true;
            }

            @Override
            public UnRegisterble getAccountPhoto(OnAccountPhotoDataListener listener) {
                // The returned unregister handle does nothing, and the stub never answers by
                // itself. The answer comes only from the onPhotoLoad call below.
                return () -> { };
            }
        };
        List<String> got = new ArrayList<>();
        try {
            manager.getAvatarUrl(new IHandOffAccountManager.AccountResultCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    got.add(url);
                }

                @Override
                public void onFailure() {
                    got.add("failed");
                }
            });

            // Calling onPhotoLoad with 200 and a URL plays the account's reply. The assertion
            // expects that URL to reach onSuccess, not onFailure.
            manager.onPhotoLoad(200, "http://img/a.png");

            assertEquals(Collections.singletonList("http://img/a.png"), got);
        } finally {
            // The manager is released in finally whatever the assertions do.
            manager.release();
        }
    }
}
