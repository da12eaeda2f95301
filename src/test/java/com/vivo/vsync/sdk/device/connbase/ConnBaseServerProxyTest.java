package com.vivo.vsync.sdk.device.connbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.connect.sdk.util2.JsonUtils;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.channel.ChannelType;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.device.LocalDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(sdk = 35, application = Application.class)
public class ConnBaseServerProxyTest {

    /** The switch to the file channel fails: the sender waiting for the channel hears of the failure, not of an open channel. */
    @Test
    public void failedLayerSwitchFailsTheFileChannel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        // the proxy runs on the app that the device link was set up with
        ConnBaseServerProxy server = new ConnBaseServerProxy(new LocalDeviceManager(),
                new Config.Builder().serviceId("com.android.email.HANDOFFS").build()) {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        server.openFileChannel(new ConnBaseDevice("pad-1", "com.android.email.HANDOFFS"),
                new OpCallback<ChannelType, ChannelType>() {
                    @Override
                    public void onSuccess(ChannelType type) {
                        result[0] = "opened " + type;
                        done.countDown();
                    }

                    @Override
                    public void onFail(ErrorCode errorCode, ChannelType type) {
                        result[0] = "failed " + type;
                        done.countDown();
                    }
                });

        server.mConnectionCallback.onTransferLayerSwitched("pad-1",
                JsonUtils.parseSwitchLayerResult("{\"status\":306,\"dataAmount\":1}"));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("failed File", result[0]);
    }
}
