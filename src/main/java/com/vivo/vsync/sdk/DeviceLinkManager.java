/*
 * Single shared entry point of the device link SDK: it sets the SDK up, passes device operations
 * on to a LocalDeviceManager and fans incoming data out to registered IDataReceiver callbacks.
 * init checks the config, sets the log level and file cache path, starts ChannelCore and hooks the
 * internal receiver into InnerTaskManager. It then creates and initialises the LocalDeviceManager
 * on the init executor. Until that task has run, localDeviceManager is null, so the forwarding
 * methods log and return DEVICE_NOT_INIT, null or nothing. Notifications reach receivers on the
 * callback executor, while requests are delivered on the calling thread.
 */
package com.vivo.vsync.sdk;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.core.SystemProperties;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.channel.ChannelCore;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.task.FileManager;
import com.vivo.vsync.sdk.channel.task.InnerTaskManager;
import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.device.AdvertiseConfig;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.DeviceType;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.LocalDeviceManager;
import com.vivo.vsync.sdk.device.VConnectionInfo;
import com.vivo.vsync.sdk.device.VScanInfo;
import com.vivo.vsync.sdk.device.WrapperDevice;
import com.vivo.vsync.sdk.device.WrapperStateChange;
import com.vivo.vsync.sdk.track.TrackerUtil;
import com.vivo.vsync.sdk.util.ExecutorCache;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceLinkManager {
    private static final String TAG = "DeviceLinkManager";
    private Application application;
    /**
     * Public and copy-on-write: each dispatch loop walks a snapshot, so a receiver may register or
     * unregister from inside a callback without a ConcurrentModificationException. Code that adds
     * to the list directly skips the duplicate check in registerDataReceiver.
     */
    public CopyOnWriteArrayList<IDataReceiver> dataReceiverList = new CopyOnWriteArrayList();
    /**
     * Volatile because the init executor thread writes it and API calls on other threads read it.
     * It is null until the init task runs.
     */
    private volatile LocalDeviceManager localDeviceManager;
    /**
     * Only notifyInitSuccess and notifyInitError change this; init itself never sets it to true.
     */
    private boolean isInit = false;
    private DeviceType deviceType = DeviceType.UNKNOWN;
    /**
     * Plain HashMap keyed by device id, filled by registerModelReflex and read by
     * getModelReflexKey.
     */
    private Map<String, Class> reflexMap = new HashMap<>();
    private Config config;
    /**
     * Registered with InnerTaskManager in init. Data from the channel layer therefore goes through
     * the same dispatch paths as the notify methods below.
     */
    private IDataReceiver dataReceiver = new IDataReceiver() {
        @Override
        public void onReceiveNotification(Notification notification) {
            dispatchNotification(notification);
        }

        @Override
        public void onReceiveRequest(Request request) {
            dispatchRequest(request);
        }
    };

    /**
     * Only the SingletonInstance holder calls this, so the version is logged once per process.
     */
    private DeviceLinkManager() {
        Version version = new Version();
        version.logcat();
    }

    /**
     * Returns as soon as the task is queued, and receivers run later on the callback executor.
     * Each receiver's exception is caught and logged, so one failing receiver does not stop the
     * others. A null entry is logged and skipped, and the loop goes on despite the wording of the
     * log.
     */
    private void dispatchNotification(final Notification notification) {
        LinkLogger.d(TAG, "dispatchNotification:" + notification);
        getTaskExecutor().getCallbackExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (IDataReceiver receiver : dataReceiverList) {
                    if (receiver != null) {
                        try {
                            LinkLogger.i(TAG, "dispatchNotification cb=" + receiver);
                            receiver.onReceiveNotification(notification);
                        } catch (Exception e) {
                            LinkLogger.e(TAG, "dispatchNotification onReceiveNotification", e);
                        }
                    } else {
                        LinkLogger.w(TAG, "dispatchNotification cb == null return!");
                    }
                }
            }
        });
    }

    /**
     * Unlike notifications, requests run synchronously on the caller's thread, so a slow receiver
     * holds up both the caller and every receiver after it.
     */
    private void dispatchRequest(Request request) {
        LinkLogger.i(TAG, "dispatchRequests:" + request);
        for (IDataReceiver receiver : dataReceiverList) {
            if (receiver != null) {
                try {
                    LinkLogger.i(TAG, "dispatchRequests cb=" + receiver);
                    receiver.onReceiveRequest(request);
                } catch (Exception e) {
                    LinkLogger.e(TAG, "dispatchNotification onReceiveRequest", e);
                }
            } else {
                LinkLogger.w(TAG, "dispatchRequests cb == null return!");
            }
        }
    }

    /**
     * The instance is built when the holder class is first initialised, which the JVM does once
     * and thread-safely, so the first call here creates it lazily.
     */
    public static DeviceLinkManager getInstance() {
        return DeviceLinkManager.SingletonInstance.instance;
    }

    private ExecutorCache getTaskExecutor() {
        return ExecutorCache.getInstance();
    }

    /**
     * Needs config to have been set by init, because config is dereferenced before any null check.
     * With no localDeviceManager yet, the tracker tool is still set and only the local part is
     * skipped.
     */
    private void initTrack() {
        LinkLogger.i(TAG, "initTrack");
        TrackerUtil.setTrackTool(config.getServiceId(), config.getTrackTool());
        if (null != localDeviceManager) {
            localDeviceManager.initTrack();
        } else {
            LinkLogger.e(TAG, "initTrack localDeviceManager = null");
        }
    }

    /**
     * 取消设备 dock 请求
     *
     * @return ErrorCode
     */
    public ErrorCode cancelDockMessage() {
        LinkLogger.i(TAG, "cancelDockMessage");
        // This null check recurs in most forwarding methods: before the init task has run, the
        // call does nothing and reports DEVICE_NOT_INIT.
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "cancelDockMessage localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        return localDeviceManager.cancelDockMessage();
    }

    /**
     * 取消发送消息
     *
     * @param seqId
     */
    public void cancelMessage(String seqId) {
        LinkLogger.i(TAG, "cancelMessage:" + seqId);
        // Goes straight to ClientImp with no init check, so it works even before
        // localDeviceManager exists.
        ClientImp.getInstance().cancelRequest(seqId);
    }

    /**
     * 取消服务扫描
     *
     * @param serviceId
     */
    public void cancelScanService(String serviceId) {
        LinkLogger.i(TAG, "cancelScanService:" + serviceId);
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "cancelScanService localDeviceManager=null");
            return;
        }
        localDeviceManager.cancelScanService(serviceId);
    }

    /**
     * 远程device并建立管控链路的连接
     * 与设备建立连接
     *
     * @param device IDevice
     * @return ErrorCode
     */
    public ErrorCode connDevice(final IDevice device, String serviceId) {
        LinkLogger.i(TAG, "connDevice:" + device);
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "connDevice localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        return localDeviceManager.connDevice(device, serviceId);
    }

    public ErrorCode disable(IDevice device) {
        LinkLogger.i(TAG, "disableAdvice");
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "startAdvertise localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        return localDeviceManager.disable(device);
    }

    /**
     * 断开与远程设备的状态
     *
     * @param device IDevice
     */
    public void disconnectDevice(IDevice device) {
        LinkLogger.i(TAG, "disconnectDevice:" + device);
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "disconnectDevice localDeviceManager=null");
            return;
        }
        localDeviceManager.disconnectDevice(device);
    }

    /**
     * 打开网络
     */
    public void enableNet() {
        LinkLogger.i(TAG, "enableNet");
        // Before init, config is null and the call is ignored. Otherwise it turns networking on
        // and starts tracking, which init would have done itself if the config already had
        // networking enabled.
        if (config == null) {
            LinkLogger.e(TAG, "enableNet but config is null!");
            return;
        }
        config.setNetEnable(true);
        initTrack();
    }

    /**
     * 通知业务层，连接被建立
     *
     * @param device
     */
    public void ensureConnect(IDevice device) {
        LinkLogger.i(TAG, "ensureConnect:" + device);
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "ensureConnect localDeviceManager=null");
            return;
        }
        localDeviceManager.ensureConnect(device);
    }

    public Application getApplication() {
        return application;
    }

    public IDevice getDeviceById(String id) {
        LinkLogger.i(TAG, "getDeviceById");
        // The lookup goes to the DeviceCache singleton, yet the result is still null before init
        // even if the cache already holds entries.
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "getDeviceById localDeviceManager=null");
            return null;
        }
        return DeviceCache.getInstance().getDeviceById(id);
    }

    public List<IDevice> getDevices() {
        // Returns null rather than an empty list before init, so callers must check for null.
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "getDevices localDeviceManager=null");
            return null;
        }
        return localDeviceManager.getDevices();
    }

    /**
     * 获取本机信息
     */
    public VConnectionInfo getLocalDeviceInfo() {
        LinkLogger.i(TAG, "getLocalDeviceInfo");
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "getLocalDeviceInfo localDeviceManager=null");
            return null;
        }
        return localDeviceManager.getLocalDeviceInfo();
    }

    /**
     * 获取本机设备类型
     */
    public DeviceType getLocalDeviceType() {
        // Computed on first use from SystemProperties.isPad and cached. Concurrent first calls
        // would both write the same value.
        if(deviceType == DeviceType.UNKNOWN) {
            deviceType = SystemProperties.isPad ? DeviceType.PAD : DeviceType.PHONE;
        }
        return deviceType;
    }

    /**
     * 获取注册过的模型反射类
     *
     * @param deviceId
     */
    public Class getModelReflexKey(String deviceId) {
        // A null or empty id returns null without a map lookup.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return reflexMap.get(deviceId);
    }

    public IDevice getNowDevice() {
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "getNowDevice localDeviceManager=null");
            return null;
        }
        // The current device is read twice, once for the log and once for the return value.
        LinkLogger.d(TAG, TextBuilder.newBuilder("getNowDevice :")
                .append(localDeviceManager.getNowDevice()).toString());

        return localDeviceManager.getNowDevice();
    }

    public String getNowDeviceId() {
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "getNowDeviceId localDeviceManager=null");
            return null;
        }
        return localDeviceManager.getNowDeviceId();
    }

    public RemoteInfo getOriginRemoteInfo(int remote) {
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "getOriginRemoteInfo localDeviceManager=null");
            return null;
        }
        return localDeviceManager.getOriginRemoteInfo(remote);
    }

    public void handleHandleOffIntent(Intent intent) {
        LinkLogger.i(TAG, "handleHandleOffIntent");
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "handleHandleOffIntent localDeviceManager = null!!!");
            return;
        }
        localDeviceManager.handleHandleOffIntent(intent);
    }

    /**
     * 初始化
     *
     * @param context
     * @param config config
     */
    public void init(Application context, Config config) {
        // A null context is reported as CONFIG_INVALID through an ACTION_INIT_FAIL notification,
        // and nothing is stored.
        if (null == context) {
            LinkLogger.e(TAG, "init context = null");
            notifyInitError(ErrorCode.CONFIG_INVALID);
            return;
        }
        // The config is stored before validation, so a rejected config is still what enableNet and
        // initTrack will later see.
        this.config = config;
        LinkLogger.i(TAG, "init config:" + config);
        if (!Config.isValid(config)) {
            LinkLogger.e(TAG, "init config 配置不对");
            notifyInitError(ErrorCode.CONFIG_INVALID);
            return;
        }
        // The application is kept only once the config has passed validation.
        this.application = context;
        //log level
        LinkLogger.setLevel(config.getLogLevel());
        //file cache
        boolean isCacheSuccess = FileManager.getInstance()
                .setFileCachePath(config.getFileCachePatch());
        // The cache-path result is only logged; init carries on even if setting the path failed.
        LinkLogger.d(TAG, "init config setCacheSuccess:" + isCacheSuccess);
        ChannelCore.getInstance().init(this.application);
        InnerTaskManager.getInstance().registerDataReceiver(dataReceiver);
        // Everything from here runs asynchronously, and init returns before localDeviceManager
        // exists. A second init reuses an existing manager and calls its init again with the new
        // config, which the Runnable captures from the parameter.
        getTaskExecutor().getInitTask().submit(new Runnable() {
            @Override public void run() {
                LinkLogger.i(TAG, "init config getInitTask run");
                try {
                    if (null == localDeviceManager) {
                        localDeviceManager = new LocalDeviceManager();
                    }
                    localDeviceManager.init(config);
                    if (config.isNetEnable()) {
                        initTrack();
                    } else {
                        LinkLogger.w(TAG, "init config isNetEnable false");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyInitError(ErrorCode.DEVICE_NOT_INIT);
                }
            }
        });
    }

    public boolean isInitSuccess() {
        return isInit;
    }

    /**
     * Each notify method builds a Notification with a fresh seqId and a fixed action string and
     * sends it through the asynchronous dispatch. Devices are wrapped in WrapperDevice as subData.
     */
    public void notifyConnectEnsure(IDevice device) {
        LinkLogger.i(TAG, "notifyConnectEnsure:" + device);
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_CONNECT_ENSURE")
                .subData(new WrapperDevice(device))
                .build());
    }

    public void notifyDeviceLost(IDevice device) {
        LinkLogger.i(TAG, "notifyDeviceLost:" + device);
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_DEVICE_LOST")
                .subData(new WrapperDevice(device))
                .build());
    }

    public void notifyDockIntent() {
        LinkLogger.i(TAG, "notifyDockIntent:");
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_DOCK_INTENT")
                .build());
    }

    /**
     * The scan info travels inside the same wrapper, so receivers get the device and how it was
     * found in one object.
     */
    public void notifyFoundDevice(IDevice device, VScanInfo vScanInfo) {
        LinkLogger.i(TAG, "notifyFoundDevice:" + device);
        WrapperDevice subData = new WrapperDevice(device);
        subData.setScanInfo(vScanInfo);
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_DEVICE_FOUND")
                .subData(subData)
                .build());
    }

    public void notifyHandleOnline(IDevice device) {
        LinkLogger.i(TAG, "notifyHandleOnline");
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_HANDOFF_ONLINE")
                .subData(new WrapperDevice(device))
                .build());
    }

    public void notifyHandleOutline(IDevice device) {
        LinkLogger.i(TAG, "notifyHandleOutline");
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_HANDOFF_OFFLINE")
                .subData(new WrapperDevice(device))
                .build());
    }

    /**
     * The flag is cleared before dispatch, so a receiver that checks isInitSuccess in its callback
     * sees false.
     */
    public void notifyInitError(ErrorCode errorCode) {
        LinkLogger.e(TAG, "notifyInitError:" + errorCode);
        isInit = false;
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_INIT_FAIL")
                .errorCode(errorCode)
                .build());
    }

    /**
     * The flag is set before the notification is queued, so receivers see isInitSuccess return
     * true.
     */
    public void notifyInitSuccess() {
        LinkLogger.i(TAG, "notifyInitSuccess");
        isInit = true;
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_INIT_SUCCESS")
                .build());
    }

    public void notifyLogicError() {
        LinkLogger.e(TAG, "notifyLogicError");
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_LOGIC_ERROR")
                .build());
    }

    /**
     * The state change carries the device, the channel error code and the connection action
     * together in one WrapperStateChange.
     */
    public void onDeviceStateChange(IDevice device, ErrorCode chanelErrorCode, ConnAction connAction) {
        LinkLogger.i(TAG, "onDeviceStateChange:" + device + ",errorCode:" + chanelErrorCode);
        WrapperStateChange subData = new WrapperStateChange(device, chanelErrorCode);
        subData.setConnAction(connAction);
        dispatchNotification(new Notification.Builder()
                .seqId(SeqGeneratorUtils.getInstance().genSeqId())
                .action("ACTION_DEVICE_DYNAMIC")
                .subData(subData)
                .build());
    }

    /**
     * 将回包转交给ClientImp处理
     */
    public void onResponse(Response resp) {
        // Responses skip the receiver list and go straight to ClientImp.
        LinkLogger.i(TAG, "onResponse:" + resp);
        ClientImp.getInstance().onResponse(resp);
    }

    public void registerDataReceiver(IDataReceiver receiver) {
        LinkLogger.i(TAG, "registerDataReceiver cb:" + receiver);
        // The lock makes the contains-then-add step atomic, so two threads cannot add the same
        // receiver. Duplicates are judged by equals and rejected with a warning. A null receiver
        // can be added, and dispatch then skips it.
        synchronized (dataReceiverList) {
            if (!dataReceiverList.contains(receiver)) {
                dataReceiverList.add(receiver);
            } else {
                LinkLogger.w(TAG, "registerDataReceiver duplicated cb:" + receiver);
            }
        }
    }

    public void registerModelReflex(String deviceId, Class IDeviceClass) {
        LinkLogger.i(TAG, "registerModelReflex:" + deviceId + "," + IDeviceClass);
        // A later registration for the same device id replaces the earlier class.
        reflexMap.put(deviceId, IDeviceClass);
    }

    /**
     * 拒绝管控连接
     * @param device
     */
    public void rejectConnect(IDevice device) {
        LinkLogger.w(TAG, "rejectConnect:" + device);
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "localDeviceManager localDeviceManager=null");
            return;
        }
        localDeviceManager.rejectConnect(device);
    }

    /**
     * 释放数据
     */
    public ErrorCode release() {
        LinkLogger.i(TAG, "release");
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "release localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        // Tracking is released before the manager. localDeviceManager is not set back to null, so
        // later calls still reach the released manager.
        TrackerUtil.release();
        return localDeviceManager.release();
    }

    /**
     * dock 设备
     *
     * @param seqId
     * @param activity activityId
     * @param content
     * @param type
     */
    public ErrorCode sendDockMessage(String seqId, int activity, String content, int type) {
        LinkLogger.i(TAG, "sendDockMessage activityId:" + activity);
        if (null == localDeviceManager) {
            LinkLogger.e(TAG, "sendDockMessage localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        // The caller's seqId is passed through unchanged.
        return localDeviceManager.sendDockMessage(seqId, activity, content, type);
    }

    public ErrorCode startAdvertise(AdvertiseConfig conf) {
        LinkLogger.i(TAG, "startAdvertise:" + conf);
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "startAdvertise localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        return localDeviceManager.startAdvertise(conf);
    }

    public ErrorCode startScanService(String serviceId) {
        LinkLogger.i(TAG, "startScanService:" + serviceId);
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "startScanService localDeviceManager=null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        return localDeviceManager.startScanService(serviceId);
    }

    public void stopAdvertise(String serviceId) {
        if (localDeviceManager == null) {
            LinkLogger.e(TAG, "stopAdvertise localDeviceManager=null");
            return;
        }
        localDeviceManager.stopAdvertise(serviceId);
    }

    public void unregisterDataReceiver(IDataReceiver receiver) {
        synchronized (dataReceiverList) {
            // Removing a receiver that was never registered returns false, which is only logged.
            boolean isRemoveSuccess = dataReceiverList.remove(receiver);
            if (!isRemoveSuccess) {
                LinkLogger.w(TAG, "registerDataReceiver isRemoveSuccess fail" + receiver);
            }
        }
    }

    /**
     * Lazy-holder idiom: instance is created when this class is first initialised, which happens
     * on the first getInstance call.
     */
    public static class SingletonInstance {
        private static DeviceLinkManager instance = new DeviceLinkManager();

        private SingletonInstance() {
        }
    }
}
