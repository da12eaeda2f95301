/*
 * Holds the SDK's settings, built once through the nested Builder and then read through getters.
 * The constructor copies every builder field and derives connMode from which channel config was
 * supplied. isValid is the only check and looks at serviceId alone. After construction, netEnable
 * is the only field with a setter, and the nested config objects stay mutable through their own
 * setters.
 */
package com.vivo.vsync.sdk;

import android.text.TextUtils;

import com.vivo.vsync.sdk.device.FrameType;
import com.vivo.vsync.sdk.track.ITrackTool;

public class Config {

    private static final String TAG = "Config";

    /**
     * At most one of the three channel configs decides connMode, but all of them are kept and can
     * be read back.
     */
    private CarConfig carConfig;

    private ConnBaseConfig connBaseConfig; // 基础互联通道

    private HandleOffConfig handleOffConfig; // handleOff的时候用

    /**
     * Defaults to true in both Config and Builder, so a built Config stays network-enabled unless
     * the builder or setNetEnable turns it off.
     */
    private boolean netEnable = true; // 网络是否可用

    private String serviceId;

    private String fileCachePatch; // 文件缓存位置

    private int logLevel = 1; // 日志级别

    /**
     * Set only by the Builder constructor; the no-arg constructor leaves it at 0.
     */
    private int connMode; // 当前连接模式

    private ITrackTool trackTool; // 大数据埋点工具

    /**
     * Leaves every field at its default, so serviceId is null and isValid returns false for the
     * result.
     */
    public Config() {
    }

    /**
     * The builder's fields are read directly, so later builder changes do not affect this
     * instance.
     */
    public Config(Builder builder) {
        this.serviceId = builder.serviceId;
        this.fileCachePatch = builder.fileCachePatch;
        this.logLevel = builder.logLevel;
        this.trackTool = builder.trackTool;

        this.connBaseConfig = builder.connBaseConfig;
        this.handleOffConfig = builder.handleOffConfig;
        this.carConfig = builder.carConfig;
        this.netEnable = builder.netEnable;

        // Checked in fixed priority, conn base, then handle-off, then car; for example, a builder
        // given both handleOffConfig and carConfig yields HANDLE_OFF.
        if (connBaseConfig != null) {
            connMode = FrameType.CONN_BASE.getCode();
        } else if (handleOffConfig != null) {
            connMode = FrameType.HANDLE_OFF.getCode();
        } else if (carConfig != null) {
            connMode = FrameType.CAR.getCode();
        } else {
            // 未配置任何通道时默认使用基础互联
            connMode = FrameType.CONN_BASE.getCode();
            // Reached only when all three channel configs are null.
            LinkLogger.e(TAG, new StringBuilder("Config connMode set default:").append
                    (connMode).toString());
        }
    }

    /**
     * Returns false for a null config, or for a serviceId that is null or empty; every other field
     * is left unchecked.
     */
    public static boolean isValid(Config config) {
        if (config == null) {
            return false;
        }

        return !TextUtils.isEmpty(config.serviceId);
    }

    public CarConfig getCarConfig() {
        return carConfig;
    }

    public ConnBaseConfig getConnBaseConfig() {
        return connBaseConfig;
    }

    public int getConnMode() {
        return connMode;
    }

    public String getFileCachePatch() {
        return fileCachePatch;
    }

    public HandleOffConfig getHandleOffConfig() {
        return handleOffConfig;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ITrackTool getTrackTool() {
        return trackTool;
    }

    public boolean isNetEnable() {
        return netEnable;
    }

    public void setNetEnable(boolean netEnable) {
        this.netEnable = netEnable;
    }

    @Override
    public String toString() {
        return "Config2{" +
                "connBaseConfig=" + connBaseConfig +
                ", handleOffConfig=" + handleOffConfig +
                ", carConfig=" + carConfig +
                ", serviceId='" + serviceId + '\'' +
                ", fileCachePatch='" + fileCachePatch + '\'' +
                ", logLevel=" + logLevel +
                ", connMode=" + connMode +
                ", trackTool=" + trackTool +
                '}';
    }

    /**
     * Defaults match Config's field initializers: logLevel 1 and netEnable true.
     */
    public static class Builder {
        private String serviceId;
        private String fileCachePatch; // 文件缓存位置
        private int logLevel = 1; // 日志级别
        private boolean netEnable = true;
        private ITrackTool trackTool;

        private ConnBaseConfig connBaseConfig;
        private HandleOffConfig handleOffConfig;
        private CarConfig carConfig;

        /**
         * Does not validate, so callers should pass the result to isValid; each call creates a new
         * Config from the builder's current fields.
         */
        public Config build() {
            return new Config(this);
        }

        public Builder carConfig(CarConfig carConfig) {
            this.carConfig = carConfig;
            return this;
        }

        public Builder connBaseConfig(ConnBaseConfig connBaseConfig) {
            this.connBaseConfig = connBaseConfig;
            return this;
        }

        public Builder handleOffConfig(HandleOffConfig handleOffConfig) {
            this.handleOffConfig = handleOffConfig;
            return this;
        }

        public Builder netEnable(boolean netEnable) {
            this.netEnable = netEnable;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setFileCachePatch(String patch) {
            this.fileCachePatch = patch;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder trackUtil(ITrackTool opTrackUtil) {
            this.trackTool = opTrackUtil;
            return this;
        }
    }

    /**
     * Has no fields; only whether it is non-null matters, as the last choice for connMode.
     */
    public static class CarConfig {
    }

    public static class ConnBaseConfig {
        private boolean isEnsureConnect; // 是否自动保持连接状态
        private boolean netEnable; // 是否支持wifi连接
        private boolean autoConnect;
        private boolean permanentScan; // 是否永远扫描状态
        /**
         * 10 * 1000 = 10000, the value setAcceptTimeout also falls back to.
         */
        private long acceptTimeout = 10 * 1000;
        private boolean isCheckVivoAccount = true;

        public long getAcceptTimeout() {
            return acceptTimeout;
        }

        public boolean isAutoConnect() {
            return autoConnect;
        }

        public boolean isCheckVivoAccount() {
            return isCheckVivoAccount;
        }

        public boolean isEnsureConnect() {
            return isEnsureConnect;
        }

        public boolean isPermanentScan() {
            return permanentScan;
        }

        public void setAcceptTimeout(long acceptTimeout) {
            // Only an exact zero is replaced, so setAcceptTimeout(0) stores 10000; negative values
            // are stored as given.
            this.acceptTimeout = acceptTimeout == 0 ? 10 * 1000 : acceptTimeout;
        }

        public void setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
        }

        public void setCheckVivoAccount(boolean enable) {
            this.isCheckVivoAccount = enable;
        }

        public void setEnsureConnect(boolean ensureConnect) {
            this.isEnsureConnect = ensureConnect;
        }

        public void setPermanentScan(boolean permanentScan) {
            this.permanentScan = permanentScan;
        }
    }

    public static class HandleOffConfig {
        private int handleOffChannelType;

        public int getHandleOffChannelType() {
            return handleOffChannelType;
        }

        public void setHandleOffChannelType(int type) {
            this.handleOffChannelType = type;
        }
    }
}
