/*
 * Brings a pad online in the handoff app manager and then takes it offline. It checks that the
 * device control stored under the pad's id is removed from the map and that the control's BLE and
 * WLAN link fields are cleared. Binding to the connect service component is set to fail, so no
 * real service is reached.
 */
package com.vivo.handoff.appsdk.device.io;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.service.aidl.HandoffDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HandOffAppManagerTest {

    /** A pad comes online and then goes offline: the links kept for it are released, not only forgotten. */
    @Test
    public void offlinePadReleasesItsLinks() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(
                new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS));
        HandOffAppManager manager = new HandOffAppManager(null);
        manager.setAgreementType(1);
        HandoffDevice pad = new HandoffDevice(1, "pad-1", 2, 0);
        manager.onHandOffDeviceOnline(app, pad, "com.android.email", "com.vivo.handoff.SERVICE");
        // The test reads the map field directly and keeps this object, so it can check the
        // object's fields after the object has left the map.
        ConnectBaseDeviceControl links = manager.wiFip2pControls.get("pad-1");
        assertNotNull(links);

        manager.onHandOffDeviceOffline(pad);

        assertNull(manager.wiFip2pControls.get("pad-1"));
        assertNull("BLE link still held", links.bleConnect);
        assertNull("WLAN link still held", links.mIWlanConnect);
    }
}
