/*
 * Feeds one scan result through the default scan listener. It checks that the BLE manager
 * singleton passes the listener registered on it a broadcast carrying that device's id.
 */
package com.vivo.handoff.connectbase.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.connect.sdk.util2.JsonUtils;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseBroadcast;
import com.vivo.handoff.connectbase.scan.DefaultScanResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BleManagerTest {

    /** A pad is found by the scan: the broadcast listener is handed that pad's broadcast, to accept or refuse. */
    @Test
    public void foundPadReachesTheBroadcastListener() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the connect service component is set to fail, so no real service is reached.
        shadowOf(app).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        DefaultScanResultListener scan = new DefaultScanResultListener(app);
        List<ConnectBaseBroadcast> found = new ArrayList<>();
        // BleManager is a shared singleton. The listener is registered inside try, and the manager
        // is released in finally even when an assertion fails.
        IBleManager ble = BleManager.getInstance();
        try {
            ble.registerBleBroadcastListener(found::add);

            // The scan info is parsed from JSON with a device type, device id and service id. The
            // assertion below reads that device id back.
            scan.onFoundService(JsonUtils.parseScanInfo(
                    "{\"device_type\":2,\"device_id\":\"pad-1\",\"service_id\":\"com.vivo.handoff.SERVICE\"}"));

            assertEquals(1, found.size());
            assertEquals("pad-1", found.get(0).scanInfo.getDeviceId());
        } finally {
            ble.release();
        }
    }
}
