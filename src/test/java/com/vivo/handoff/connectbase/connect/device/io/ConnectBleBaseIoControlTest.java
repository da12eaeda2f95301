/*
 * Builds a BLE IO control over a device control for a pad. It packs bytes with the handoff package
 * tools into a payload for the email app, then delivers the payload as if it had been received
 * from the pad. It checks that the read callback gets the text, the device id and the app id.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.tools.HandOffPackageTools;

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
public class ConnectBleBaseIoControlTest {

    /** The pad sends bytes over BLE: the reader is handed those bytes, with the pad, the app and the payload id. */
    @Test
    public void receivedBytesReachTheReader() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        ConnectBaseDevice pad = new ConnectBaseDevice();
        pad.deviceId = "pad-1";
        // The IO control wraps a device control created with the same service id that the IO
        // control is given.
        ConnectBleBaseIoControl io = new ConnectBleBaseIoControl(
                new ConnectBaseDeviceControl(app, pad, "com.vivo.handoff.SERVICE"), "com.vivo.handoff.SERVICE");
        List<String> got = new ArrayList<>();
        io.addReadCallBack((bytes, deviceId, appId, payloadId) ->
                got.add(new String(bytes) + " from " + deviceId + " for " + appId));
        // packageAppSendBytes packs the bytes together with the device id and app id. The receive
        // path has to unpack both for the callback to see them.
        com.vivo.connect.transfer.Payload payload =
                HandOffPackageTools.packageAppSendBytes("pad-1", "com.android.email", "hello".getBytes(), 0, "");

        // Calls the receive method directly, as the transport would, with the sending device's id.
        io.onPayloadReceived("pad-1", payload);

        assertEquals(Collections.singletonList("hello from pad-1 for com.android.email"), got);
    }
}
