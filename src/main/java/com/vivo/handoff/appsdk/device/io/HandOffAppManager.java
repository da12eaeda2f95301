/*
 * Process-wide registry that tracks online handoff devices by device id and turns device and app
 * online or offline events into listener callbacks through DispatchCallbackWrapperImpl. When a
 * device comes online it caches a HandoffDevice, creates one ConnectBaseDeviceControl per device,
 * and adds a data io control chosen by agreementType. An app online then dispatches at once for
 * types 1 and 3, or for type 2 only after the WLAN session reports connected. currentDeviceId is
 * set by app online and cleared by app or device offline, and it selects which WiFip2p control
 * getWiFip2pControl returns. init must run before getInstance, and release tears everything down
 * and clears the singleton.
 */
package com.vivo.handoff.appsdk.device.io;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.easy.logger.L;
import com.vivo.handoff.IServiceManager;
import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.datacontrol.BaseDataIoControl;
import com.vivo.handoff.appsdk.datacontrol.HandOffAppManager2;
import com.vivo.handoff.appsdk.datacontrol.SmallDataIoControl;
import com.vivo.handoff.appsdk.entity.AppHandOffInfo;
import com.vivo.handoff.appsdk.listener.AppHandOffListener;
import com.vivo.handoff.appsdk.listener.wrapper.DispatchCallbackWrapperImpl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.IDeviceControl;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.service.aidl.HandoffDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the data io controls and WiFip2p controls of online handoff devices by device id.
 * <p>
 */
public class HandOffAppManager implements HandOffAppManager2 {

    /**
     * Tag passed to L.log for every message from this class.
     */
    public final String tag = "HandOffAppManager";

    /**
     * Set only by init and cleared by release; volatile so the unlocked null checks in init and
     * getInstance see a fully built manager.
     */
    public static volatile HandOffAppManager instance;

    /**
     * protocol type: 1 and 3 use SmallDataIoControl, 2 uses WlanDataIoControlImpl
     */
    public int agreementType;

    /**
     * devicesID - data io control
     */
    public final Map<String, BaseDataIoControl> dataIoControls = new ConcurrentHashMap<>();

    /**
     * devicesID - device WiFip2p ConnectBaseDeviceControl
     */
    public final Map<String, ConnectBaseDeviceControl> wiFip2pControls = new ConcurrentHashMap<>();

    /**
     * appId to its registered listeners; filled by addAppOnlineListener and removed whole by
     * removeAppOnlineListener. The inner lists are plain ArrayLists.
     */
    public final Map<String, List<AppHandOffListener>> appOnlineListeners = new ConcurrentHashMap<>();

    /**
     * remote HandoffDevice
     */
    public final Map<String, HandoffDevice> remoteDevices = new ConcurrentHashMap<>();

    /**
     * Handed to each SmallDataIoControl; fixed by the first init call.
     */
    public final IServiceManager serviceManager;

    /**
     * WiFiP2p connect callback
     */
    public IWiFip2pConnect.ConnectWiFip2pCallBack wiFip2pCallBack;

    /**
     * Device whose WiFip2p control getWiFip2pControl returns; set on app online even when the ids
     * are empty, cleared on app offline and when that same device goes offline.
     */
    public String currentDeviceId;


    /**
     * Does not register itself; only init stores an instance where getInstance can find it.
     */
    public HandOffAppManager(IServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    /**
     * Reads the volatile field once so the null check and the returned value agree even if release
     * clears it meanwhile; throws rather than creating lazily, since a manager needs a
     * serviceManager.
     */
    public static HandOffAppManager getInstance() {
        HandOffAppManager manager = instance;
        if (manager == null) {
            throw new NullPointerException("please call HandOffDeviceManager.init(IServiceManager)");
        }
        return manager;
    }


    /**
     * Double-checked creation, so a second init keeps the first serviceManager. The field is
     * volatile.
     */
    public static void init(IServiceManager serviceManager) {
        if (instance == null) {
            synchronized (HandOffAppManager.class) {
                if (instance == null) {
                    instance = new HandOffAppManager(serviceManager);
                }
            }
        }

    }

    /**
     * True between init and release; WiFip2pConnectListenerWrapper checks it before calling
     * getInstance, which would throw otherwise.
     */
    public static boolean isInited() {
        return instance != null;
    }


    /**
     * Any agreement type other than 1, 2 or 3, including the default 0 before setAgreementType,
     * yields null, and onHandOffDeviceOnline then stores no data control for the device.
     */
    public final BaseDataIoControl createDataIoControl(String appId, ConnectBaseDeviceControl wiFip2pControl) {
        if (agreementType == 1) {
            return new SmallDataIoControl(appId, serviceManager);
        } else if (agreementType == 2) {
            return new WlanDataIoControlImpl(appId, wiFip2pControl);
        } else if (agreementType == 3) {
            return new SmallDataIoControl(appId, serviceManager);
        }
        return null;
    }

    /**
     * @des add AppHandOffListener for the given appId
     */
    @Override
    public void addAppOnlineListener(String appId, AppHandOffListener listener) {
        if (TextUtils.isEmpty(appId)) return;
        if (listener == null) return;

        // A list that already holds the listener is kept as it is. Otherwise the listener is
        // appended to the existing list.
        List<AppHandOffListener> appHandOffListeners = appOnlineListeners.get(appId);
        if (appHandOffListeners == null) {
            appHandOffListeners = new ArrayList<>();
            appHandOffListeners.add(listener);
            appOnlineListeners.put(appId, appHandOffListeners);
        } else if (!appHandOffListeners.contains(listener)) {
            appHandOffListeners.add(listener);
        }
        // Each add passes this appId's current list reference to DispatchCallbackWrapperImpl;
        // lists of other appIds are not passed here.
        DispatchCallbackWrapperImpl.getInstance().setAppHandOffListener(appHandOffListeners);
    }

    /**
     * Ignores null devices and empty ids; removing an id that was never cached has no effect.
     */
    public final void removeRemoteDevice(HandoffDevice handoffDevice) {
        if (handoffDevice == null) return;
        if (TextUtils.isEmpty(handoffDevice.deviceId)) return;
        remoteDevices.remove(handoffDevice.deviceId);
    }


    @Override
    public List<IDataIoControl> getAllHandOffAppIoControl() {
        // Copies the values into a new list, so the caller gets a snapshot that later puts and
        // removes in the map do not change.
        List<IDataIoControl> dataIoControls = new ArrayList<>(this.dataIoControls.values());
        return dataIoControls;
    }

    /**
     * @param deviceId HandoffDevice deviceId
     * @return Returns IDataIoControl by HandoffDevice deviceId.
     */
    @Override
    public IDataIoControl getHandOffAppIoControlByDeviceId(String deviceId) {
        // Empty or null ids return null without touching the map, since ConcurrentHashMap.get
        // throws on a null key.
        if (!TextUtils.isEmpty(deviceId)) {
            return this.dataIoControls.get(deviceId);
        }
        return null;
    }

    @Override
    public IDeviceControl getWiFip2pControl() {
        IDeviceControl connectBaseDeviceControl = null;
        // Needs both a non-empty map and a current device; before any app online, or after an
        // offline cleared currentDeviceId, the result is null.
        if (!wiFip2pControls.isEmpty() && !TextUtils.isEmpty(currentDeviceId)) {
            connectBaseDeviceControl = wiFip2pControls.get(currentDeviceId);
        }
        log("getWiFip2pControl mHandOff dd:%s IDeviceControl:%s", currentDeviceId, connectBaseDeviceControl);
        return connectBaseDeviceControl;
    }

    @Override
    public void onHandOffAppConnectFailed(String deviceId, String appId, int errorCode, String errorStr) {
        dispatchAppConnectFailed(deviceId, appId, errorCode, errorStr);
    }

    /**
     * dispatch app offline, then disconnect WiFip2p and WLAN of the device
     */
    @Override
    public synchronized void onHandOffAppOffline(String deviceId, String appId, int errorCode, String errorStr) {
        log("HandOffAppManager onHandOffAppOffline deviceId:%s appId:%s errorCode:%s errorStr:%s", deviceId, appId, errorCode, errorStr);
        // Cleared before the appId check, so even an offline with an empty appId drops the current
        // device and getWiFip2pControl returns null afterwards.
        currentDeviceId = null;
        if (!TextUtils.isEmpty(appId)) {
            // Listeners are told first, then the device's WiFi P2P and WLAN links are dropped; the
            // control stays in wiFip2pControls for a later app online, unlike
            // onHandOffDeviceOffline, which releases and removes it.
            dispatchAppOffline(deviceId, appId, errorCode, errorStr);
            ConnectBaseDeviceControl connectBaseDeviceControl = wiFip2pControls.get(deviceId);
            log("HandOffAppManager onHandOffAppOffline disconnect WiFip2p dd:%s appId:%s connectBaseDeviceControl:%s", deviceId, appId, connectBaseDeviceControl);
            if (connectBaseDeviceControl != null) {
                connectBaseDeviceControl.disconnectWiFiP2P();
                connectBaseDeviceControl.disConnectWlan();
            }
        }
    }

    /**
     * remember the current device and dispatch app online by protocol type
     */
    @Override
    public synchronized void onHandOffAppOnline(String deviceId, String appId) {
        // Set before validation, so a call with an empty id still replaces the current device, and
        // an empty value makes getWiFip2pControl return null.
        currentDeviceId = deviceId;
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(appId)) {
            log("HandOffAppManager onHandOffAppOnline dd:%s appId:%s; deviceId or appId is Null", deviceId, appId);
            return;
        }
        // A control exists only if onHandOffDeviceOnline ran first for this device with a known
        // agreement type; otherwise nothing is dispatched.
        BaseDataIoControl dataControlCompat = dataIoControls.get(deviceId);
        log("HandOffAppManager onHandOffAppOnline dd:%s appId:%s dataControlCompat:%s", deviceId, appId, dataControlCompat);
        if (dataControlCompat != null) {
            // Types 1 and 3 dispatch at once; type 2 only installs a WLAN session callback and
            // dispatches later. For example, agreementType 2 with a control that is not a
            // WlanDataIoControlImpl dispatches nothing.
            if (agreementType == 1 || agreementType == 3) {
                dispatchBleAppOnline(deviceId, appId, dataControlCompat);
            } else {
                if (agreementType == 2) {
                    if (dataControlCompat instanceof WlanDataIoControlImpl) {
                        dispatchWlanAppOnline(deviceId, appId, (WlanDataIoControlImpl) dataControlCompat);
                    }
                }
            }
        } else {
            log("HandOffAppManager onHandOffAppOnline dd:%s appId:%s dataControlCompat is Null", deviceId, appId);
        }
    }

    /**
     * Removes the data io control, WiFip2p control and cached remote device of an offline device.
     *
     * @param handoffDevice offline {@link HandoffDevice} device.
     */
    @Override
    public void onHandOffDeviceOffline(HandoffDevice handoffDevice) {
        if (handoffDevice == null || TextUtils.isEmpty(handoffDevice.deviceId)) {
            log("onHandOffDeviceOffline handoffDevice or handoffDevice.deviceId is null");
            return;
        }
        log("HandOffAppManager onHandOffDeviceOffline offlineDevice:%s", handoffDevice);
        BaseDataIoControl dataControlCompat = dataIoControls.get(handoffDevice.deviceId);
        if (dataControlCompat != null) {
            dataControlCompat.onDeviceDisconnected();
            dataControlCompat.release();
        }
        // The control is notified of the disconnect and released before it is removed from the map.
        dataIoControls.remove(handoffDevice.deviceId);
        if (!TextUtils.isEmpty(handoffDevice.deviceId)) {
            // remove returns the stored control, so release runs only on one that was actually
            // registered; currentDeviceId is cleared only when it names this device.
            ConnectBaseDeviceControl wiFip2pControl = wiFip2pControls.remove(handoffDevice.deviceId);
            if (wiFip2pControl != null) {
                wiFip2pControl.release();
            }
            if (TextUtils.equals(handoffDevice.deviceId, currentDeviceId)) {
                currentDeviceId = null;
            }
        }

        // Runs last, so dispatches that come after it build AppHandOffInfo with a null device for
        // this id.
        removeRemoteDevice(handoffDevice);

    }

    /**
     * Create the device's dataControlCompat by protocol type.
     *
     * @param context        Application Context.
     * @param handoffDevice  onlineDevices.
     * @param appId          app id passed to the data io control
     * @param bleServiceUuid passed to the ConnectBaseDeviceControl
     */
    @Override
    public void onHandOffDeviceOnline(Context context, HandoffDevice handoffDevice, String appId, String bleServiceUuid) {
        if (handoffDevice == null || TextUtils.isEmpty(handoffDevice.deviceId)) {
            log("HandOffAppManager onHandOffDeviceOnline onlineDevice:%s mSmallIoControlMap has devices", handoffDevice);
            return;
        }
        // A device that already holds a data io control is left untouched, so a repeated online
        // keeps the first control and its appId.
        if (dataIoControls.containsKey(handoffDevice.deviceId)) {
            log("HandOffAppManager onHandOffDeviceOnline onlineDevice:%s mSmallIoControlMap has devices", handoffDevice);
            return;
        }
        // Prefers the entry from the SDK's connected-device list over the passed object, and
        // caches whichever is chosen.
        HandoffDevice remoteDevice = cacheRemoteDevice(handoffDevice);
        // A WiFip2p control survives app offline, so an existing one is reused; context and
        // bleServiceUuid take effect only when a control is created here.
        if (!wiFip2pControls.containsKey(remoteDevice.deviceId)) {
            ConnectBaseDeviceControl connectBaseDeviceControl = new ConnectBaseDeviceControl(context, new ConnectBaseDevice(remoteDevice), bleServiceUuid);
            wiFip2pControls.put(remoteDevice.deviceId, connectBaseDeviceControl);
        }
        //dataControlCompat
        BaseDataIoControl dataControlCompat = createDataIoControl(appId, wiFip2pControls.get(remoteDevice.deviceId));
        if (dataControlCompat != null) {
            // The control is told of its device before it becomes visible in dataIoControls.
            dataControlCompat.onDeviceConnected(remoteDevice);
            dataIoControls.put(remoteDevice.deviceId, dataControlCompat);
        }
        log("HandOffAppManager onHandOffDeviceOnline onlineDevice:%s mDeviceWiFip2pControlMap.size:%s", remoteDevice, wiFip2pControls.size());
    }

    /**
     * Releases each data io control, guarded so one failure does not stop the rest, then each
     * WiFip2p control without a guard. It then clears the maps and the dispatch wrapper and drops
     * the singleton, so getInstance throws until init runs again.
     */
    public void release() {
        for (IDataIoControl dataIoImpl : dataIoControls.values()) {
            try {
                if (dataIoImpl == null) {
                    continue;
                }
                dataIoImpl.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dataIoControls.clear();
        appOnlineListeners.clear();
        for (ConnectBaseDeviceControl wiFip2pControl : wiFip2pControls.values()) {
            if (wiFip2pControl != null) {
                wiFip2pControl.release();
            }
        }
        wiFip2pControls.clear();
        DispatchCallbackWrapperImpl.getInstance().release();
        //instance set null, call HandOffAppManager.getInstance() mustBe call HandOffAppManager.init()
        instance = null;

    }


    @Override
    public void removeAppOnlineListener(String appId) {
        if (TextUtils.isEmpty(appId)) return;
        // Drops the whole list for the appId, so no single listener can be removed this way; the
        // dispatch wrapper is not updated here.
        appOnlineListeners.remove(appId);
    }

    /**
     * Must be set before onHandOffDeviceOnline, since createDataIoControl reads it when the
     * control is created and onHandOffAppOnline reads it again at dispatch.
     */
    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    /**
     * Only stored here; dispatchBleAppOnline attaches it to the current device's WiFip2p control
     * at each BLE app online.
     */
    public void setConnectWiFip2pCallBack(IWiFip2pConnect.ConnectWiFip2pCallBack connectWiFip2pCallBack) {
        this.wiFip2pCallBack = connectWiFip2pCallBack;
    }


    /**
     * Expects a non-null device; both branches put the chosen device into remoteDevices, replacing
     * any earlier entry for the same id.
     */
    public final HandoffDevice cacheRemoteDevice(HandoffDevice handoffDevice) {
        HandoffDevice connectedDevice = getConnectedDevice(handoffDevice.deviceId);
        HandoffDevice remoteDevice;
        if (connectedDevice != null) {
            remoteDevice = connectedDevice;
            remoteDevices.put(remoteDevice.deviceId, remoteDevice);
            log("HandOffAppManager cacheRemoteHandOffDevice getConnectedDevice remoteDevice:%s", remoteDevice);
        } else {
            remoteDevice = handoffDevice;
            remoteDevices.put(remoteDevice.deviceId, remoteDevice);
            log("HandOffAppManager cacheRemoteHandOffDevice getParamsHandoffDevice remoteDevice:%s", remoteDevice);
        }
        return remoteDevice;
    }

    /**
     * Dispatch onAppDisconnected to the application's listeners.
     *
     * @param dd         HandoffDevice Deviceid
     * @param appId      TO appId
     * @param errorCode  error code
     * @param errorStr   error string
     */
    public final void dispatchAppOffline(String dd, String appId, int errorCode, String errorStr) {
        log("HandOffAppManager dispatchOnAppOffline dd:%s appId:%s handoffDevice:%s", dd, appId, remoteDevices.get(dd));
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        List<AppHandOffListener> appHandOffListeners = appOnlineListeners.get(appId);
        // Offline info has a null io control and the cached device, which is null once
        // onHandOffDeviceOffline has removed it.
        AppHandOffInfo appHandOffInfo = new AppHandOffInfo(dd, appId, null, remoteDevices.get(dd));
        DispatchCallbackWrapperImpl.getInstance().onAppDisconnected(appHandOffInfo, errorCode, errorStr);

    }

    /**
     * Get connect succeed devices.
     *
     * @param dd HandoffDevice deviceId
     * @return Null if device is not connect.
     */
    public final HandoffDevice getConnectedDevice(String dd) {
        // Linear scan of the SDK's current device list; needs HandOffAppSdk initialised and a
        // non-null list, and returns the first entry whose id equals dd.
        List<HandoffDevice> handoffDevices = HandOffAppSdk.getInstance().getHandOffDeviceList();
        for (HandoffDevice handoffDevice : handoffDevices) {
            if (TextUtils.equals(dd, handoffDevice.deviceId)) {
                return handoffDevice;
            }
        }
        return null;
    }

    /**
     * Same shape as dispatchAppOffline but reports onAppConnectFailed; an event with an empty
     * appId is dropped.
     */
    public final void dispatchAppConnectFailed(String dd, String appId, int errorCode, String errorString) {
        log("HandOffAppManager dispatchOnAppConnectFailed dd:%s appId:%s errorCode:%s errorString:%s", dd, appId, errorCode, errorString);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        List<AppHandOffListener> appHandOffListeners = appOnlineListeners.get(appId);
        AppHandOffInfo appHandOffInfo = new AppHandOffInfo(dd, appId, null, remoteDevices.get(dd));
        DispatchCallbackWrapperImpl.getInstance().onAppConnectFailed(appHandOffInfo, errorCode, errorString);
    }

    public final void dispatchBleAppOnline(String dd, String appId, BaseDataIoControl dataControl) {
        log("HandOffAppManager onHandOffAppOnline onBleHandOffAppOnline dd:%s appId:%s", dd, appId);

        // Looks up the control for currentDeviceId, which onHandOffAppOnline set to dd just
        // before, and attaches the stored WiFip2p callback before listeners hear of the
        // connection.
        IDeviceControl iDeviceControl = HandOffAppManager.getInstance().getWiFip2pControl();
        //reset callback
        if (iDeviceControl != null) {
            log("AppConnectListener onAppConnected dd:%s mConnectWiFip2pCallBack", dd, wiFip2pCallBack);
            iDeviceControl.setConnectCallback(wiFip2pCallBack);
        }
        dispatchAppOnline(dd, appId, dataControl);
    }

    public final void dispatchAppOnline(String dd, String appId, IDataIoControl dataControl) {
        log("HandOffAppManager dispatchOnAppOnline dd:%s appId:%s handoffDevice:%s", dd, appId, remoteDevices.get(dd));
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        List<AppHandOffListener> appHandOffListeners = appOnlineListeners.get(appId);
        // Online info carries the data io control so listeners receive it along with the device.
        AppHandOffInfo appHandOffInfo = new AppHandOffInfo(dd, appId, dataControl, remoteDevices.get(dd));
        DispatchCallbackWrapperImpl.getInstance().onAppConnected(appHandOffInfo);
    }

    public final void dispatchWlanAppOnline(String dd, String appId, WlanDataIoControlImpl dataControl) {
        log("onHandOffAppOnline onWlanHandOffAppOnline dd:%s appId:%s ", dd, appId);
        // A new callback bound to appId and dd is set on each app online; nothing is dispatched
        // until the WLAN session calls back.
        dataControl.setCallback(new WlanDataIoControlImpl.WlanSessionCallback(appId, dd) {
            @Override
            public void handleConnectFailed(String appId, String remoteDevice) {
                // A failed WLAN session is handled as app offline with code 30019 and then as
                // device offline, so the device's controls are released and it must come online
                // again.
                HandOffAppManager.this.onHandOffAppOffline(remoteDevice, appId, 30019, "");
                // A HandoffDevice holding only the id is enough, because onHandOffDeviceOffline
                // keys all its lookups by deviceId.
                HandoffDevice handoffDevice = new HandoffDevice();
                handoffDevice.deviceId = remoteDevice;
                HandOffAppManager.this.onHandOffDeviceOffline(handoffDevice);
            }

            @Override
            public void handleConnected(String appId, String remoteDevice, IDataIoControl ioControl) {
                HandOffAppManager.this.log("onHandOffAppOnline onWlanHandOffAppOnline onConnected dd:%s appId:%s dataIoControl:%s", remoteDevice, appId, ioControl);
                // Dispatches with the io control the session supplies rather than the stored
                // WlanDataIoControlImpl.
                HandOffAppManager.this.dispatchAppOnline(remoteDevice, appId, ioControl);
            }
        });
    }

    public final void log(String msg, Object... args) {
        // Formats the message with String.format and writes it under tag.
        L.log(tag, String.format(msg, args));
    }

}
