/*
 * Robolectric tests of how ConnBaseServerProxy reports failures. Each test builds a proxy on the
 * test application, where binding the connect client's service is refused, and waits on a latch
 * for the one callback that says how an operation ended. The first test calls the layer-switch
 * callback by hand so that a file channel fails. The second sends to a device id that has no link
 * and expects the failure through the message's send listener.
 */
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
import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.data.IMessageSendListener;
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
        // The shadow application refuses any bind to this component, so the proxy never reaches a
        // real connect service and the test feeds connection events itself.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        // the proxy runs on the app that the device link was set up with
        ConnBaseServerProxy server = new ConnBaseServerProxy(new LocalDeviceManager(),
                new Config.Builder().serviceId("com.android.email.HANDOFFS").build()) {
            // The proxy must use the Robolectric application, the one whose bind is refused above.
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        // A one-slot array, because the anonymous callback can't assign a local variable; it holds
        // whichever outcome arrived.
        String[] result = new String[1];
        // Exactly one outcome is expected, so a count of one releases the waiting test on the
        // first callback.
        CountDownLatch done = new CountDownLatch(1);
        // The device id "pad-1" must match the id later passed to onTransferLayerSwitched, or the
        // switch result would not reach this pending open.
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

        // The test expects this switch status to be reported as a failed switch on the pending
        // File channel.
        server.mConnectionCallback.onTransferLayerSwitched("pad-1",
                JsonUtils.parseSwitchLayerResult("{\"status\":306,\"dataAmount\":1}"));

        // The timeout makes the test fail instead of hanging when neither callback runs.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // onFail must have run, with the channel type whose string form is "File".
        assertEquals("failed File", result[0]);
    }

    /** A message is sent to a pad that is not connected: the sender hears that the send failed. */
    @Test
    public void messageToAnAbsentPadReportsTheFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        ConnBaseServerProxy server = new ConnBaseServerProxy(new LocalDeviceManager(),
                new Config.Builder().serviceId("com.android.email.HANDOFFS").build()) {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        ProcessData message = new ProcessData();
        // onSendStart only announces the attempt and records nothing, so only success or failure
        // counts down the latch.
        message.type = 1;
        message.messageSendListener = new IMessageSendListener() {
            @Override
            public void onSendStart() {
            }

            @Override
            public void onSendSuccess(long costTime) {
                result[0] = "sent";
                done.countDown();
            }

            @Override
            public void onSendFail(ErrorCode errorCode) {
                result[0] = "failed " + errorCode;
                done.countDown();
            }
        };
        // No link was ever set up for this id, so the proxy holds no connection for it.
        RemoteInfo pad = new RemoteInfo();
        pad.setDeviceId("pad-absent");
        try {
            // sendData accepts the message at once; the missing device only shows up later,
            // through the listener.
            assertEquals(ErrorCode.SUCCESS, server.sendData(pad, message));

            assertTrue("the sender never heard how the send ended", done.await(5, TimeUnit.SECONDS));
            assertEquals("failed " + ErrorCode.DEVICE_DISCONNECT, result[0]);
        } finally {
            // This runs even when an assertion fails, so each proxy is released before the next
            // test.
            server.release();
        }
    }
}
