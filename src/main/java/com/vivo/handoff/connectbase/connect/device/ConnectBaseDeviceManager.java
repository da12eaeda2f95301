/*
 * Keeps the per-device link controllers for BLE, Wi-Fi P2P and WLAN, plus a cache of controllers
 * built before any link is up. Each controller map is a concurrent map keyed by device id. Link
 * events arrive through the on... methods. These move a controller into or out of the matching
 * map, drop it from the scan cache and, for P2P and WLAN, pass the event to every callback in the
 * matching list. Lookups and the provider methods check the connected maps before the cache, and
 * only build and cache a new controller when none is found. Once registered with the WLAN status
 * monitor, a disabled Wi-Fi radio or an inactive network tears down every WLAN link; release tears
 * down everything, clears all state and drops the singleton.
 */
package com.vivo.handoff.connectbase.connect.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.connectbase.connect.device.wlan.IWlanConnect;
import com.vivo.handoff.connectbase.model.FoundWlanDevice;
import com.vivo.handoff.connectbase.wlan2.WlanBroadcastReceiverHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectBaseDeviceManager implements WlanBroadcastReceiverHelper.WlanStatusListener {

    /**
     * Set lazily by getInstance and reset to null by release, so the next getInstance after
     * release builds a fresh manager. The field is volatile, so the double-checked lock publishes
     * a fully built manager.
     */
    public static volatile ConnectBaseDeviceManager instance;
    /**
     * Builds the text with String.format before handing it to the logger under a fixed tag, so
     * args must match the format specifiers in message.
     */
    public static void log(String message, Object... args) {
        L.log("Wlan_DeviceManager", String.format(message, args));
    }
    /**
     * Filled by onWlanFound only on the first sighting of an id and emptied by onWlanLost.
     */
    public final ConcurrentHashMap<String, FoundWlanDevice> foundWlanDevices = new ConcurrentHashMap<>();
    /**
     * Holds controllers whose BLE link is up; onDeviceBleConnected keeps the first controller
     * stored for an id.
     */
    public final ConcurrentHashMap<String, ConnectBaseDeviceControl> connectedBleDevices = new ConcurrentHashMap<>();
    /**
     * Holds controllers whose P2P link is up; onDeviceWiFip2pConnected overwrites any earlier
     * entry for the same id.
     */
    public final ConcurrentHashMap<String, ConnectBaseDeviceControl> connectedWiFip2pDevices = new ConcurrentHashMap<>();
    /**
     * Holds controllers whose WLAN link is up, filled by onWlanConnected and emptied by the WLAN
     * failure and disconnect events.
     */
    public final ConcurrentHashMap<String, ConnectBaseDeviceControl> connectedWlanDeviceMap = new ConcurrentHashMap<>();
    /**
     * One ConnectionCallback per device id, set by observerBleDeviceConnect, used by the
     * onObservedBle... methods and dropped when that device's BLE link goes down.
     */
    public final ConcurrentHashMap<String, ConnectionCallback> bleConnectionCallbacks = new ConcurrentHashMap<>();
    /**
     * Controllers built by the provider methods before any link exists; an id leaves this cache as
     * soon as its device connects, fails or disconnects.
     */
    public final ConcurrentHashMap<String, ConnectBaseDeviceControl> deviceControlCache = new ConcurrentHashMap<>();
    /**
     * Plain lists guarded by their own monitor; notify loops iterate a copy taken under that
     * monitor.
     */
    public final ArrayList<IWiFip2pConnect.ConnectWiFip2pCallBack> wiFip2pConnectCallBacks= new ArrayList<>();
    public final ArrayList<IWlanConnect.WlanConnectCallBack> wlanConnectCallBacks= new ArrayList<>();
    /**
     * Returned as is by getCacheSelfDevicesAccount and never reassigned, so callers share one
     * mutable object.
     */
    public final ConnectBaseDevice selfDevice = new ConnectBaseDevice();
    /**
     * Non-null means this manager is already a listener of the helper; initAutoDisconnectWlan sets
     * it and release clears it.
     */
    public WlanBroadcastReceiverHelper wlanStatusMonitor;

    /**
     * Callers that hold a reference from before release keep the old, emptied manager, while later
     * calls get a new one.
     */
    public static ConnectBaseDeviceManager getInstance() {
        if (instance == null) {
            synchronized (ConnectBaseDeviceManager.class) {
                if (instance == null) {
                    instance = new ConnectBaseDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty ids are ignored, and only the scan cache is touched; the connected maps keep
     * their entries.
     */
    public final void removeScanCacheDevice(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            log("providerScanDeviceControl doRemoveScanCacheDevice dd:%s", deviceId);
            deviceControlCache.remove(deviceId);
        }
    }

    /**
     * Notify loops run over this copy, so a callback may add or remove listeners without a
     * ConcurrentModificationException, and the list lock is not held while callbacks run.
     */
    private static <T> List<T> snapshot(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    public void addWiFip2pConnectCallBack(IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack){
        synchronized (wiFip2pConnectCallBacks) {
            // Null and duplicate callbacks (by equals) are skipped, so each listener is told once
            // per event.
            if (connectCallBack != null && !wiFip2pConnectCallBacks.contains(connectCallBack)) {
                wiFip2pConnectCallBacks.add(connectCallBack);
            }
        }
    }

    /**
     * Only asks each controller to disconnect: BLE map entries drop both BLE and P2P, and WLAN map
     * entries drop WLAN. No map entry is removed here.
     */
    public void disconnectAll() {
        log("disconnectAll----->");
        Set<Map.Entry<String, ConnectBaseDeviceControl>> entries = connectedBleDevices.entrySet();
        for (Map.Entry<String, ConnectBaseDeviceControl> entry : entries) {
            ConnectBaseDeviceControl value = entry.getValue();
            if (value != null) {
                value.disconnectBle();
                value.disconnectWiFiP2P();
            }
        }
        Set<Map.Entry<String, ConnectBaseDeviceControl>> connectedWlanDevicesEntries = connectedWlanDeviceMap.entrySet();
        for (Map.Entry<String, ConnectBaseDeviceControl> entry : connectedWlanDevicesEntries) {
            ConnectBaseDeviceControl value = entry.getValue();
            if (value != null) {
                value.disConnectWlan();
            }
        }
    }

    /**
     * Each controller gets its own try blocks, so one throwing controller does not stop the rest.
     * The maps are not cleared here.
     */
    public void disconnectAllWlan() {
        log("disconnectAllWlan----->");
        Set<Map.Entry<String, ConnectBaseDeviceControl>> connectedWlanDevicesEntries = connectedWlanDeviceMap.entrySet();
        for (Map.Entry<String, ConnectBaseDeviceControl> entry : connectedWlanDevicesEntries) {
            ConnectBaseDeviceControl value = entry.getValue();
            if (value != null) {
                try {
                    value.disConnectWlan();
                    log("disconnectAllWlan disConnectWlan dd:%s", value.getConnectedDeviceId());
                } catch (Exception e) {
                    log("disconnectAllWlan disConnectWlan dd:%s e:%s", value.getConnectedDeviceId(), e.getMessage());
                }
                try {
                    // A controller that is also a ConnectionCallback is told it disconnected, with
                    // reason -1, since disconnecting alone does not signal its own callback.
                    if (value instanceof ConnectionCallback) {
                    ((ConnectionCallback) value).onDisconnected(value.getConnectedDeviceId(), -1);
                    log("disconnectAllWlan onDisconnected dd:%s ", value.getConnectedDeviceId());
                    }
                } catch (Exception e) {
                    log("disconnectAllWlan onDisconnected dd:%s e:%s", value.getConnectedDeviceId(), e.getMessage());
                }
            }
        }
    }

    public ConnectBaseDevice getCacheSelfDevicesAccount() {
        return selfDevice;
    }

    /**
     * Null or empty ids give null without touching the map.
     */
    public synchronized ConnectBaseDeviceControl getConnectedBleDevice(String deviceId){
        ConnectBaseDeviceControl connectBaseDeviceControl = null;
        if (!TextUtils.isEmpty(deviceId)) {
            connectBaseDeviceControl = connectedBleDevices.get(deviceId);
        }
        return connectBaseDeviceControl;
    }

    public synchronized ConnectBaseDeviceControl getConnectedWiFip2pDevice(String deviceId){
        ConnectBaseDeviceControl connectBaseDeviceControl = null;
        if (!TextUtils.isEmpty(deviceId)) {
            connectBaseDeviceControl = connectedWiFip2pDevices.get(deviceId);
        }
        return connectBaseDeviceControl;
    }

    public ConnectBaseDeviceControl getConnectedWlanDevice(String deviceId){
        ConnectBaseDeviceControl connectBaseDeviceControl = null;
        if (!TextUtils.isEmpty(deviceId)) {
            connectBaseDeviceControl = connectedWlanDeviceMap.get(deviceId);
        }
        return connectBaseDeviceControl;
    }

    public List<ConnectBaseDeviceControl> getConnectedWlanDevices(){
        return new ArrayList<>(connectedWlanDeviceMap.values());
    }

    public List<FoundWlanDevice> getFoundWlanDevices() {
        return new ArrayList<>(foundWlanDevices.values());
    }

    /**
     * Checks WLAN, then BLE, then P2P, then the scan cache, and returns the first hit; e.g. an id
     * in both the BLE map and the cache yields the BLE controller.
     */
    public ConnectBaseDeviceControl getWlanDeviceControlFromCache(String deviceId) {
        ConnectBaseDeviceControl cache = getConnectedWlanDevice(deviceId);
        if(cache == null) {
            cache = getConnectedBleDevice(deviceId);
        }
        if(cache == null) {
            cache = getConnectedWiFip2pDevice(deviceId);
        }
        if(cache == null) {
            cache = deviceControlCache.get(deviceId);
        }
        return cache;
    }

    /**
     * Safe to call repeatedly: after the first call it returns at once. The shared helper is
     * created once from the application context under a double-checked lock.
     */
    public void initAutoDisconnectWlan(Context context) {
        if (wlanStatusMonitor != null) {
            return;
        }
        if (WlanBroadcastReceiverHelper.instance == null) {
            synchronized (WlanBroadcastReceiverHelper.class) {
                if (WlanBroadcastReceiverHelper.instance == null) {
                    WlanBroadcastReceiverHelper.instance = new WlanBroadcastReceiverHelper(context.getApplicationContext());
                }
            }
        }
        wlanStatusMonitor = WlanBroadcastReceiverHelper.instance;
        // The contains check keeps this manager from being listed twice, which would run
        // disconnectAllWlan twice per event.
        if (!wlanStatusMonitor.listeners.contains(this)) {
            wlanStatusMonitor.listeners.add(this);
        }
    }

    /**
     * Always returns false; the log line only records that result.
     */
    public boolean isConnectBleFull() {
        boolean connectFull = false;
        log("isConnectBleFull connectFull:%s", connectFull);
        return connectFull;
    }

    /**
     * A later call for the same id replaces the earlier callback; empty ids are ignored.
     */
    public void observerBleDeviceConnect(String deviceId, ConnectionCallback connectionCallback) {
        if (!TextUtils.isEmpty(deviceId)) {
            bleConnectionCallbacks.put(deviceId, connectionCallback);
        }
    }

    /**
     * A failed BLE attempt only drops the controller from the scan cache; no connected map is
     * changed.
     */
    public void onDeviceBleConnectFailed(ConnectBaseDeviceControl connectBaseDeviceControl) {
        removeScanCacheDevice(connectBaseDeviceControl.getConnectedDeviceId());
    }

    /**
     * The scan cache entry goes first, so the controller lives in exactly one of the two places;
     * an id already in the map keeps its existing controller.
     */
    public void onDeviceBleConnected(ConnectBaseDeviceControl connectBaseDeviceControl){
        removeScanCacheDevice(connectBaseDeviceControl.getConnectedDeviceId());
        if (!connectedBleDevices.containsKey(connectBaseDeviceControl.getConnectedDeviceId())) {
            connectedBleDevices.put(connectBaseDeviceControl.getConnectedDeviceId(), connectBaseDeviceControl);
        }
    }

    /**
     * The callback and map entry are removed before the controller is released, so lookups stop
     * returning a controller that is being torn down.
     */
    public void onDeviceBleDisConnected(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            ConnectBaseDeviceControl connectBaseDeviceControl = connectedBleDevices.get(deviceId);
            bleConnectionCallbacks.remove(deviceId);
            connectedBleDevices.remove(deviceId);
            if (connectBaseDeviceControl != null) {
                connectBaseDeviceControl.releaseBleAndP2P();
            }
        }
        removeScanCacheDevice(deviceId);
    }

    /**
     * Null controllers and empty ids are ignored; the map entry is removed before callbacks run,
     * so they already see the device as gone.
     */
    public void onDeviceWiFip2pConnectFailed(ConnectBaseDeviceControl connectBaseDeviceControl, int errorCode) {
        if(connectBaseDeviceControl == null || TextUtils.isEmpty(connectBaseDeviceControl.getConnectedDeviceId())) {
            return;
        }
        connectedWiFip2pDevices.remove(connectBaseDeviceControl.getConnectedDeviceId());
        for (IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack : snapshot(wiFip2pConnectCallBacks)) {
            try {
                connectCallBack.onConnectedFailed(connectBaseDeviceControl.getConnectedDeviceId(), errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The map is updated before callbacks run, so a callback can look the controller up by id.
     */
    public void onDeviceWiFip2pConnected(ConnectBaseDeviceControl connectBaseDeviceControl, String localIp){
        if(connectBaseDeviceControl == null || TextUtils.isEmpty(connectBaseDeviceControl.getConnectedDeviceId())){
            return;
        }
        connectedWiFip2pDevices.put(connectBaseDeviceControl.getConnectedDeviceId(), connectBaseDeviceControl);
        for (IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack : snapshot(wiFip2pConnectCallBacks)) {
            try {
                connectCallBack.onConnected(connectBaseDeviceControl.getConnectedDeviceId(), localIp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDeviceWiFip2pDisconnected(String deviceId) {
        if(deviceId == null || TextUtils.isEmpty(deviceId)){
            return;
        }
        connectedWiFip2pDevices.remove(deviceId);
        for (IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack : snapshot(wiFip2pConnectCallBacks)) {
            try {
                connectCallBack.onDisconnected(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwarded only when observerBleDeviceConnect registered a callback for this id; a throwing
     * callback is logged, not passed on.
     */
    public void onObservedBleConnectionInitiated(String deviceId, ConnectionInfo info) {
        if(!TextUtils.isEmpty(deviceId)){
            ConnectionCallback connectionCallback = bleConnectionCallbacks.get(deviceId);
            if(connectionCallback != null){
                try{
                    connectionCallback.onConnectionInitiated(deviceId, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onObservedBleConnectionResult(String deviceId, ConnectionResult result) {
        if(!TextUtils.isEmpty(deviceId)){
            ConnectionCallback connectionCallback = bleConnectionCallbacks.get(deviceId);
            if(connectionCallback != null){
                try{
                    connectionCallback.onConnectionResult(deviceId, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The map and cache change only for a controller with an id, but every WLAN callback is told
     * in all cases, even when the controller is null.
     */
    public void onWlanConnected(
        ConnectBaseDeviceControl connectBaseDeviceControl, HandOffConnectInfo handOffConnectInfo, boolean isFreeze) {
        log("onWlanConnected control.getConnecteddd:%s",
            connectBaseDeviceControl == null ? "null" : connectBaseDeviceControl.getConnectedDeviceId());
        if(connectBaseDeviceControl != null && !TextUtils.isEmpty(connectBaseDeviceControl.getConnectedDeviceId())){
            connectedWlanDeviceMap.put(connectBaseDeviceControl.getConnectedDeviceId(), connectBaseDeviceControl);
            removeScanCacheDevice(connectBaseDeviceControl.getConnectedDeviceId());
        }

        for (IWlanConnect.WlanConnectCallBack connectCallBack : snapshot(wlanConnectCallBacks)) {
            try {
                connectCallBack.onConnected(handOffConnectInfo, isFreeze);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the BLE failure path, this also removes the id from the WLAN map; callbacks still run
     * when the controller is null.
     */
    public void onWlanConnectedFailed(ConnectBaseDeviceControl connectBaseDeviceControl,HandOffConnectInfo handOffConnectInfo) {
        log("onWlanConnectedFailed control.getConnected dd:%s",
            connectBaseDeviceControl == null ? "null" : connectBaseDeviceControl.getConnectedDeviceId());
        if(connectBaseDeviceControl != null && !TextUtils.isEmpty(connectBaseDeviceControl.getConnectedDeviceId())){
            connectedWlanDeviceMap.remove(connectBaseDeviceControl.getConnectedDeviceId());
            removeScanCacheDevice(connectBaseDeviceControl.getConnectedDeviceId());
        }
        for (IWlanConnect.WlanConnectCallBack connectCallBack : snapshot(wlanConnectCallBacks)) {
            try {
                connectCallBack.onConnectedFailed(handOffConnectInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same bookkeeping as the failure path, then each WLAN callback gets onDisconnected with the
     * given info.
     */
    public void onWlanDisconnected(ConnectBaseDeviceControl connectBaseDeviceControl,HandOffConnectInfo handOffConnectInfo) {
        log("onWlanDisconnected control.getConnecteddd:%s",
            connectBaseDeviceControl == null ? "null" : connectBaseDeviceControl.getConnectedDeviceId());
        if(connectBaseDeviceControl != null && !TextUtils.isEmpty(connectBaseDeviceControl.getConnectedDeviceId())){
            connectedWlanDeviceMap.remove(connectBaseDeviceControl.getConnectedDeviceId());
            removeScanCacheDevice(connectBaseDeviceControl.getConnectedDeviceId());
        }

        for (IWlanConnect.WlanConnectCallBack connectCallBack : snapshot(wlanConnectCallBacks)) {
            try {
                connectCallBack.onDisconnected(handOffConnectInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ScanInfo is not stored, and later sightings of a known id leave its entry as it is.
     */
    public void onWlanFound(String deviceId,ScanInfo appInfo) {
        if (!foundWlanDevices.containsKey(deviceId)){
            FoundWlanDevice foundWlanDevice = new FoundWlanDevice();
            foundWlanDevice.deviceId = deviceId;
            foundWlanDevices.put(deviceId, foundWlanDevice);
        }
    }

    public void onWlanLost(String deviceId) {
        foundWlanDevices.remove(deviceId);
    }

    @Override
    public void onWlanNetWorkStatusChanged(boolean isNetworkActive) {
        log("onWlanNetWorkStatusChanged isNetworkActive:%s", isNetworkActive);
        if (!isNetworkActive) {
            disconnectAllWlan();
            log("onWlanNetWorkStatusChanged isNetworkActive:%s disconnectAllWlan", isNetworkActive);
        }
    }

    @Override
    public void onWlanStatusChanged(int wifiState) {
        log("onWlanStatusChanged wifiState:%s", wifiState);
        // Only the fully disabled state tears down links; other states such as disabling or
        // enabling only log.
        if(wifiState == WifiManager.WIFI_STATE_DISABLED) {
            disconnectAllWlan();
            log("onWlanStatusChanged wifiState:%s disconnectAllWlan", wifiState);
        }
    }

    /**
     * Synchronized on the manager, so two calls of this method for one id cannot build two
     * controllers. A cached controller with no BLE connection is dropped and rebuilt; e.g. if the
     * cached entry's getBleConnect() is null, a new controller replaces it under the same id.
     */
    public synchronized ConnectBaseDeviceControl providerScanDeviceControl(Context context,ScanInfo device) {
        String deviceId = device.getDeviceId();
        ConnectBaseDeviceControl connectBaseDeviceControl = deviceControlCache.get(deviceId);
        if(connectBaseDeviceControl != null && connectBaseDeviceControl.getBleConnect() == null) {
            deviceControlCache.remove(deviceId);
            connectBaseDeviceControl = null;
        }
        if (connectBaseDeviceControl == null) {
            // The controller gets the application context and fixed BLE and WLAN service id
            // strings, not caller-supplied ones.
            connectBaseDeviceControl = new ConnectBaseDeviceControl(context.getApplicationContext(),new ConnectBaseDevice(device), "com.vivo.handoff.SERVICE", "com.vivo.handoff.SERVICE_WLAN");
            deviceControlCache.put(deviceId, connectBaseDeviceControl);
        }
        return connectBaseDeviceControl;
    }

    /**
     * Wraps the scan result in a ConnectBaseDevice and uses the shared lookup-or-create path.
     */
    public ConnectBaseDeviceControl providerWlanDeviceControl(Context context,ScanInfo device, String bleServiceId, String wlanServiceId) {
        return providerWlanDeviceControl(context, new ConnectBaseDevice(device), bleServiceId, wlanServiceId);
    }

    /**
     * Wraps the connection info in a ConnectBaseDevice and uses the shared lookup-or-create path.
     */
    public ConnectBaseDeviceControl providerWlanDeviceControl(Context context,ConnectionInfo device, String bleServiceId, String wlanServiceId) {
        return providerWlanDeviceControl(context, new ConnectBaseDevice(device), bleServiceId, wlanServiceId);
    }

    /**
     * Lookup order is WLAN, BLE, P2P, WLAN, then the scan cache. Unlike providerScanDeviceControl,
     * a cached controller is reused without checking its BLE connection. A new one uses the
     * caller's context and service ids as given.
     */
    public ConnectBaseDeviceControl providerWlanDeviceControl(Context context,ConnectBaseDevice device, String bleServiceId, String wlanServiceId) {
        ConnectBaseDeviceControl connectBaseDeviceControl;
        String deviceId = device.getDeviceId();
        connectBaseDeviceControl = getConnectedWlanDevice(deviceId);
        if(connectBaseDeviceControl == null) {
            connectBaseDeviceControl = getConnectedBleDevice(deviceId);
        }
        if(connectBaseDeviceControl == null) {
            connectBaseDeviceControl = getConnectedWiFip2pDevice(deviceId);
        }
        if(connectBaseDeviceControl == null) {
            connectBaseDeviceControl = getConnectedWlanDevice(deviceId);
        }
        if(connectBaseDeviceControl == null) {
            connectBaseDeviceControl = deviceControlCache.get(deviceId);
        }
        if (connectBaseDeviceControl == null) {
            connectBaseDeviceControl = new ConnectBaseDeviceControl(context, device, bleServiceId, wlanServiceId);
            deviceControlCache.put(deviceId, connectBaseDeviceControl);
        }
        return connectBaseDeviceControl;
    }

    public void release() {
        log("release----->");
        // Unregistering first keeps Wi-Fi events from starting disconnectAllWlan while the maps
        // are being torn down.
        if (wlanStatusMonitor != null) {
            wlanStatusMonitor.listeners.remove(this);
            wlanStatusMonitor.release();
            wlanStatusMonitor = null;
        }
        // Links are asked to disconnect before each controller is released.
        disconnectAll();
        log("releaseAllDevice----->");
        Set<Map.Entry<String, ConnectBaseDeviceControl>> bleDevicesEntries = connectedBleDevices.entrySet();
        // Each release is wrapped so one failure does not skip the rest; a controller held in
        // several maps is released once per map.
        for (Map.Entry<String, ConnectBaseDeviceControl> entry : bleDevicesEntries) {
            ConnectBaseDeviceControl value = entry.getValue();
            if (value != null) {
                try {
                    value.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Set<Map.Entry<String, ConnectBaseDeviceControl>> p2pDevicesEntries = connectedWiFip2pDevices.entrySet();
        for (Map.Entry<String, ConnectBaseDeviceControl> entry : p2pDevicesEntries) {
            ConnectBaseDeviceControl value = entry.getValue();
            if (value != null) {
                try {
                    value.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Set<Map.Entry<String, ConnectBaseDeviceControl>> connectedWlanDevicesEntries = connectedWlanDeviceMap.entrySet();
        for (Map.Entry<String, ConnectBaseDeviceControl> entry : connectedWlanDevicesEntries) {
            ConnectBaseDeviceControl value = entry.getValue();
            if (value != null) {
                try {
                    value.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Lists are cleared under their own monitors so that concurrent add, remove and snapshot
        // calls stay consistent.
        connectedBleDevices.clear();
        connectedWiFip2pDevices.clear();
        synchronized (wiFip2pConnectCallBacks) {
            wiFip2pConnectCallBacks.clear();
        }
        bleConnectionCallbacks.clear();
        deviceControlCache.clear();
        connectedWlanDeviceMap.clear();
        synchronized (wlanConnectCallBacks) {
            wlanConnectCallBacks.clear();
        }
        foundWlanDevices.clear();
        // Cleared last, so a getInstance call after this builds a fresh manager with empty maps.
        instance = null;
    }

    public void removeWiFip2pConnectCallBack(IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack){
        // Null is ignored; removal uses equals, so an equal callback object is removed.
        if(connectCallBack != null){
            synchronized (wiFip2pConnectCallBacks) {
                wiFip2pConnectCallBacks.remove(connectCallBack);
            }
        }
    }
}
