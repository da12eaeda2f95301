/*
 * Builds a Request with an action, data params, remote and origin remote info, and a ParcelString
 * as sub data. MessageUtil turns it into ProcessData, which is packed to bytes, unpacked into a
 * new ProcessData and converted back. The test then compares the fields that come through.
 */
package com.vivo.vsync.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.vsync.sdk.data.ParcelString;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.util.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A request with packed sub data goes on the wire and comes back as the same request on the other side. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ProcessDataRoundTripTest {

    @Test
    public void requestSurvivesTheWireFormat() {
        Request request = new Request.Builder()
                .action("ACTION_DEVICE_BUSINESS_DATA")
                .dataParams("ACTION_DEVICE_REQUEST_ACCOUNT_INFO")
                .remoteInfo(RemoteInfo.createRemoteInfo("pad-1&com.android.email.HANDOFFS"))
                .originRemoteInfo(RemoteInfo.createRemoteInfo("phone-1&com.android.email.HANDOFFS"))
                .subData(new ParcelString("hello"))
                .build();

        byte[] wire = MessageUtil.transferToProcessData(request).packData();
        ProcessData received = new ProcessData();
        received.unpackData(wire);
        Request back = MessageUtil.transferToRequest(received);

        assertEquals(0, received.type);
        assertEquals(request.getSeqId(), back.getSeqId());
        assertEquals("ACTION_DEVICE_REQUEST_ACCOUNT_INFO", back.getDataParams());
        // the receiver answers to the sender
        assertEquals("phone-1", back.getRemoteInfo().getDeviceId());
        assertTrue(back.getSubData() instanceof ParcelString);
        // The sub data comes back as a ParcelString with the same value, so its type is restored
        // along with the value.
        assertEquals("hello", ((ParcelString) back.getSubData()).value);
    }
}
