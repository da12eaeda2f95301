/*
 * Singleton client that links a host app to a remote handoff service and offers the IAppSdk calls
 * for requesting, cancelling and ending handoffs and for Wi-Fi P2P links. Startup is a chain: init
 * stores the builder and application context and asks ConnectBase for the local device id, the
 * success listener binds the service, and the connection callback is posted to the dispatch
 * handler, where onInitAppSdk registers listeners and calls initApp. The initialized flag guards
 * init against repeat calls, and serviceParamsInited marks a finished login. autoInitSdk resumes
 * at whichever step is still missing.
 */
package com.vivo.handoff.appsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.connect.ConnectBase;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.easy.logger.L;
import com.vivo.handoff.IServiceManager;
import com.vivo.handoff.appsdk.callback.AppConnectListener;
import com.vivo.handoff.appsdk.callback.HandOffSettingListener;
import com.vivo.handoff.appsdk.callback.HandOffSwitchHelper;
import com.vivo.handoff.appsdk.callback.ServiceMsgReceiverListener;
import com.vivo.handoff.appsdk.wifip2p.WiFip2pConnectListenerWrapper;
import com.vivo.handoff.appsdk.device.io.HandOffAppManager;
import com.vivo.handoff.appsdk.entity.LoginInfo;
import com.vivo.handoff.appsdk.listener.RemoteDeviceOnlineStatusListener;
import com.vivo.handoff.appsdk.listener.wrapper.DispatchCallbackWrapperImpl;
import com.vivo.handoff.appsdk.tools.AppSdkTools;
import com.vivo.handoff.connectbase.connect.device.IDeviceControl;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.service.aidl.HandoffApp;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;
import com.vivo.handoff.trackerConfig.TrackerConfigHelperEx;
import com.vivo.handoff.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The class is also its own ServiceConnection, so binding and every unbind pass this instance, and
 * the connection callbacks arrive at the methods below.
 */
public final class HandOffAppSdk implements IAppSdk, ServiceConnection {
    public static final String TAG_APP_SDK = "AppSdk";
    public static final String TAG_I_APP_SDK = "IAppSdk";
    public static final String TAG_HANDOFF = "HandOff";

    /**
     * The bind intent uses this action together with an explicit component built from the next two
     * constants, so only that one service class in that package is bound.
     */
    public static final String HANDOFF_SERVICE_ACTION = "com.vivo.handoffserviceremote";
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";
    public static final String HANDOFF_SERVICE_CLASS = "com.vivo.handoff.service.HandoffServiceRemote";
    public static final boolean DEBUG_ENABLED = false;
    /**
     * 初始化的状态，防止用户的重调init()
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * 标识上下文
     */
    public Context context;
    /**
     * 标识APP的接力服务登录状态，防止用户的重复登录
     */
    public final AtomicBoolean serviceParamsInited = new AtomicBoolean(false);

    /**
     * 接力服务的binder
     */
    public IServiceManager mIServiceManager;
    /**
     * 标识APP的编号
     */
    public String appId;
    /**
     * 初始化参数的构建器
     */
    public IAppSdk.AppSdkBuilder appSdkBuilder;
    /**
     * 本机设备编号
     */
    public String sourceDeviceId;
    /**
     * 暂存的点亮服务的设备编号
     */
    public String pendingDeviceId;
    /**
     * 暂存的点亮服务指令
     */
    public boolean pendingHandoffRequest;
    /**
     * 设备在线状态的回调
     */
    public HandOffSettingListener handOffSettingManager;
    /**
     * 接力开关的辅助类
     */
    public HandOffSwitchHelper handOffSwitchHelper;
    /**
     * wifi-p2p连接的回调
     */
    public IWiFip2pConnect.ConnectWiFip2pCallBack wiFip2pConnectCallBack;
    /**
     * 暂存的远程设备在线状态的监听
     */
    public RemoteDeviceOnlineStatusListener mRemoteDeviceOnlineStatusListener;
    /**
     * 本机的类型，手机，电视，。。。。
     */
    public int mDeviceType = 240;

    /**
     * Holds the one instance. It is volatile so the double-checked lock in getInstance publishes a
     * fully built object. The suppression is there because the instance keeps a Context, which
     * init replaces with the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile HandOffAppSdk instance;

    /**
     * Sets the shared EasyLog tag and level once, when getInstance first creates the singleton.
     */
    public HandOffAppSdk() {
        EasyLog.setTag("HandOff");
        EasyLog.setLevel(3);
    }

    /**
     * Double-checked locking on a volatile field.
     */
    public static IAppSdk getInstance() {
        // The outer check skips the class lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (HandOffAppSdk.class) {
                if (instance == null) {
                    instance = new HandOffAppSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Describes this app to the service: the constant 1110 (the value init logs as the SDK version
     * code), the host version code, appId, the system-app flag, the package name, and the
     * builder's dock support and launch type. It reads context and appId, so it only works after
     * init has set both.
     */
    public final HandoffApp buildHandoffApp(IAppSdk.AppSdkBuilder AppSdkBuilder) {
        int versionCode = AppSdkTools.getAppVersionCode(context);
        // 非系统应用为1，系统应用为0
        int type = !AppSdkTools.isSystemApp(context) ? 1 : 0;
        String appPackageName = AppSdkTools.getAppPackageName(context);
        // The argument order must match the HandoffApp constructor. onInitAppSdk serializes the
        // result with Gson and passes the string to initApp.
        return new HandoffApp(1110, versionCode, appId, type, appPackageName, AppSdkBuilder.isSupportDock(), AppSdkBuilder.getLaunchType());
    }

    /**
     * Creates and registers the switch observer only when none exists, so a repeated call keeps
     * the current one. It needs context and appId, which is why init calls it after assigning
     * both.
     */
    public final void initSwitchHelper() {
        logInfo("initSwitchHelper mHandOffSwitchHelper.isNull:%s->", handOffSwitchHelper == null);
        if (handOffSwitchHelper == null) {
            handOffSwitchHelper = new HandOffSwitchHelper(context, appId);
            handOffSwitchHelper.registerSwitchObserver();
        }
    }

    /**
     * Nulling the field after release lets a later initSwitchHelper build a fresh observer for a
     * new init.
     */
    public final void releaseSwitchHelper() {
        logInfo("releaseSwitchHelper mHandOffSwitchHelper.isNull:%s->", handOffSwitchHelper == null);
        if (handOffSwitchHelper != null) {
            handOffSwitchHelper.release();
            handOffSwitchHelper = null;
        }
    }

    /**
     * Posts to the same dispatch handler the service callbacks use, so the resumed step runs on
     * that thread. When no handler is available, nothing runs.
     */
    public void autoInitSdk() {
        Handler handler = DispatchCallbackWrapperImpl.getInstance().getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doAutoInitHandOffSdk();
                }
            });
        }
    }

    /**
     * Only starts initialization. It returns true once the builder and context are stored and the
     * device-id request is issued. Login success or failure arrives later through the builder's
     * init callback. A null builder or builder context throws NullPointerException before any
     * state changes. While initialized is set, a second call returns false.
     */
    @Override
    public boolean init(AppSdkBuilder appSdkBuilder) {
        logInfo("HandOffAppSdk BUILD_TIME:%s VERSION_NAME:%s VERSION_CODE:%s GIT_COMMIT_ID:%s", "202401311714", "1.2.3.1", 1110, "49a04415a347898f2e03405de8e0b9216887c0fb");
        logInfo("init isInit:%s----->", isInit());
        if (appSdkBuilder == null || appSdkBuilder.getContext() == null) {
            throw new NullPointerException("builder or builder.getContext() is null");
        }
        // compareAndSet lets exactly one caller through. Any other caller falls to the final
        // return false without touching state.
        if (initialized.compareAndSet(false, true)) {
            try {
                this.appSdkBuilder = appSdkBuilder;
                this.mDeviceType = this.appSdkBuilder.getDeviceType();
                //这里的context是app的宿主，必须是applicationContext，否则账号开关和前后台监听对象的生命周期相同。

                this.context = appSdkBuilder.getContext().getApplicationContext();
                // This wrapper around the builder's Wi-Fi P2P listener is shared later with
                // AppConnectListener and with tryConnectWiFip2p.
                this.wiFip2pConnectCallBack = new WiFip2pConnectListenerWrapper(this.appSdkBuilder
                        .getWiFip2pConnectListener());
                // appId comes from the application context, so context must be set first.
                // onInitAppSdk later fails with 30001 if this is empty.
                this.appId = AppSdkTools.getAppId(context);
                //登录接力服务
                fetchLocalDeviceId(context);
                logInfo("init appId:%s----->", appId);
                //初始化点亮服务的开关属性
                initSwitchHelper();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the flag lets the host call init again after a failure inside this
                // block.
                initialized.set(false);
            }
            return false;
        }
        return false;
    }

    /**
     * Independent of init. A null Application only logs and returns false.
     */
    @Override
    public boolean initTracker(Application app) {
        if (app != null) {
            TrackerConfigHelperEx.getInstance().init(app);
            logInfo("initTracker success;");
            return true;
        }
        logInfo("initTracker failed; context:%s", app);
        return false;
    }

    @Override
    public boolean isInit() {
        return initialized.get();
    }

    /**
     * Second half of login, run on the dispatch handler once the binder exists. Without a binder,
     * or once login has completed, it returns silently, so repeated calls from autoInitSdk change
     * nothing. Otherwise it wires the manager and callbacks, then calls initApp. A non-negative
     * result marks login done; a negative one reports 30004 and unbinds.
     */
    public void onInitAppSdk() {
        try {
            logWarn("onInitAppSdk----->");
            if (TextUtils.isEmpty(appId)) {
                logInfo("HandOffAppSdk onInitAppSdk appId is empty");
                dispatchLoginServiceFailed(30001);
                return;
            }
            if (mIServiceManager == null || serviceParamsInited.get()) {
                logInfo("init failed, mIServiceManager.isNull:%s", mIServiceManager == null);
                return;
            }
            // HandOffAppManager must be given the binder before getInstance is used.
            // disconnectWiFiP2p and tryConnectWiFip2p check isInited for this reason.
            HandOffAppManager.init(mIServiceManager);
            HandOffAppManager.getInstance().setAgreementType(appSdkBuilder.getHandOffType());
            HandOffAppManager.getInstance().addAppOnlineListener(appId, appSdkBuilder.getHandOffListener());
            // The message and connection callbacks are registered before initApp, so they are
            // already in place when the service accepts the app.
            mIServiceManager.setMsgCallback(appId, new ServiceMsgReceiverListener());
            mIServiceManager.setAppConnectedCallback(appId, new AppConnectListener(context, appSdkBuilder.getServiceId(), wiFip2pConnectCallBack));
            {
                // The setting listener is created once and reused across reconnects, while the
                // app's handoff listener is applied again on every login.
                if (handOffSettingManager == null) {
                    handOffSettingManager = new HandOffSettingListener(context, appSdkBuilder.getServiceId());
                }
                handOffSettingManager.setAppHandOffListener(appSdkBuilder.getHandOffListener());
                // A listener given to setRemoteDeviceOnlineStatusListener before this point was
                // parked in the field. It is handed over once and the field is cleared.
                if (mRemoteDeviceOnlineStatusListener != null) {
                    handOffSettingManager.setRemoteDeviceOnlineStatusListener(mRemoteDeviceOnlineStatusListener);
                    mRemoteDeviceOnlineStatusListener = null;
                }
                mIServiceManager.setOnlineCallback(appId, handOffSettingManager);
            }
            HandoffApp handoffApp = buildHandoffApp(appSdkBuilder);
            int resultCode = mIServiceManager.initApp(appId, GsonUtil.gson.toJson(handoffApp));
            logInfo("HandOffAppSdk IServiceManager.initApp appId:%s result:%s", appId, resultCode);
            // Zero counts as success. For example, result 5 produces LoginInfo(5, 1110), and
            // dispatchLoginServiceSuccess sets both flags.
            if (resultCode >= 0 ) {
                LoginInfo loginInfo = new LoginInfo(resultCode, 1110);
                dispatchLoginServiceSuccess(loginInfo);
            } else {
                // Returning here skips the pending replay, so pendingHandoffRequest stays set and
                // is sent after the next successful login.
                dispatchLoginServiceFailed(30004);
                return;
            }
            //如果receiverHandOff的时候，Manager没有初始化，就先暂存本地等初始化的时候在触发接力操作
            if (pendingHandoffRequest) {
                pendingHandoffRequest = false;
                mIServiceManager.requestAppHandoff(appId, pendingDeviceId);
            }
        } catch (RemoteException e) {
            dispatchLoginServiceFailed(30004);
            e.printStackTrace();
        } catch (Exception e) {
            dispatchLoginServiceFailed(30014);
            e.printStackTrace();
        }
    }

    /**
     * Tears down in a fixed order: the Wi-Fi P2P link, the pending request (message 301), then the
     * handoff itself. Without a binder, each step returns its error code instead of throwing.
     * Unlike release, it keeps the app registered and the binder in place.
     */
    public void onLoginOutHandOffService() {
        //当用户账号退出，清理所有的作用
        //先取消WiFi-p2p
        getInstance().disconnectWiFiP2p();
        //取消申请接力
        getInstance().cancelRequestHandOff();
        //断开接力
        getInstance().disconnectHandOff();
    }

    /**
     * Posting serializes doOnServiceConnected with autoInitSdk and the disconnect handling, so the
     * binder field and the flags are set on the handler's thread.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        /**
         * 回调回来的线程是随机的，所以这里重新包装线程
         */
        logInfo("HandOffAppSdk onServiceConnected name:%s service:%s", name, service);
        Handler handler = DispatchCallbackWrapperImpl.getInstance().getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doOnServiceConnected(name, service);
                }
            });
        }
    }

    /**
     * The disconnect is handled on the same handler as the connect, so the two are processed in
     * the order they were posted.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        /**
         * 回调回来的线程是随机的，所以这里重新包装线程
         */
        logInfo("HandOffAppSdk onServiceDisconnected name:%s", name);
        Handler handler = DispatchCallbackWrapperImpl.getInstance().getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doOnServiceDisconnected(name);
                }
            });
        }
    }

    /**
     * Validates a handoff launch intent. The marker extra must equal the expected value and the
     * device-id extra must be non-empty; otherwise it returns 30008. Both extras are then removed,
     * so calling again with the same intent returns 30008. A null intent throws inside the try and
     * yields 30006.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int receiverHandOff(Intent handOffIntent) {
        try {
            //获取意图中的接力标识
            String handOffMsg = handOffIntent.getStringExtra("dfk");
            //获取意图中的设备编号
            String args = handOffIntent.getStringExtra("adik");
            if (!"dfv".equals(handOffMsg) || TextUtils.isEmpty(args)) {
                logInfo("receiverHandOff ERROR_RECEIVER_INVALID_HANDOFF");
                return 30008;
            }
            handOffIntent.removeExtra("dfk");
            handOffIntent.removeExtra("adik");

            // Only the latest device id is kept. A second intent that arrives before login
            // overwrites the first pending id.
            pendingDeviceId = args;
            //表示初始化没有完毕，暂存下当前的对象，在初始化后直接使用
            if (mIServiceManager == null) {
                pendingHandoffRequest = true;
                logInfo("receiverHandOff LazyReceiverHandOff SUCCESS_CODE");
                return 0;
            }
            int resultCode = mIServiceManager.requestAppHandoff(appId, pendingDeviceId);
            logInfo("receiverHandOff ServiceManager.requestAppHandoff appId:%s dd:%s resultCode:%s", appId, args, resultCode);
            return resultCode;
        } catch (Exception e) {
            logWarn("receiverHandOff ERROR_SERVICE_EXCEPTION");
            e.printStackTrace();
        }
        return 30006;
    }

    /**
     * Full teardown that returns 0, or 30001 with nothing done when appId was never set. The P2P
     * link, the pending request and the handoff end while the binder still exists. Then the
     * manager is released, exitApp runs, and flags, builder and binding are cleared. A
     * RemoteException from exitApp returns 30005 and stops before the flags are cleared. Other
     * exceptions return 30014.
     */
    @Override
    public int release() {
        try {
            if (TextUtils.isEmpty(appId)) {
                return 30001;
            }
            disconnectWiFiP2p();
            cancelRequestHandOff();
            disconnectHandOff();
            if (HandOffAppManager.isInited()) {
                HandOffAppManager.getInstance().release();
            }
            if (mIServiceManager != null) {
                int result = mIServiceManager.exitApp(appId);
                logInfo("HandOffAppSdk IServiceManager.exitApp appId:%s exitResult:%s", appId, result);
                mIServiceManager = null;
            }
            initialized.set(false);
            serviceParamsInited.set(false);
            appSdkBuilder = null;
            if (context != null) {
                // unbindService throws IllegalArgumentException when the connection is no longer
                // bound, for example after dispatchLoginServiceFailed has unbound it. Catching it
                // lets the rest of the cleanup run.
                try {
                    context.unbindService(this);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                context = null;
            }
            logInfo("HandOffAppSdk unbindService");
            TrackerConfigHelperEx.getInstance().release();
            releaseSwitchHelper();
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 30005;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30014;
    }

    /**
     * These overloads take the launch type from appSdkBuilder outside any try, so they require
     * init to have run and release not to have cleared the builder.
     */
    @Override
    public int requestHandOff(int processClass, String dd, HashMap<String, String> handOffParams) {
        return requestHandOff(processClass, dd, handOffParams, appSdkBuilder.getLaunchType());
    }

    @Override
    public int requestHandOff(int processClass, String dd, HashMap<String, String> handOffParams, int launchType) {
        if (handOffParams == null) {
            handOffParams = new HashMap<>(1);
        }
        if (!TextUtils.isEmpty(dd)) {
            handOffParams.put("request_handoff_device_id", dd);
        }
        logInfo("requestHandOff send docker dd:%s---> launchType: %s", dd, launchType);
        return requestHandOff(processClass, handOffParams, launchType);
    }

    @Override
    public int requestHandOff(int processClass, HashMap<String, String> handOffParams) {
        return requestHandOff(processClass, handOffParams, appSdkBuilder.getLaunchType());
    }

    /**
     * Nests the parameters. The caller's map is serialized to one string under amk, then wrapped
     * with the process class, the dock flag, the launch type and the agreement type, and
     * serialized again. getRequestHandOffParams undoes the inner step on the receiving side. A
     * launch type of 1 gives support_dock true; 2 gives false.
     */
    @Override
    public int requestHandOff(int processClass, HashMap<String, String> handOffParams, int launchType) {
        try {
            logInfo("requestHandOff send docker ---> launchType: %s", launchType);
            HashMap<String, String> dockParams = new HashMap<>();
            dockParams.put("link_icon_pending_process_class", String.valueOf(processClass));
            dockParams.put("amk", handOffParams == null ? "" : GsonUtil.appDockMessage(handOffParams));
            // launchType为1时支持dock
            dockParams.put("support_dock", String.valueOf(launchType == 1));
            dockParams.put("handoff_launch_type", String.valueOf(launchType));
            dockParams.put("agreement_type", String.valueOf(appSdkBuilder.getHandOffType()));
            String dockMessage = GsonUtil.appDockMessage(dockParams);
            if (mIServiceManager != null) {
                HandoffMsg msg = new HandoffMsg();
                // The first request gets sequence 2, because the counter starts at 1 and
                // incrementAndGet runs before use. The same number is stored in msg.type and
                // passed to dispatchDockStatus, so dock status can be matched to its request.
                int sequence = msg.type = requestSequence.incrementAndGet();
                // 300：申请接力的消息类型
                int sendResult = mIServiceManager.sendMsg(appId, 300, dockMessage, msg);
                // A failed send is reported through the dock-status callback with 30102, not
                // through the return value. The method still returns 0 once a binder was present.
                if (sendResult < 0) {
                    dispatchDockStatus("", sequence, 30102, "");
                }
                logInfo("requestHandOff send docker msg:%s sendResult:%s", dockMessage, sendResult);
                return 0;
            } else {
                logInfo("requestHandOff send docker ERROR_NOT_LOGIN_SERVICE");
                return 30010;
            }
        } catch (Exception e) {
            logWarn("requestHandOff send docker ERROR_SERVICE_EXCEPTION");
            e.printStackTrace();
        }
        return 30006;
    }

    /**
     * Sends message type 301 with no body. The send result is ignored, so 0 only means a binder
     * existed.
     */
    @Override
    public int cancelRequestHandOff() {
        try {
            if (mIServiceManager != null) {
                // 301：取消申请接力的消息类型
                mIServiceManager.sendMsg(appId, 301, null, null);
                logInfo("cancelRequestHandOff SUCCESS_CODE");
                return 0;
            } else {
                logInfo("cancelRequestHandOff ERROR_NOT_LOGIN_SERVICE");
                return 30010;
            }
        } catch (Exception e) {
            logWarn("cancelRequestHandOff ERROR_SERVICE_EXCEPTION");
            e.printStackTrace();
        }
        return 30006;
    }

    /**
     * Returns the service's result. Clearing serviceParamsInited makes the next autoInitSdk run
     * onInitAppSdk again to re-register. Without a binder it returns 30010; a RemoteException
     * returns 30006; any other exception returns 30014.
     */
    @Override
    public int disconnectHandOff() {
        int result;
        try {
            if (mIServiceManager != null) {
                result = mIServiceManager.disconnectHandoff(appId);
                serviceParamsInited.set(false);
            } else {
                result = 30010;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            result = 30006;
        } catch (Exception e) {
            e.printStackTrace();
            result = 30014;
        }
        EasyLog.info(TAG_I_APP_SDK, String.format("disconnectHandOff result:%s", result));
        return result;
    }

    /**
     * Forwards the status to the shared dispatch wrapper, which holds the caller's listener.
     * Exceptions are swallowed, so a throwing listener does not reach requestHandOff.
     */
    public void dispatchDockStatus(String dd, int sequence, int status, String deliverData) {
        try {
            EasyLog.info(TAG_I_APP_SDK, String.format(" dispatchDockStatus dock dd:%s sequence:%s statusCode:%s dockFeedback:%s --->", dd, sequence, status, deliverData));
            DispatchCallbackWrapperImpl.getInstance().onDockStatusListener(dd, sequence, status, deliverData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * General send for any message id. Unlike requestHandOff, it assigns no sequence and reports
     * nothing back; it only logs the result.
     */
    public void sendmsg(int msgId, String content, HandoffMsg msg) {
        try {
            if (mIServiceManager != null) {
                int sendResult = mIServiceManager.sendMsg(appId, msgId, content, msg);
                logInfo("sendmsg msgType:%s msg:%s sendResult:%s", msgId, msg, sendResult);
            } else {
                logInfo("sendmsg failed\uff1b mIServiceManager is null. msgType:%s msg:%s", msgId, msg);
            }
        } catch (Exception e) {
            EasyLog.error("IAppSdk", "sendmsg exception", e);
        }
    }

    /**
     * Returns true only when the manager is initialized and has a Wi-Fi P2P control, meaning
     * disconnectWiFiP2P was called on it.
     */
    @Override
    public boolean disconnectWiFiP2p() {
        logInfo("disconnectWiFiP2p HandOffAppManager.isInited:%s", HandOffAppManager.isInited());
        if (HandOffAppManager.isInited()) {
            IDeviceControl deviceControl = HandOffAppManager.getInstance().getWiFip2pControl();
            if (deviceControl != null) {
                logInfo("disconnectWiFiP2p disconnectWiFiP2P()");
                deviceControl.disconnectWiFiP2P();
                return true;
            }
        }
        return false;
    }

    /**
     * On success the result arrives through wiFip2pConnectCallBack. Failures go straight to the
     * builder's listener: 30015 when the manager has no P2P control, which the log ties to an
     * unconnected BLE link, and 30017 when the manager is not initialized. Exceptions from the
     * listener are swallowed.
     */
    @Override
    public void tryConnectWiFip2p() {
        logWarn("tryConnectWiFip2p HandOffAppManager.isInited:%s", HandOffAppManager.isInited());
        if (HandOffAppManager.isInited()) {
            IDeviceControl deviceControl = HandOffAppManager.getInstance().getWiFip2pControl();
            logInfo("tryConnectWiFip2p dd:%s", deviceControl == null ? "null" : deviceControl.getConnectedDeviceId());
            if (deviceControl != null) {
                logInfo("tryConnectWiFip2p sourcedd:%s targetdd:%s", sourceDeviceId, deviceControl.getConnectedDeviceId());
                deviceControl.tryConnectWiFip2p(wiFip2pConnectCallBack);
            } else {
                try {
                    logInfo("tryConnectWiFip2p; Call onWiFip2pConnectFailed(ERROR_P2P_NOT_AVAILABLE) success:%s because the BLE is not connected", appSdkBuilder.getWiFip2pConnectListener() != null);
                    if (appSdkBuilder.getWiFip2pConnectListener() != null) {
                        appSdkBuilder.getWiFip2pConnectListener().onWiFip2pConnectFailed(30015);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            logInfo("tryConnectWiFip2p failed. HandOffAppManager.isInited:%s", HandOffAppManager.isInited());
            try {
                if (appSdkBuilder.getWiFip2pConnectListener() != null) {
                    appSdkBuilder.getWiFip2pConnectListener().onWiFip2pConnectFailed(30017);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the caller's map parsed from the amk extra, or an empty map when the intent is null
     * or the extra is empty.
     */
    @Override
    public Map<String, String> getRequestHandOffParams(Intent handOffIntent) {
        Map<String, String> con = new HashMap<>();
        if (handOffIntent != null && !TextUtils.isEmpty(handOffIntent.getStringExtra("amk"))) {
            con = GsonUtil.acceptDockMessage(handOffIntent.getStringExtra("amk"));
        }
        logInfo("getRequestHandOffParams requestParams:%s", con);
        return con;
    }

    @Override
    public String getAppId() {
        return appId;
    }


    @Override
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    /**
     * Without a binder, or on an exception, the result is an empty list. A null or JSON-null
     * string makes Gson return null, so callers can also receive null.
     */
    @Override
    public List<HandoffDevice> getHandOffDeviceList() {
        List<HandoffDevice> handoffDevices = new ArrayList<>();
        try {
            if (mIServiceManager != null) {
                String devicesJsonString = mIServiceManager.getOnlineDeviceList();
                handoffDevices = GsonUtil.gson.fromJson(devicesJsonString, new TypeToken<List<HandoffDevice>>(){}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logInfo("getHandOffDeviceList devices:%s", handoffDevices == null ? "null" : Arrays.toString(handoffDevices.toArray()));
        return handoffDevices;
    }

    /**
     * Before onInitAppSdk creates the setting listener, the listener is parked and applied at
     * login. Only the last one set is kept.
     */
    @Override
    public void setRemoteDeviceOnlineStatusListener(RemoteDeviceOnlineStatusListener listener) {
        if (handOffSettingManager != null) {
            handOffSettingManager.setRemoteDeviceOnlineStatusListener(listener);
        } else {
            mRemoteDeviceOnlineStatusListener = listener;
            logInfo("HandOffAppSdk setRemoteDeviceOnOfflineListener ==> mHandOffSettingListener is null");
        }
    }

    @Override
    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * Takes the first missing login step, checked in order: device id, then binding, then
     * onInitAppSdk. Each step continues the chain through its own callbacks, so one call can
     * complete the whole login. For example, after disconnectHandOff clears serviceParamsInited
     * while the binder remains, a call goes straight to onInitAppSdk. It needs init to have stored
     * the context and builder.
     */
    public final void doAutoInitHandOffSdk() {
        boolean isUnKnow = false;
        if (context == null || appSdkBuilder == null) {
            logInfo("doAutoInitHandOffSdk failed; mContext.isNull:%s mAppSdkBuilder.isNull:%s", context == null, appSdkBuilder == null);
        } else if (TextUtils.isEmpty(sourceDeviceId)) {
            logInfo("doAutoInitHandOffSdk doGetLocalDeviceId  sourceDeviceId:%s", sourceDeviceId);
            fetchLocalDeviceId(context);
        } else  if (mIServiceManager == null) {
            logInfo("doAutoInitHandOffSdk doLoginService  mIServiceManager.isNull:%s", mIServiceManager == null);
            bindHandoffService(context);
        } else  if (!serviceParamsInited.get()) {
            logInfo("doAutoInitHandOffSdk onInitAppSdk isInitServiceParams:%s", serviceParamsInited.get());
            onInitAppSdk();
        } else {
            isUnKnow = true;
        }

        if (isUnKnow) {
            logInfo("doAutoInitHandOffSdk unKnow; sourceDeviceId:%s mIServiceManager.isNull:%s isInitServiceParams:%s", sourceDeviceId, mIServiceManager == null, serviceParamsInited.get());
        }
    }

    /**
     * A null binder reports 30016 and leaves mIServiceManager unchanged. asInterface wraps the
     * binder in an AIDL proxy, or returns the local object when the service runs in the same
     * process.
     */
    public final void doOnServiceConnected(ComponentName name, IBinder service) {
        logInfo("doOnServiceConnected->");
        if (service == null) {
            dispatchLoginServiceFailed(30016);
            return;
        }
        this.mIServiceManager = IServiceManager.Stub.asInterface(service);
        onInitAppSdk();
    }

    /**
     * dispatchOnServiceDisconnect must run before release, because release nulls appSdkBuilder and
     * with it the init callback. With the binder already null, release skips exitApp but still
     * clears the context and builder, so the host must call init again to reconnect.
     */
    public final void doOnServiceDisconnected(ComponentName name) {
        logInfo("doOnServiceDisconnected->");
        initialized.set(false);
        serviceParamsInited.set(false);
        this.mIServiceManager = null;
        dispatchOnServiceDisconnect();
        release();
    }

    /**
     * Binds with BIND_AUTO_CREATE and carries the agreement type both as the intent type and as an
     * extra. It reports 30000 when bindService returns false and 30002 for a null argument.
     * Success is signalled later by onServiceConnected.
     */
    public final void bindHandoffService(Context appContext) {
        int errorcode = 0;
        if (appContext != null) {
            Intent intent = new Intent();
            intent.setAction(HANDOFF_SERVICE_ACTION);
            intent.putExtra("appid", appId);

            /**
             * 以协议类型作为intent的type
             */
            intent.setType(String.valueOf(appSdkBuilder.getHandOffType()));
            intent.putExtra("handoff_support_dock", appSdkBuilder.isSupportDock());
            intent.putExtra("handoff_launch_type", appSdkBuilder.getLaunchType());

            intent.putExtra("handoff_agreement_type", appSdkBuilder.getHandOffType());
            intent.setComponent(new ComponentName(CONNBASE_PACKAGE, HANDOFF_SERVICE_CLASS));
            boolean isBindSuccess = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            logInfo("---->HandOffAppSdk IServiceManager bindSuccess appId:%s isBindSuccess:%s", appId, isBindSuccess);
            if (!isBindSuccess) {
                errorcode = 30000;
            }
        } else {
            errorcode = 30002;
        }
        if (errorcode != 0) {
            dispatchLoginServiceFailed(errorcode);
        }
    }

    /**
     * Exceptions from the host callback are swallowed, so doOnServiceDisconnected still goes on to
     * release.
     */
    public final void dispatchOnServiceDisconnect() {
        if (appSdkBuilder != null && appSdkBuilder.getInitCallback() != null) {
            try {
                logInfo("dispatchOnServiceDisconnect --->");
                appSdkBuilder.getInitCallback().onServiceDisconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used on every login failure path, including the device-id failure listener. Both flags are
     * cleared so init can be called again. The binder is nulled before unbinding, and unbinding
     * happens only when both the binder and the context exist.
     */
    public final void dispatchLoginServiceFailed(int reason) {
        initialized.set(false);
        this.serviceParamsInited.set(false);
        if (mIServiceManager != null && context != null) {
            logInfo("dispatchOnLoginServiceFailed unbindService --->");
            mIServiceManager = null;
            context.unbindService(this);
        } else {
            logInfo("dispatchOnLoginServiceFailed unbindService failed; Context.isNull:%s IServiceManager.isNull:%s--->", context == null, mIServiceManager == null);
        }
        if (appSdkBuilder != null && appSdkBuilder.getInitCallback() != null) {
            try {
                logInfo("dispatchOnLoginServiceFailed failedCode:%s --->", reason);
                appSdkBuilder.getInitCallback().onLoginServiceFailed(reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting serviceParamsInited is what makes later onInitAppSdk and autoInitSdk calls skip
     * logging in again.
     */
    public final void dispatchLoginServiceSuccess(LoginInfo loginInfo) {
        initialized.set(true);
        this.serviceParamsInited.set(true);
        if (appSdkBuilder != null && appSdkBuilder.getInitCallback() != null) {
            try {
                logInfo("dispatchOnLoginServiceSuccess loginInfo:%s --->", loginInfo);
                appSdkBuilder.getInitCallback().onLoginServiceSuccess(loginInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefixes every message with the current appId. msg is a String.format pattern, so a literal
     * percent sign in it must be doubled.
     */
    public final void logInfo(String msg, Object... format) {
        L.info(TAG_I_APP_SDK, String.format("appId:%s ", appId) + String.format(msg, format));
    }

    public final void logWarn(String msg, Object... format) {
        L.warn(TAG_I_APP_SDK, String.format(msg, format));
    }

    /**
     * Shared by all requestHandOff calls. AtomicInteger keeps the numbers distinct when requests
     * come from different threads.
     */
    public final AtomicInteger requestSequence = new AtomicInteger(1);

    /**
     * Second startup step. It stores the local id, which doAutoInitHandOffSdk checks to decide
     * whether to fetch it again, and then binds the service.
     */
    public final OnSuccessListener<String> deviceIdSuccessListener = new OnSuccessListener<String>() {
        @Override
        public void onSuccess(String dd) {
            logInfo("doGetLocalDeviceId onSuccess dd:%s", dd);
            sourceDeviceId = dd;
            bindHandoffService(context);
        }
    };

    /**
     * Any failure to fetch the id ends login with 30004, the same code as a rejected initApp.
     */
    public final OnFailureListener deviceIdFailureListener =  new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            logInfo("doGetLocalDeviceId onFailure e:%s", e.getMessage());
            dispatchLoginServiceFailed(30004);
        }
    };

    /**
     * Asynchronous: it returns at once and the flow continues in one of the two listeners above.
     * It is called from init and, while sourceDeviceId is empty, from doAutoInitHandOffSdk.
     */
    public final void fetchLocalDeviceId(Context context) {
        ConnectBase.getConnectionClient(context).getDeviceId().addOnSuccessListener(deviceIdSuccessListener).addOnFailureListener(deviceIdFailureListener);
    }

}
