/*
 * Defines the interface an app uses to start, receive, cancel and end a handoff with another
 * device, manage the Wi-Fi P2P link and watch remote device status. It also defines the builder
 * that gathers the settings passed to init: context, service id, listeners, launch type and
 * handoff type. A sender calls requestHandOff, optionally naming a target device and a source
 * type. A receiver reads the parameters from its launch Intent with getRequestHandOffParams and
 * answers with receiverHandOff.
 */
package com.vivo.handoff.appsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.vivo.handoff.appsdk.listener.AppHandOffListener;
import com.vivo.handoff.appsdk.listener.HandOffAppListener;
import com.vivo.handoff.appsdk.listener.InitCallback;
import com.vivo.handoff.appsdk.listener.RemoteDeviceOnlineStatusListener;
import com.vivo.handoff.appsdk.listener.WiFip2pConnectListener;
import com.vivo.handoff.connectbase.tools.DeviceTools;
import com.vivo.handoff.service.aidl.HandoffDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 三方的SDK接口类
 */

public interface IAppSdk {
    /**
     * 释放资源
     */
    public int release();
    /**
     * 初始化sdk
     *
     */
    boolean init(AppSdkBuilder builder);
    boolean initTracker(Application application);
    /**
     * 获取当前应用id
     *
     * @return 应用id
     */
    public String getAppId();

    /**
     * 主动触发wifi p2p连接
     */
    public void tryConnectWiFip2p();

    /**
     * 断开wifi p2p连接
     */
    public boolean disconnectWiFiP2p();

    /**
     * 当前设备的deviceType
     */
    public int getDeviceType();

    /**
     * 可以接续的hos设备列表
     */
    public List<HandoffDevice> getHandOffDeviceList();

    /**
     * 申请HOS接续小数据应用。
     *
     */
    public int requestHandOff(int useDock, String targetDeviceId, HashMap<String, String> params);

    /**
     * 申请HOS接续小数据应用。
     */
    public int requestHandOff(int useDock, String targetDeviceId, HashMap<String, String> params, int sourceType);

    /**
     * 申请HOS接续小数据应用。
     */
    public int requestHandOff(int useDock, HashMap<String, String> params);

    /**
     * 申请HOS接续小数据应用。
     */
    public int requestHandOff(int useDock, HashMap<String, String> params, int sourceType);

    /**
     * 取消发起的HOS接续
     */
    public int cancelRequestHandOff();

    /**
     * 断开hos 接续
     */
    public int disconnectHandOff();

    /**
     * 从启动Intent中获取接续参数
     */
    public Map<String, String> getRequestHandOffParams(Intent callIntent);

    /**
     * 接收端处理hos 接续请求
     */
    public int receiverHandOff(Intent callIntent);

    /**
     * 设置设备在线状态改变监听
     *
     */
    public void setRemoteDeviceOnlineStatusListener(RemoteDeviceOnlineStatusListener listener);


    /**
     * 发起request时获取到的设备Id
     */
    public String getSourceDeviceId();

    public boolean isInit();

    /**
     * Builder fields are public and mutable, with defaults set here. Each setter returns the
     * builder so calls can be chained, and values can be read either from the fields or through
     * the getters.
     */
    public final class AppSdkBuilder {
        /**
         * The default true matches the default launchType of 1. Only setLaunchType keeps the two
         * in step, so writing either public field directly leaves the other unchanged.
         */
        public boolean supportDock = true;
        public int launchType = 1;
        /**
         * setHandOffListener assigns this field and handOffListener to the same object, so both
         * end up pointing at one HandOffAppListener.
         */
        public InitCallback initCallback;
        /**
         * Context is the only field fixed at construction and cannot be reassigned later.
         */
        public final Context context;
        public String serviceId;
        public WiFip2pConnectListener wiFip2pConnectListener;
        public AppHandOffListener handOffListener;
        public int handOffType = 1;

        /**
         * The constructor accepts a null context; only newBuilder rejects it.
         */
        public AppSdkBuilder(Context context) {
            this.context = context;
        }

        /**
         * Fails fast with a NullPointerException when context is null, before any builder exists.
         */
        public static AppSdkBuilder newBuilder(Context context) {
            if (context == null) {
                throw new NullPointerException("context is null");
            }
            return new AppSdkBuilder(context);
        }

        public AppHandOffListener getHandOffListener() {
            return handOffListener;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Reads no builder state and asks DeviceTools on every call, so the result does not depend
         * on anything set here.
         */
        public int getDeviceType() {
            return DeviceTools.getDeviceType();
        }

        public InitCallback getInitCallback() {
            return initCallback;
        }

        public String getServiceId() {
            return serviceId;
        }

        public WiFip2pConnectListener getWiFip2pConnectListener() {
            return wiFip2pConnectListener;
        }

        public int getHandOffType() {
            return handOffType;
        }

        public int getLaunchType() {
            return launchType;
        }

        /**
         * The value is derived from launchType by setLaunchType. For example, setLaunchType(2)
         * makes this return false.
         */
        @Deprecated
        public boolean isSupportDock() {
            return supportDock;
        }

        /**
         * 激活方之间的监听接口，同时作为初始化回调
         *
         * @param listener 监听接口
         */
        public AppSdkBuilder setHandOffListener(HandOffAppListener listener) {
            // One listener serves as both the init callback and the handoff listener. Passing null
            // clears both at once.
            this.initCallback = listener;
            this.handOffListener = listener;
            return this;
        }
        /**
         * wifi p2p 连接关键状态的监听接口
         *
         * @param wiFip2pConnectListener wifi p2p 连接关键状态的监听接口
         */
        public AppSdkBuilder setWiFip2pConnectListener(WiFip2pConnectListener wiFip2pConnectListener) {
            this.wiFip2pConnectListener = wiFip2pConnectListener;
            return this;
        }
        /**
         * No range check is made; whatever int is given replaces the default of 1.
         */
        public AppSdkBuilder setHandOffType(int handOffType) {
            this.handOffType = handOffType;
            return this;
        }

        /**
         * 设置服务id
         *
         * @param serviceId 服务id
         */
        public AppSdkBuilder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        /**
         * 设置启动激活方的方式，为1时同时支持dock
         *
         * @param launchType 启动激活方的方式
         */
        public AppSdkBuilder setLaunchType(int launchType) {
            this.launchType = launchType;
            // Only launch type 1 enables dock support. setLaunchType(1) gives true, and
            // setLaunchType(0) or setLaunchType(3) gives false.
            this.supportDock = launchType == 1;
            return this;
        }

    }

}
