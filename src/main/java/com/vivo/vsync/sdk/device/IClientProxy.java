package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.ErrorCode;

/**
 * 连接操控接口
 */
public interface IClientProxy extends IDataHandler {

    /**
     * 连接操控初始化
     */
    boolean init(Config config);

    /**
     * 扫描设备
     */
    ErrorCode startScan(String serviceId);

    /**
     * 停止扫描
     */
    void cancelScan(String serviceId);

}
