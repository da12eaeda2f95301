/*
 * Receives device discovery, connection and NFC touch events over a Binder interface and passes
 * each one to every registered scan-result listener on the main thread. onDevice posts each
 * incoming Bundle to a main-looper Handler, which reads an integer "type" key and routes the
 * Bundle to one notify method. Each notify method checks or parses its payload, with Gson for the
 * JSON kinds, then calls a wrapper on every entry of a snapshot of the shared listener list.
 * Wrappers keep per-timestamp sets of seen BLE addresses and Wi-Fi SSIDs, so BLE results split
 * into first-found and update callbacks. The listener list and the client request are static and
 * guarded by the list's monitor.
 */
package com.vivo.connect.sdk.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.IClientRequest;
import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.nfc.NfcTouchedInfo;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.sdk.util2.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanResultStub extends IFoundDevice.Stub {

    private static final String TAG = "ScanResultStub";

    /**
     * This is the only message code the handler acts on, and onDevice posts every non-null Bundle
     * with it.
     */
    public static final int MSG_DEVICE_INFO = 1;

    /**
     * Static, so a client request captured through one stub instance is returned by
     * getClientRequest on every instance; it is written in request under the listeners lock.
     */
    private static IClientRequest clientRequest;

    /**
     * Bound to the main looper, so all listener callbacks from onDevice run on the main thread,
     * whichever Binder thread delivered the Bundle.
     */
    private Handler handler = new MessageHandler();

    /**
     * Shared by all instances and by the static replaceListener. Every read or write holds this
     * list's monitor, and dispatch iterates over copies from copyListeners.
     */
    private static final List<ListenerWrapper> listeners = new ArrayList<ListenerWrapper>();

    /**
     * Reads under the same lock that request writes under. It stays null until a
     * "server_request_stub" request with a non-null binder has arrived.
     */
    public IClientRequest getClientRequest() {
        synchronized (listeners) {
            return clientRequest;
        }
    }

    /**
     * 注册扫描设备监听器列表，默认以蓝牙地址区分返回结果
     * @param oldListener 已注册的扫描结果监听器，若为null，则添加为新扫描监听器；若不为null，则替换该监听器为新监听器
     * @param newListener 新的扫描结果监听器
     */
    public static void replaceListener(FoundDeviceApi.ScanResultListener oldListener,
            FoundDeviceApi.ScanResultListener newListener) {
        // Registering the same object again, or passing a null new listener, only logs; for
        // example replaceListener(a, a) leaves the list as it was.
        if (oldListener != newListener && newListener != null) {
            synchronized (listeners) {
                // With a null old listener nothing is removed and the new one is appended, so
                // calling replaceListener(null, x) twice registers x twice and it receives each
                // event twice.
                if (oldListener != null) {
                    for (Iterator<ListenerWrapper> it = listeners.iterator(); it.hasNext(); ) {
                        ListenerWrapper listenerWrapper = it.next();
                        // Compares by identity, not equals, and removes every wrapper that holds
                        // oldListener; the iterator's own remove is used because the list is being
                        // walked.
                        if (listenerWrapper.getListener() == oldListener) {
                            it.remove();
                        }
                    }
                }
                // Added even when oldListener was never registered, so replacing an unknown
                // listener acts as a plain add. The new wrapper starts with zero timestamps and
                // empty seen sets.
                listeners.add(new ListenerWrapper(newListener));
                LogUtil.d(TAG, "add listener : " + newListener);
            }
        } else {
            LogUtil.d(TAG, "replaceListener return, new one is " + newListener);
        }
    }

    /**
     * Holds one listener plus its deduplication state. Its fields are only used from the
     * main-thread handler, so they are not locked.
     */
    private static class ListenerWrapper {

        /**
         * Timestamp of the BLE batch being tracked. The initial 0 means the first event with any
         * other timestamp starts a new batch.
         */
        public long lastBleTimestamp;

        public long lastWifiTimestamp;

        /**
         * Addresses already reported in the current BLE batch, matched by string equality; the
         * list is cleared whenever the batch timestamp changes.
         */
        private List<String> bleAddresses = new ArrayList<String>();

        /**
         * SSIDs seen in the current Wi-Fi batch, cleared on a new Wi-Fi timestamp in the same way.
         */
        private List<String> wifiSsids = new ArrayList<String>();

        private FoundDeviceApi.ScanResultListener listener;

        public ListenerWrapper(FoundDeviceApi.ScanResultListener listener) {
            this.listener = listener;
        }

        private FoundDeviceApi.ScanResultListener getListener() {
            return listener;
        }
        /**
         * Like the other try-wrapped notify methods, this catches any exception from the listener,
         * so one failing listener does not stop the loop over the rest; timeStamp is only logged.
         */
        public void notifyNfcTouchedSecond(List<NfcTouchedInfo> nfcTouchedInfo, long timeStamp, int bluetoothConnectstate) {
            try {

                listener.onNfcTouchedSecondCallback(nfcTouchedInfo, bluetoothConnectstate);
                LogUtil.i(TAG, "invoke onNfcTouched SecondCallback function end " + nfcTouchedInfo + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onNfcTouchedSecondCallback error:" + e.toString());
            }
        }
        public void notifyNfcTouched(List<NfcTouchedInfo> nfcTouchedInfo, long timeStamp, int bluetoothConnectstate) {
            try {

                listener.onNfcTouched(nfcTouchedInfo, bluetoothConnectstate);
                LogUtil.i(TAG, "invoke onNfcTouched function end " + nfcTouchedInfo + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onNfcTouched error:" + e.toString());
            }
        }

        /**
         * A changed timestamp starts a new batch. For example, events (t=5, A), (t=5, A), (t=6, A)
         * give found, update, found. A missing timestamp arrives as -1 and counts as a batch value
         * like any other.
         */
        public final void notifyBle(BluetoothDevice device, ScanResult result, String configJson, long timestamp, String serviceBleName, String serviceMac) {
            if (lastBleTimestamp != timestamp) {
                lastBleTimestamp = timestamp;
                bleAddresses.clear();
            }
            String bleAddress = device.getAddress();
            boolean first = !bleAddresses.contains(bleAddress);
            LogUtil.d(TAG, "invoke function start : " + device + ", config = " + configJson);
            // Both the device-object and the service name/MAC variants fire, in this order. The
            // outer notifyBle has already made sure device and its address are non-null and
            // non-empty.
            if (first) {
                bleAddresses.add(bleAddress);
                // These calls are outside any try block, so an exception thrown by the listener
                // leaves this method and the dispatch loop in the outer notifyBle.
                listener.onFoundBleDevice(device, result, configJson);
                listener.onFoundBleDeviceForS(serviceBleName, serviceMac, result, configJson);
            } else {
                listener.onBleDeviceUpdate(device, result, configJson);
                listener.onBleDeviceUpdateForS(serviceBleName, serviceMac, result, configJson);

            }
            LogUtil.d(TAG, "invoke function end :" + device + ", config = " + configJson);
        }

        /**
         * Resets the SSID set on a new timestamp, as notifyBle does, but every result reaches
         * onFoundWifiDevice, whether or not its SSID was already seen in this batch.
         */
        public final void notifyWifi(android.net.wifi.ScanResult result, String configJson, long timestamp) {
            if (lastWifiTimestamp != timestamp) {
                lastWifiTimestamp = timestamp;
                wifiSsids.clear();
            }
            String wifiSsid = result.SSID;
            boolean first = !wifiSsids.contains(wifiSsid);
            LogUtil.d(TAG, "invoke function start");
            wifiSsids.add(wifiSsid);
            listener.onFoundWifiDevice(result, configJson);
            LogUtil.d(TAG, "invoke function end :  first = " + first + ", mWifiTimeStamp = " + lastWifiTimestamp
                    + ", timestamp = " + timestamp + ", configJson = " + configJson);
        }

        public final void notifyService(ScanInfo serviceData, long timeStamp) {
            try {

                listener.onFoundService(serviceData);
                LogUtil.i(TAG, "invoke function onService end " + serviceData + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onService error: " + e.toString() + ", " + serviceData + ", timeStamp = " + timeStamp);
            }
        }

        public final void notifyDisconnected(String serviceId, int dataAmount, long timeStamp) {
            try {
                listener.onDisconnected(serviceId, dataAmount);
                LogUtil.i(TAG, "invoke function onServiceDisconnected end, d=" + serviceId + ", dataAmount=" + dataAmount + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onServiceDisconnected error:" + e.toString());
            }
        }

        public final void notifyConnectionInitiated(String serviceId, ConnectionInfo connectionInfo, long timeStamp) {
            try {

                listener.onConnectionInitiated(serviceId, connectionInfo);
                LogUtil.i(TAG, "invoke function onServiceConnectionInitiated end, d=" + serviceId + ", connectionInfo=" + connectionInfo + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onServiceConnectionInitiated error:" + e.toString());
            }
        }

        public final void notifyConnectionResult(String serviceId, ConnectionResult connectionResult, long timeStamp) {
            try {

                listener.onConnectionResult(serviceId, connectionResult);
                LogUtil.i(TAG, "invoke function onServiceConnectionResult end, d=" + serviceId + ", connectionResult=" + connectionResult + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.i(TAG, "invoke function onServiceConnectionResult error:" + e.toString());
            }
        }

        /**
         * The result's JSON form is built only for the log message. Because that happens inside
         * the try, a serialization failure is caught and logged as an error.
         */
        public final void notifyTransferLayerSwitched(String serviceId, SwitchLayerResult switchLayerResult, long timeStamp) {
            try {

                listener.onTransferLayerSwitched(serviceId, switchLayerResult);
                LogUtil.i(TAG, "invoke function onServiceTransferLayerSwitched end, d=" + serviceId
                        + ", switchResult=" + JsonUtils.toJson((Object) switchLayerResult) + ", timeStamp = " + timeStamp);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke function onServiceTransferLayerSwitched end, error:" + e.toString());
            }
        }
    }

    /**
     * Drops events with a null device or an empty address before any listener sees them, since
     * wrappers key their batch sets by that address.
     */
    private void notifyBle(BluetoothDevice device, ScanResult result, String configJson, long timestamp, String serviceBleName, String serviceMac) {
        if (device == null) {
            LogUtil.e(TAG, "notifyBle: device is null");
            return;
        }

        if (TextUtils.isEmpty(device.getAddress())) {
            LogUtil.e(TAG, "notifyBle: mac is empty");
            return;
        }
        // Listeners are copied before iterating so a replaceListener call from inside a callback
        // cannot cause a ConcurrentModificationException. The copy is taken while holding the
        // listeners lock.
        List<ListenerWrapper> currentListeners = copyListeners();
        Iterator<ListenerWrapper> iterator = currentListeners.iterator();
        while (iterator.hasNext()) {
            ListenerWrapper wrapper = iterator.next();
            wrapper.notifyBle(device, result, configJson, timestamp, serviceBleName, serviceMac);
        }
    }

    /**
     * Returns a new list holding the same wrapper objects, so each wrapper's batch state carries
     * over from event to event even though the list itself is copied.
     */
    private static List<ListenerWrapper> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<ListenerWrapper>(listeners);
        }
    }

    // wifi
    private void notifyWifi(android.net.wifi.ScanResult result, String configJson, long timestamp) {
        // A null result or an empty SSID ends dispatch before any listener is called.
        if (result == null) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        if (TextUtils.isEmpty(result.SSID)) {
            LogUtil.e(TAG, "notifyWifi: mac is empty");
            return;
        }
        List<ListenerWrapper> currentListeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + currentListeners.size());
        for (ListenerWrapper wrapper : currentListeners) {
            wrapper.notifyWifi(result, configJson, timestamp);
        }
    }

    /**
     * Handled the same way as request, with no callback.
     */
    @Override
    public void onEvent(String name, Bundle args) {
        request(name, args, null);
    }

    @Override
    public void request(String name, Bundle args, MessageCallback callback) {
        // Only the name "server_request_stub" is acted on. Other names, and the callback argument,
        // are ignored.
        if (name == null) {
            return;
        }
        if (name.equals("server_request_stub")) {
            if (args == null) {
                return;
            }
            synchronized (listeners) {
                // When the key holds no binder, the earlier clientRequest is kept. The lock pairs
                // this write with the read in getClientRequest.
                IBinder binder = args.getBinder("k_client_request");
                if (binder != null) {
                    clientRequest = IClientRequest.Stub.asInterface(binder);
                }
            }
        }
    }

    @Override
    public Bundle query(String name, Bundle args) {
        // No queries are answered; every name gets null.
        return null;
    }

    @Override
    public int getSdkApiVersionCode() {
        // A fixed API level reported to the remote side.
        return 16;
    }

    private void notifyConnectionInfo(String configJson, long timestamp) {
        // Empty or null JSON ends here. If the JSON parses to null, nothing is sent. Malformed
        // JSON makes Gson throw, which is not caught in this method.
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        ConnectionInfo connectionInfo = new Gson().fromJson(configJson, ConnectionInfo.class);
        LogUtil.d(TAG, "connectionInfo  is null :" + (connectionInfo == null));
        if (connectionInfo != null) {
            List<ListenerWrapper> currentListeners = copyListeners();
            LogUtil.d(TAG, "listener size = " + currentListeners.size());
            for (ListenerWrapper wrapper : currentListeners) {
                // The service id passed to listeners is taken from the parsed object itself, not
                // from a separate bundle key.
                wrapper.notifyConnectionInitiated(connectionInfo.getDeviceId(), connectionInfo, timestamp);
            }
        }
    }

    private void notifyConnectionResult(String configJson, long timestamp) {
        // Same checks as notifyConnectionInfo, but the JSON is read as a ConnectionResult.
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        ConnectionResult connectionResult = new Gson().fromJson(configJson, ConnectionResult.class);
        LogUtil.d(TAG, "connectionResult  is null :" + (connectionResult == null));
        if (connectionResult != null) {
            List<ListenerWrapper> currentListeners = copyListeners();
            LogUtil.d(TAG, "listener size = " + currentListeners.size());
            for (ListenerWrapper wrapper : currentListeners) {
                wrapper.notifyConnectionResult(connectionResult.getDeviceId(), connectionResult, timestamp);
            }
        }
    }

    private void notifyDisconnected(String serviceId, int dataAmount, long timestamp) {
        // Nothing is checked here. A missing device_id reaches listeners as null, and a missing
        // data_amount reaches them as -1.
        List<ListenerWrapper> currentListeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + currentListeners.size());
        for (ListenerWrapper wrapper : currentListeners) {
            wrapper.notifyDisconnected(serviceId, dataAmount, timestamp);
        }
    }

    private void notifyScanInfo(String configJson, long timestamp) {
        if (TextUtils.isEmpty(configJson)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        ScanInfo serviceData = new Gson().fromJson(configJson, ScanInfo.class);
        LogUtil.d(TAG, "scanInfo  is null :" + (serviceData == null));
        // The snapshot is taken even when parsing gave null, and is then unused.
        List<ListenerWrapper> currentListeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + currentListeners.size());
        if (serviceData != null) {
            for (ListenerWrapper wrapper : currentListeners) {
                wrapper.notifyService(serviceData, timestamp);
            }
        }
    }
    private void notifyNfcTouched(String json, long timestamp, int bluetoothConnectstate, boolean twoCallback) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.d(TAG, "result is null");
            return;
        }
        // The anonymous TypeToken subclass carries the generic list type, so Gson builds
        // NfcTouchedInfo elements rather than generic maps.
        List<NfcTouchedInfo> serviceData = new Gson().fromJson(json, new TypeToken<List<NfcTouchedInfo>>(){}.getType());
        LogUtil.d(TAG, "scanInfo  is null :" + (serviceData == null));
        List<ListenerWrapper> currentListeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + currentListeners.size());
        if (serviceData != null) {
            for (ListenerWrapper wrapper : currentListeners) {
                // For each listener, twoCallback picks either the second-stage NFC callback or
                // onNfcTouched, never both.
                if(twoCallback)
                {
                    wrapper.notifyNfcTouchedSecond(serviceData, timestamp, bluetoothConnectstate);
                }
                else {
                    wrapper.notifyNfcTouched(serviceData, timestamp, bluetoothConnectstate);
                }

            }
        }
    }

    private void notifySwitchLayer(String serviceId, String switchResultJson, long timestamp) {
        // Unlike the other JSON paths, there is no empty check; whatever JsonUtils returns is
        // passed to every listener.
        SwitchLayerResult switchLayerResult = JsonUtils.parseSwitchLayerResult(switchResultJson);
        List<ListenerWrapper> currentListeners = copyListeners();
        LogUtil.d(TAG, "listener size = " + currentListeners.size());
        for (ListenerWrapper wrapper : currentListeners) {
            wrapper.notifyTransferLayerSwitched(serviceId, switchLayerResult, timestamp);
        }
    }

    @Override
    public void onDevice(Bundle info) {
        // Null bundles are dropped on the calling Binder thread. All other bundles are queued
        // unchanged for the main thread.
        if (info == null) {
            return;
        }
        Message.obtain(handler, MSG_DEVICE_INFO, info).sendToTarget();
    }

    private class MessageHandler extends Handler {

        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DEVICE_INFO:
                    Object arg1 = msg.obj;
                    if (arg1 instanceof Bundle) {
                        Bundle bundle = (Bundle)arg1;
                        // The class loader is set before any value is read, so the BluetoothDevice
                        // and ScanResult parcelables are unparcelled with this class's loader.
                        bundle.setClassLoader(getClass().getClassLoader());
                        // A missing type reads as 0, which matches no branch, so the message is
                        // dropped. Types 1 to 8 route to BLE, Wi-Fi, scan info, connection
                        // initiated, connection result, layer switch, disconnect and NFC touch, in
                        // that order.
                        int type = bundle.getInt("type");
                        LogUtil.d(TAG, "handle coming device info, type = " + type);

                        if (type == 1) {
                            BluetoothDevice btDevice = (BluetoothDevice)bundle.getParcelable("device");
                            ScanResult result = (ScanResult)bundle.getParcelable("scan_result");
                            String configJson = bundle.getString("config_json", null);
                            // The -1 default flows into the wrapper's batch comparison as an
                            // ordinary timestamp.
                            long timestamp = bundle.getLong("timestamp", -1);
                            String serviceBleName = bundle.getString("ble_name", null);
                            String serviceMac = bundle.getString("mac_address", null);
                            notifyBle(btDevice, result, configJson, timestamp, serviceBleName, serviceMac);
                        } else if (type == 2) {
                            android.net.wifi.ScanResult result = (android.net.wifi.ScanResult)bundle.getParcelable(
                                    "scan_result");
                            String configJson = bundle.getString("config_json", null);
                            long timestamp = bundle.getLong("timestamp", -1);
                            notifyWifi(result, configJson, timestamp);
                        } else if ((type == 4)) {
                            String configJson = bundle.getString("config_json", null);
                            long timestamp = bundle.getLong("timestamp", -1);
                            notifyConnectionInfo(configJson, timestamp);
                        } else if (type == 5) {
                            String configJson = bundle.getString("config_json", null);
                            long timestamp = bundle.getLong("timestamp", -1);
                            notifyConnectionResult(configJson, timestamp);
                        } else if (type == 3) {
                            String configJson = bundle.getString("config_json", null);
                            long timestamp = bundle.getLong("timestamp", -1);
                            notifyScanInfo(configJson, timestamp);
                        } else if (type == 6) {
                            String deviceId = bundle.getString("device_id", null);
                            // Read without a default, so an absent key gives null.
                            String switchResultJson = bundle.getString("switch_result");
                            long timestamp = bundle.getLong("timestamp", -1);
                            notifySwitchLayer(deviceId, switchResultJson, timestamp);
                        } else if (type == 7) {
                            String deviceId = bundle.getString("device_id", null);
                            long timestamp = bundle.getLong("timestamp", -1);
                            int dataAmount = bundle.getInt("data_amount", -1);
                            notifyDisconnected(deviceId, dataAmount, timestamp);
                        }
                        else if (type == 8) {
                            String configJson = bundle.getString("config_json", null);
                            long timestamp = bundle.getLong("timestamp", -1);
                            // A missing state defaults to 0, and a missing second-callback flag
                            // defaults to false, which selects onNfcTouched.
                            int bluetoothConnectstate = bundle.getInt("bluetooth_connect_state", 0);
                            boolean twoCallback = bundle.getBoolean("bluetooth_connect_state_second_callback", false);
                            notifyNfcTouched(configJson, timestamp, bluetoothConnectstate, twoCallback);
                        }

                    }
                    break;
            }
        }
    }
}
