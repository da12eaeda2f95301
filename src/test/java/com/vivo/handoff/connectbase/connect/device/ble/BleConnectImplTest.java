/*
 * Takes the BLE connect object that a device control builds for a pad and starts a handoff request
 * broadcast while binding to the connect service is set to fail. It checks that exactly one error
 * reaches the listener, naming the pad and carrying status code 10004.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.ble.entity.RequestHandOffParams;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BleConnectImplTest {

    /** On a phone without the connect service the broadcast cannot start: the listener hears for which device and why. */
    @Test
    public void failedBroadcastStartTellsTheDeviceAndCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        ConnectBaseDevice pad = new ConnectBaseDevice();
        pad.deviceId = "pad-1";
        pad.deviceName = "Pad";
        // Uses the BLE connect object that the device control creates for this device and service
        // id, so the error it reports carries that device's id.
        BleConnectImpl ble = new ConnectBaseDeviceControl(app, pad, "com.vivo.handoff.SERVICE").bleConnect;
        List<HandOffConnectInfo> errors = new ArrayList<>();
        IBleConnect.BleConnectListener listener = new IBleConnect.BleConnectListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onError(HandOffConnectInfo info) {
                errors.add(info);
            }
        };

        ble.startBroadcast(IBleConnect.TYPE_REQUEST_HANDOFF, new RequestHandOffParams(), listener);
        // Runs anything the start queued on the main thread before the errors are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one error is expected. onStarted and onStopped record nothing, so only onError
        // can add to the list.
        assertEquals(1, errors.size());
        assertEquals("pad-1", errors.get(0).getDeviceId());
        assertEquals(10004, errors.get(0).getConnectStatusCode());
    }
}
