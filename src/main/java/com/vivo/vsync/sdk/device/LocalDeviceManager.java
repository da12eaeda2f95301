/*
 * Tracks the remote devices the local side knows about and the currently connected one, and drives
 * two link backends: a ConnBase client proxy and a HandleOff proxy. Both backends are built
 * lazily, only when the config has a section for them, and both report through the single
 * linkCallback, which updates mDevices, nowDevice and each device's connection state and forwards
 * events to DeviceLinkManager. init and onConnbaseRestart run the same steps in the same order:
 * set up ConnBase, set up HandleOff, then seed the sequence generator with the local device id.
 * mDevices is the shared state, and most of its mutations lock on the list object itself. Scan,
 * advertise, connect, reject and dock-message calls are passed to whichever proxy owns that
 * feature.
 */
package com.vivo.vsync.sdk.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.Callback;
import com.vivo.vsync.sdk.ChannelDebugControl;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.ScanLogger;
import com.vivo.vsync.sdk.Version;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.inner.InnerClientImp;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.device.connbase.ConnBaseClientProxy;
import com.vivo.vsync.sdk.device.connbase.HandleOffProxy;
import com.vivo.vsync.sdk.util.ExecutorCache;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * <p>Description: 本地设备管理器，维护链路层信息和对应的生命周期</p>
 */
public class LocalDeviceManager {
    private static final String TAG = "LocalDeviceManager";

    /**
     * Set by onDeviceConnected or setNowDevice and read without locking; nothing in this class
     * clears it on disconnect, and getNowDeviceId returns null only while it has never been set.
     */
    private IDevice nowDevice;

    /**
     * Every add path checks contains first, so the list holds no two entries that are equal by
     * equals. The list object is also the monitor that the add, remove and iterate methods lock
     * on.
     */
    private List<IDevice> mDevices = new ArrayList<>();

    /**
     * Assigned in init; tryConnectFoundDevice, startAdvertise and initSeqGeneratorUtils
     * dereference it, so init must run before them.
     */
    private Config config;

    /**
     * Created only in doInitConnbase when ConnBase config exists, otherwise it stays null. Most
     * callers copy it to a local and null-check, but startScanService, initSeqGeneratorUtils and
     * getOriginRemoteInfo use it directly.
     */
    private ConnBaseClientProxy clientProxy;

    /**
     * Created here and returned by getLocalDeviceInfo; nothing in this class changes it.
     */
    private VConnectionInfo vConnectionInfo = new VConnectionInfo();

    /**
     * Created only in doInitHandoff when HandleOff config exists, and reused on restart.
     */
    private HandleOffProxy handleOffProxy;

    /**
     * One instance is registered on both proxies, so events from either backend go through the
     * same handlers and touch the same mDevices list.
     */
    private LinkCallback linkCallback = new LinkCallback() {

        @Override
        public void onGetDeviceIdSuccess() {
            LinkLogger.i(TAG, "onGetDeviceIdSuccess");

            // Seeds the sequence generator again once a backend reports the local id, because the
            // call at the end of init may have found the id still empty.
            initSeqGeneratorUtils();
        }

        @Override
        public void onDeviceDisConnected(IDevice device, ErrorCode errorCode, ConnAction connAction) {
            LinkLogger.e(TAG, "onDeviceDisConnected :" + device + "," + connAction);
            // Only the state changes here; the device stays in mDevices until an offline, lost or
            // reset event removes it.
            device.updateConnState(ConnState.DISCONNECTED, errorCode, connAction);
        }

        @Override
        public void onAppPullUpByDock() {
            LinkLogger.i(TAG, "onAppPullUpByDock");

            DeviceLinkManager.getInstance().notifyDockIntent();
        }

        @Override
        public void onDeviceOffline(IDevice device) {
            ScanLogger.i(TAG, "onDeviceOffline :" + device);

            // The device is removed before listeners are told, so a listener that calls getDevices
            // no longer sees it.
            removeDevice(device);

            notifyHandleOutline(device);
        }

        @Override
        public void onScanCallback(IDevice device, VScanInfo vScanInfo) {
            ScanLogger.i(TAG, "onScanCallback :" + device);

            // onFoundDevice decides whether this scan result is announced and whether an
            // auto-connect is tried.
            onFoundDevice(device, vScanInfo);
        }

        @Override
        public void onDeviceOnline(IDevice device) {
            ScanLogger.i(TAG, "onDeviceOnline :" + device);

            // addDevice ignores a duplicate, but the online notification is sent even when the
            // device was already listed.
            addDevice(device);
            notifyHandleOnline(device);
        }

        @Override
        public void onDeviceLost(IDevice device) {
            LinkLogger.i(TAG, "onDeviceLost :" + device);

            // Unlike onDeviceOffline, no handoff notification is sent here.
            removeDevice(device);
        }

        @Override
        public void onDeviceConnecting(IDevice device, ConnAction connAction) {
            LinkLogger.i(TAG, "onDeviceConnecting :" + device + "," + connAction);
            device.updateConnState(ConnState.CONNECTING, ErrorCode.SUCCESS, connAction);
        }

        @Override
        public void onInterceptConnect(IDevice device) {
            LinkLogger.i(TAG, "onInterceptConnect :" + device);

            DeviceLinkManager.getInstance().notifyConnectEnsure(device);
        }

        @Override
        public void onAccountChange() {
            LinkLogger.e(TAG, "LinkCallback onAccountChange");

            LocalDeviceManager.this.onAccountChange();
        }

        @Override
        public void onDeviceConnected(IDevice device, ConnAction connAction) {
            LinkLogger.i(TAG, "onDeviceConnected :" + device + "," + connAction);

            // The current device is recorded first, the list membership is made sure of,
            // advertising on the base service id is stopped, and only then is CONNECTED published,
            // so a listener reacting to the state already sees nowDevice set.
            setNowDevice(device);
            // This contains check runs without the lock, but addDevice checks again under the
            // lock, so a race cannot add a duplicate.
            if (!mDevices.contains(device)) {
                addDevice(device);
            }
            stopAdvertise(baseServiceId);

            device.updateConnState(ConnState.CONNECTED, ErrorCode.SUCCESS, connAction);
        }
    };

    /**
     * Taken from config.getServiceId() in init; used to stop advertising on connect and as the
     * service id in getOriginRemoteInfo.
     */
    private String baseServiceId;

    private void notifyHandleOnline(IDevice device) {
        DeviceLinkManager.getInstance().notifyHandleOnline(device);
    }

    private void notifyHandleOutline(IDevice device) {
        DeviceLinkManager.getInstance().notifyHandleOutline(device);
    }

    /**
     * Runs under the list lock. If the device's data handler is not initialized yet, the device is
     * stored with no found notification and no connect attempt. A later scan of the same device
     * after initialization skips the found notification because the device is already listed, but
     * it still reaches tryConnectFoundDevice.
     */
    private void onFoundDevice(IDevice device, VScanInfo vScanInfo) {
        synchronized (mDevices) {
            if (!device.getDataHandler().isInit()) {
                LinkLogger.w("onFoundDevice " + device.getDeviceId() + ",DataHandler not init");
                if (!mDevices.contains(device)) {
                    mDevices.add(device);
                }
                return;
            }

            if (!mDevices.contains(device)) {
                mDevices.add(device);
                DeviceLinkManager.getInstance().notifyFoundDevice(device, vScanInfo);
            }
            tryConnectFoundDevice(device);
        }
    }

    /**
     * The connect is submitted to the task executor, so onFoundDevice returns and releases the
     * list lock without waiting on connSync. The config is read when the task runs, not when it is
     * submitted.
     */
    private void tryConnectFoundDevice(final IDevice device) {
        getTaskExecutor().getTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (config.getConnBaseConfig() == null) {
                    LinkLogger.w("tryConnectFoundDevice getConnBaseConfig = null");
                    return;
                }
                // Connects only with auto-connect enabled, and only a device that is DISCONNECTED
                // at run time; devices already connecting or connected are left alone.
                if (config.getConnBaseConfig().isAutoConnect()) {
                    if (device.getConnState() == ConnState.DISCONNECTED) {
                        device.connSync("extra");
                    }
                }
            }
        });
    }

    /**
     * The proxy is created and the callback registered only once, but init is called on every
     * invocation, so a restart reuses the same proxy. notifyInitSuccess is sent only when the
     * proxy's init returns true.
     */
    private void doInitConnbase(Config config) {
        // 初始化BaseClient
        if (config.getConnBaseConfig() != null) {
            if (clientProxy == null) {
                clientProxy = new ConnBaseClientProxy(this, config);
                clientProxy.registerCallback(linkCallback);
            }
            if (clientProxy.init(config)) {
                // Only the first listed device, index 0, gets an auto-connect attempt; size and
                // get(0) are read without the list lock.
                if (mDevices.size() > 0) {
                    LinkLogger.i(TAG, "init success and try connect cache device");
                    // 尝试一下，抛到线程池去调用
                    tryConnectFoundDevice(mDevices.get(0));
                } else {
                    LinkLogger.i(TAG, "init success and no cache device");
                }
                DeviceLinkManager.getInstance().notifyInitSuccess();
            } else {
                LinkLogger.e(TAG, "init fail");
            }
        } else {
            LinkLogger.d(TAG, "no need doInitConnbase:");
        }
    }

    /**
     * The HandleOff proxy is created once and initialized on each call. Its preexisting devices
     * are merged into mDevices with nulls and duplicates skipped, and init success is announced
     * whatever initHandoff did. When both configs exist, notifyInitSuccess can therefore fire
     * twice in one init.
     */
    private void doInitHandoff(Config config, boolean restart) {
        // 如果有DockLink,也初始化一下
        if (config.getHandleOffConfig() != null) {
            if (handleOffProxy == null) {
                handleOffProxy = new HandleOffProxy(this, config);
                handleOffProxy.registerCallback(linkCallback);
            }
            handleOffProxy.initHandleOff(config);
            List<IDevice> tmp = handleOffProxy.getPreDeviceList();
            addDeviceList(tmp);
            DeviceLinkManager.getInstance().notifyInitSuccess();
            LinkLogger.d(TAG, "init after getDevices:" + mDevices);

            // On restart only the first preexisting device gets an online notification; with an
            // empty list nothing is announced.
            if (restart) {
                if (tmp.size() > 0) {
                    LinkLogger.i(TAG, "doInitHandoff notify device online");
                    notifyHandleOnline(tmp.get(0));
                } else {
                    LinkLogger.i(TAG, "doInitHandoff no need notify online");
                }
            }
        } else {
            LinkLogger.d(TAG, "no need doInitHandoff:");
        }
    }

    private ExecutorCache getTaskExecutor() {
        return ExecutorCache.getInstance();
    }

    /**
     * Does nothing except log when ConnBase was never set up.
     */
    public void ensureConnect(IDevice device) {
        LinkLogger.i(TAG, "ensureConnect");

        ConnBaseClientProxy proxy = clientProxy;
        if (proxy == null) {
            LinkLogger.e(TAG, "ensureConnect serverProxy == null");
            return;
        }
        proxy.ensureConnect(device);
    }

    /**
     * config must be assigned before the backends start, because callbacks and the auto-connect
     * task read it. The service id is set before the backends so an early onDeviceConnected stops
     * advertising on the right id. The sequence generator comes last because it reads the local id
     * from the proxies.
     */
    public void init(Config config) {
        this.config = config;

        LinkLogger.i(TAG, "init run");
        setBaseServiceId(config.getServiceId());
        doInitConnbase(config);
        doInitHandoff(config, false);
        initSeqGeneratorUtils();
    }

    public ErrorCode release() {
        LinkLogger.w("release");

        List<IDevice> devices;
        // The disconnects run on a copy taken under the lock, so the list can change during the
        // disconnect calls without disturbing the loop. The devices themselves are not removed
        // from mDevices here.
        synchronized (mDevices) {
            devices = new ArrayList<>(getDevices());
        }
        for (IDevice device : devices) {
            disconnectDevice(device);
        }

        // If a HandleOff proxy exists, its release result is returned and the ConnBase proxy is
        // not released in this call. The ConnBase proxy is released only when there is no
        // HandleOff proxy, and DEVICE_NOT_INIT is returned when neither exists. Neither field is
        // set back to null.
        HandleOffProxy handoff = handleOffProxy;
        if (handoff != null) {
            return handoff.release();
        }
        ConnBaseClientProxy proxy = clientProxy;
        if (proxy != null) {
            return proxy.release();
        }
        return ErrorCode.DEVICE_NOT_INIT;
    }

    public ErrorCode startScanService(String serviceId) {
        LinkLogger.d(TAG, "startScanService:" + serviceId);

        // No null check, so this assumes ConnBase config was present at init.
        return clientProxy.startScan(serviceId);
    }

    public void cancelScanService(String serviceId) {
        LinkLogger.i(TAG, "cancelScanService:" + serviceId);

        ConnBaseClientProxy proxy = clientProxy;
        if (proxy == null) {
            LinkLogger.i(TAG, "cancelScanService clientProxy = null");
            return;
        }
        proxy.cancelScan(serviceId);
    }

    /**
     * Returns SUCCESS as soon as the task is queued; the real outcome shows up later through the
     * device's connection state. The state check runs inside the task, so a device that started
     * connecting in the meantime is skipped.
     */
    public ErrorCode connDevice(final IDevice device, final String extra) {
        LinkLogger.i(TAG, "connDevice:" + device);

        getTaskExecutor().getInitTask().submit(new Runnable() {
            @Override
            public void run() {
                if (device.getConnState() == ConnState.DISCONNECTED) {
                    device.connSync(extra);
                }
            }
        });

        return ErrorCode.SUCCESS;
    }

    public ErrorCode startAdvertise(AdvertiseConfig advertiseConfig) {
        LinkLogger.d(TAG, "startAdvertise:" + advertiseConfig);

        // NO_ACTION_OP when ConnBase is not configured; with config present, clientProxy was
        // created by doInitConnbase.
        if (config.getConnBaseConfig() == null) {
            LinkLogger.e(TAG, "startAdvertise NO_ACTION_OP");
            return ErrorCode.NO_ACTION_OP;
        }
        return clientProxy.startAdvertise(advertiseConfig);
    }

    public void stopAdvertise(String serviceId) {
        LinkLogger.i(TAG, "stopAdvertise:" + serviceId);

        ConnBaseClientProxy proxy = clientProxy;
        if (proxy == null) {
            LinkLogger.e(TAG, "stopAdvertise serverProxy == null");
            return;
        }
        proxy.stopAdvertise(serviceId);
    }

    /**
     * Returns the live list, not a copy; a caller that iterates it should hold the list lock, as
     * release does.
     */
    public List<IDevice> getDevices() {
        LinkLogger.d(TAG, TextBuilder.newBuilder("getDevices:").append(mDevices).toString());

        return mDevices;
    }

    public void addDevice(IDevice device) {
        LinkLogger.d("addDevice:" + device);

        synchronized (mDevices) {
            // The exception is logged and dropped, so a failed add leaves the list as it was.
            try {
                if (!mDevices.contains(device)) {
                    mDevices.add(device);
                }
            } catch (Exception e) {
                LinkLogger.w("addDevice exception:" + e);
            }
        }
    }

    public void addDeviceList(List<IDevice> infos) {
        LinkLogger.d("addDeviceList:" + infos);

        synchronized (mDevices) {
            try {
                // Entries are compared with contains, so a device already known keeps its existing
                // list instance.
                for (IDevice info : infos) {
                    if (info != null && !mDevices.contains(info)) {
                        mDevices.add(info);
                    }
                }
            } catch (Exception e) {
                LinkLogger.w("addDevice exception:" + e);
            }
        }
    }

    public void removeDevice(IDevice device) {
        LinkLogger.d("removeDevice:" + device);

        synchronized (mDevices) {
            try {
                if (mDevices.contains(device)) {
                    mDevices.remove(device);
                }
            } catch (Exception e) {
                LinkLogger.w("removeDevice exception:" + e);
            }
        }
    }

    /**
     * Drops every device of the given frame type without any state change; iterator.remove keeps
     * the in-place removal from throwing ConcurrentModificationException.
     */
    private void removeDeviceByFrameType(FrameType frameType) {
        synchronized (mDevices) {
            try {
                Iterator<IDevice> deviceIterator = mDevices.iterator();
                while (deviceIterator.hasNext()) {
                    IDevice d = deviceIterator.next();
                    if (d.getFrameType() == frameType) {
                        deviceIterator.remove();
                    }
                }
            } catch (Exception e) {
                LinkLogger.e(TAG, "removeDeviceByFrameType", e);
            }
        }
    }

    /**
     * Each matching device is first set to DISCONNECTED with the caller's error code and action,
     * and then removed, so listeners hear about the disconnect before the device leaves the list.
     */
    public void resetWithFrameType(FrameType frameType, ErrorCode errorCode, ConnAction connAction) {
        LinkLogger.i(TAG, "resetWithFrameType:" + frameType);

        synchronized (mDevices) {
            try {
                Iterator<IDevice> deviceIterator = mDevices.iterator();
                while (deviceIterator.hasNext()) {
                    IDevice d = deviceIterator.next();
                    if (d.getFrameType() == frameType) {
                        d.updateConnState(ConnState.DISCONNECTED, errorCode, connAction);
                        deviceIterator.remove();
                    }
                }
            } catch (Exception e) {
                LinkLogger.e(TAG, "removeDeviceByFrameType", e);
            }
        }
    }

    public IDevice getNowDevice() {
        return nowDevice;
    }

    public String getNowDeviceId() {
        IDevice device = nowDevice;
        if (device == null) {
            return null;
        }
        return device.getDeviceId();
    }

    public void setNowDevice(IDevice nowDevice) {
        LinkLogger.i(TAG, "setNowDevice:" + nowDevice);

        this.nowDevice = nowDevice;
    }

    /**
     * The remote device id comes from DeviceLinkManager's current device, not from the device
     * argument; the argument supplies only the service id. With no current id the result is
     * DEVICE_DISCONNECT and no request is sent.
     */
    public ErrorCode disable(final IDevice device) {
        RemoteInfo remoteInfo = new RemoteInfo();

        if(TextUtils.isEmpty(DeviceLinkManager.getInstance().getNowDeviceId())) {
            return ErrorCode.DEVICE_DISCONNECT;
        }

        remoteInfo.setDeviceId(DeviceLinkManager.getInstance().getNowDeviceId());
        remoteInfo.setServiceId(device.getBaseServiceId());
        // The request has a 3000 ms timeout. SUCCESS is returned before any reply, and the local
        // disconnect runs in onResponse whatever the response holds.
        Request request = new Request.Builder().
                action("ACTION_DEVICE_INNER_DISCONNECT").remoteInfo(remoteInfo).dataParams("SWITCH_OFF").
                timeout(3000L)
                .build();
        InnerClientImp.getInstance().callAsync(request, new Callback() {
            @Override
            public void onResponse(Response response) {
                disconnectDevice(device);
            }
        });
        return ErrorCode.SUCCESS;
    }

    /**
     * A null device is logged and ignored.
     */
    public void disconnectDevice(IDevice device) {
        LinkLogger.i(TAG, "disconnectDevice:" + device);

        if (device != null) {
            device.disconnect();
        } else {
            LinkLogger.e(TAG, "disconnectDevice device = null");
        }
    }

    /**
     * Picks the proxy by the configured conn mode code and reads the local device id from it; any
     * other mode leaves the id null. A non-empty id becomes the generator's base id and is also
     * posted as debug message 100.
     */
    public void initSeqGeneratorUtils() {
        LinkLogger.i(TAG, "initSeqGeneratorUtil");

        int mode = config.getConnMode();
        String deviceId = null;
        if (mode == FrameType.CONN_BASE.getCode()) {
            deviceId = clientProxy.getMyDeviceId();
        } else if (mode == FrameType.HANDLE_OFF.getCode()) {
            deviceId = handleOffProxy.getMyDeviceId();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            SeqGeneratorUtils.getInstance().setBaseId(deviceId);
            ChannelDebugControl.getInstance().addDebugMsg(100, "本地deviceId:" + deviceId);
        } else {
            LinkLogger.e(TAG, "initSeqGeneratorUtils myDeviceId is null");
        }
    }

    /**
     * Runs on the init task executor; skipped with a warning when HandleOff was never set up.
     */
    public void initTrack() {
        getTaskExecutor().getInitTask().submit(new Runnable() {
            @Override
            public void run() {
                LinkLogger.i(TAG, "initTrack run");

                if (handleOffProxy != null) {
                    handleOffProxy.initTrack();
                } else {
                    LinkLogger.w(TAG, "initTrack handleOffProxy = null");
                }
            }
        });
    }

    /**
     * NO_ACTION_OP when HandleOff is not configured; otherwise the proxy's result is returned.
     */
    public ErrorCode cancelDockMessage() {
        LinkLogger.d(TAG, "cancelDockMessage");

        HandleOffProxy proxy = handleOffProxy;
        if (proxy == null) {
            LinkLogger.e(TAG, "handleOffProxy = null,return error");
            return ErrorCode.NO_ACTION_OP;
        }
        return proxy.cancelDockMessage();
    }

    public String getBaseServiceId() {
        return baseServiceId;
    }

    public void setBaseServiceId(String baseServiceId) {
        this.baseServiceId = baseServiceId;
    }

    /**
     * Repeats the init sequence with the stored config and service id; restart true makes the
     * handoff side announce its first preexisting device online again.
     */
    public void onConnbaseRestart() {
        LinkLogger.i(TAG, "onConnbaseRestart");

        doInitConnbase(config);
        doInitHandoff(config, true);
        initSeqGeneratorUtils();
    }

    /**
     * Every device of the frame type is set to DISCONNECTED with SWITCH_OFF and the given error
     * code. Unlike resetWithFrameType, the devices stay in the list.
     */
    public void setDeviceState(FrameType frameType, ConnState connState, ErrorCode errorCode) {
        LinkLogger.i(TAG, "setDeviceState:" + frameType + "," + connState);

        synchronized (mDevices) {
            try {
                Iterator<IDevice> iterator = mDevices.iterator();
                while (iterator.hasNext()) {
                    IDevice info = iterator.next();
                    if (info.getFrameType()==frameType) {
                        info.updateConnState(ConnState.DISCONNECTED, errorCode, ConnAction.SWITCH_OFF);
                    }
                }
            } catch (Exception e) {
                LinkLogger.e(TAG, "setDeviceState", e);
            }
        }
    }

    public void onAccountChange() {
        LinkLogger.e(TAG, "onAccountChange");

        // This loop iterates a copy of mDevices taken while holding its lock, so a concurrent add
        // or remove from a callback thread does not disturb the iteration.
        List<IDevice> snapshot;
        synchronized (mDevices) {
            snapshot = new ArrayList<>(mDevices);
        }
        Iterator<IDevice> iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            IDevice info = iterator.next();
            // Each device gets DISCONNECTED with ACCOUNT_CHANGE before disconnect is called, so
            // listeners see the account-change reason; the devices stay in mDevices.
            info.updateConnState(ConnState.DISCONNECTED, ErrorCode.ACCOUNT_CHANGE, ConnAction.DISCONNECT);
            disconnectDevice(info);
        }
    }

    public ErrorCode sendDockMessage(String packageName, int pullUpCode, String content, int status) {
        LinkLogger.d(TAG, "sendDockMessage activityId:" + pullUpCode);
        new Version().logcat();

        if (handleOffProxy == null) {
            LinkLogger.e(TAG, "handleOffProxy = null,return error");
            return ErrorCode.NO_ACTION_OP;
        }

        // The one-element array lets the anonymous callback write the result back. It starts as
        // UNKNOWN, so if no callback arrives within the wait, UNKNOWN is returned.
        final ErrorCode[] eee = {ErrorCode.UNKNOWN};

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        handleOffProxy.sendDockMessage(packageName, pullUpCode, content, status, new OpCallback<Void, Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LinkLogger.i(TAG, "onSuccess");
                eee[0] = ErrorCode.SUCCESS;
                if (countDownLatch != null) {
                    try {
                        countDownLatch.countDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(ErrorCode errorCode, Void aVoid) {
                LinkLogger.e(TAG, "onFail:" + errorCode);
                eee[0] = errorCode;
                if (countDownLatch != null) {
                    try {
                        countDownLatch.countDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            // Blocks the caller for up to 10000 ms. If the caller is interrupted, the interrupt
            // flag is restored and whatever result was recorded so far is returned.
            countDownLatch.await(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LinkLogger.e(TAG, "handleOffProxy sendDockMessage interrupted");
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "handleOffProxy sendDockMessage timeout!!");
        }
        return eee[0];
    }

    public void rejectConnect(IDevice device) {
        LinkLogger.i(TAG, "rejectConnect");

        ConnBaseClientProxy proxy = clientProxy;
        if (proxy == null) {
            LinkLogger.e(TAG, "rejectConnect serverProxy == null");
            return;
        }
        // Does nothing except log when ConnBase was never set up.
        proxy.rejectConnect(device);
    }

    /**
     * The context comes from the application held by DeviceLinkManager.
     */
    public Context getContext() {
        return DeviceLinkManager.getInstance().getApplication();
    }

    /**
     * Only HANDLE_OFF re-merges the proxy's preexisting devices, skipping nulls and duplicates;
     * other frame types do nothing. This assumes handleOffProxy exists.
     */
    public void refreshOnlineDevice(FrameType frameType) {
        if (frameType == FrameType.HANDLE_OFF) {
            List<IDevice> list = handleOffProxy.getPreDeviceList();
            addDeviceList(list);
        }
    }

    public void handleHandleOffIntent(final Intent intent) {
        getTaskExecutor().getInitTask().submit(new Runnable() {
            @Override
            public void run() {
                if (handleOffProxy == null) {
                    LinkLogger.w(TAG, "handleHandleOffIntent handleOffProxy = null,return");
                    return;
                }
                handleOffProxy.handleHandleOffIntent(intent);
            }
        });
    }

    public VConnectionInfo getLocalDeviceInfo() {
        return vConnectionInfo;
    }

    /**
     * Builds a RemoteInfo from the local device id of the backend chosen by mode, plus
     * baseServiceId. Any mode other than the two known codes falls back to the ConnBase id, so for
     * example mode HANDLE_OFF reads handleOffProxy and every other mode reads clientProxy.
     */
    public RemoteInfo getOriginRemoteInfo(int mode) {

        if (mode == FrameType.CONN_BASE.getCode()) {
            RemoteInfo remoteInfo = new RemoteInfo();
            remoteInfo.setDeviceId(clientProxy.getMyDeviceId());
            remoteInfo.setServiceId(baseServiceId);
            return remoteInfo;
        } else if (mode == FrameType.HANDLE_OFF.getCode()) {
            RemoteInfo remoteInfo = new RemoteInfo();
            remoteInfo.setDeviceId(handleOffProxy.getMyDeviceId());
            remoteInfo.setServiceId(baseServiceId);
            return remoteInfo;
        } else {
            RemoteInfo remoteInfo = new RemoteInfo();
            remoteInfo.setDeviceId(clientProxy.getMyDeviceId());
            remoteInfo.setServiceId(baseServiceId);
            return remoteInfo;
        }

    }
}
