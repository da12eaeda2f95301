/*
 * Declares eleven source-retention marker annotations, each with a Chinese doc naming a kind of
 * value such as session type, error code or agreement type. None has members or constants, and
 * source retention means none reaches the compiled classes, so they carry no meaning at run time.
 */
package com.vivo.handoff.appsdk.device.cons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Final holder class with no fields or methods of its own, only the nested annotation
 * declarations.
 */
public final class AppSdkConstants {

    /**
     * session 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionTypeDef{ }

    /**
     * 回调类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallbackTypeDef {}

    /**
     * listen 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListenerTypeDef {}

    /**
     * channel 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelTypeDef {}

    /**
     * 传输类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransportTypeDef {}

    /**
     * 设备连接状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectStateDef {}

    /**
     * 错误码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCodeDef {}

    /**
     * 设备状态定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceStateDef {

    }

    /**
     * 协议类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AgreementTypeDef {
    }

    /**
     * 操作类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationTypeDef {
    }

    /**
     * 操作的状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusTypeDef {
    }

}
