/*
 * Gives apps a factory for the find-device API and a listener with empty defaults. create returns
 * a FoundDeviceImpl for the given context, and setResultListener hands it the ScanResultListener
 * whose callbacks report NFC touches, BLE and Wi-Fi finds, found services and connection events.
 */
package com.vivo.aiengine.find.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceImpl;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;

import java.util.List;

/** Where an app hears about devices the phone's scan service found for it. */
public abstract class FoundDeviceApi {
    /**
     * Makes a new FoundDeviceImpl on each call; nothing is cached here.
     */
    public static FoundDeviceApi create(Context context) {
        return new FoundDeviceImpl(context);
    }

    public abstract void setResultListener(ScanResultListener listener);

    /** The finds and connection events; each does nothing unless the app's listener overrides it. */
    public abstract static class ScanResultListener {
        public void onNfcTouched(List<NfcTouchedInfo> infos, int bluetoothConnectState) { }
        public void onNfcTouchedSecondCallback(List<NfcTouchedInfo> infos, int bluetoothConnectState) { }
        public void onFoundBleDevice(BluetoothDevice device, ScanResult result, String configJson) { }
        /**
         * The ForS variants take the BLE name and MAC as strings instead of a BluetoothDevice.
         */
        public void onFoundBleDeviceForS(String bleName, String mac, ScanResult result, String configJson) { }
        public void onBleDeviceUpdate(BluetoothDevice device, ScanResult result, String configJson) { }
        public void onBleDeviceUpdateForS(String bleName, String mac, ScanResult result, String configJson) { }
        /**
         * The Wi-Fi ScanResult is fully qualified because the import of the BLE ScanResult already
         * holds the simple name.
         */
        public void onFoundWifiDevice(android.net.wifi.ScanResult result, String configJson) { }
        public void onFoundService(ScanInfo scanInfo) { }
        /**
         * Callbacks from here on are keyed by serviceId.
         */
        public void onDisconnected(String serviceId, int dataAmount) { }
        public void onConnectionInitiated(String serviceId, ConnectionInfo info) { }
        public void onConnectionResult(String serviceId, ConnectionResult result) { }
        public void onTransferLayerSwitched(String serviceId, SwitchLayerResult result) { }
    }
}
