/*
 * Holds the settings used when uploading monitoring data. The constructor chooses an upload host
 * from the device region, lets ConfigManager replace it and builds the upload URL once. Batch
 * size, storage limit, expiry and report delay are fixed values. Blacklist, event type, forbid and
 * network questions are passed on to the per-product LogConfig fetched from ReportConfigFactory.
 */
package com.vivo.analytics.monitor;

import android.content.Context;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.config.ConfigFlags;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.LogConfig;
import com.vivo.analytics.util.RegionUtil;
import com.vivo.analytics.util.ReportConfigFactory;

/**
 * 监控数据相关参数
 */
@NoPorGuard
public class MonitorConfig {
    private static final String MONITOR_DOMAIN_TEST = "monitor.mainland.example";
    private static final String MONITOR_DOMAIN_MAINLAND = "monitor.mainland.example";
    private static final String MONITOR_DOMAIN_INDIA = "monitor.india.example";
    private static final String MONITOR_DOMAIN_RUSSIA = "monitor.russia.example";
    private static final String MONITOR_DOMAIN_OTHERS = "monitor.asia.example";
    /**
     * ConfigManager key whose value, when set, replaces the host chosen by region.
     */
    private static final String MONITOR_DOMAIN_KEY = "com.vivo.analytics_monitor_key";
    private static final String TAG = "MonitorConfig";
    /**
     * 外网请求地址
     */
    private String mMonitorDomain = MONITOR_DOMAIN_TEST;
    private String mMonitorUrl;
    /**
     * These four fields are private and never reassigned in this class, so the getters always
     * return these starting values, which equal the DEFAULT_ constants.
     */
    private long mUpSize = 50;
    private long mMaxSize = 1000;
    private long mDataExpiration = 86400000;
    private long mDelayReportTime = 60000;
    private LogConfig mReportConfig;

    /**
     * Each CONFIG_DATA_ key is this prefix plus a suffix, e.g. COMMON_HEAD + "UpSize".
     */
    public static final String COMMON_HEAD = "com.vivo.analytics.monitor.";
    public static final String CONFIG_DATA_UPSIZE = "com.vivo.analytics.monitor.UpSize";
    public static final String CONFIG_DATA_MAXSIZE = "com.vivo.analytics.monitor.MaxSize";
    public static final String CONFIG_DATA_EXPIRATION = "com.vivo.analytics.monitor.DataExpiration";
    public static final String CONFIG_DATA_DELAYREPORTTIME = "com.vivo.analytics.monitor.DelayReportTime";

    // 某一次上报最多数据条数
    public static final long DEFAULT_UP_SIZE = 50;
    // 服务器存储最大条数
    public static final long DEFAULT_MAX_SIZE = 1000;
    // 服务器存储最大时间
    public static final long DEFAULT_DATA_EXPIRATION = 86400000;
    // 服务器上报时间间隔
    public static final long DEFAULT_DELAY_REPORTTIME = 60000;
    public static final String CONFIG_DATA_URL = "com.vivo.analytics.monitor.Url";


    /**
     * Package-private; the region is read only here, so a later region change is not reflected in
     * the URL.
     */
    MonitorConfig(String productId) {
        initUrl();
        mReportConfig = ReportConfigFactory.getInstance().getConfig(productId);
    }

    private void initUrl() {
        // Russia is checked before India, so a device that reports both gets the Russia host.
        if (RegionUtil.isOverseasRegion()) {
            if (RegionUtil.isRussia()) {
                mMonitorDomain = MONITOR_DOMAIN_RUSSIA;
            } else if (RegionUtil.isIndia()) {
                mMonitorDomain = MONITOR_DOMAIN_INDIA;
            } else {
                mMonitorDomain = MONITOR_DOMAIN_OTHERS;
            }
        } else {
            // overseasMode makes a mainland device use the same region rules as a real overseas
            // device.
            if(ConfigFlags.overseasMode) {
                if (RegionUtil.isRussia()) {
                    mMonitorDomain = MONITOR_DOMAIN_RUSSIA;
                } else if (RegionUtil.isIndia()) {
                    mMonitorDomain = MONITOR_DOMAIN_INDIA;
                } else {
                    mMonitorDomain = MONITOR_DOMAIN_OTHERS;
                }
            } else {
                mMonitorDomain = MONITOR_DOMAIN_MAINLAND;
            }
        }
        // The region choice is passed as the fallback value, so it is the base that the stored key
        // may replace.
        mMonitorDomain = ConfigManager.getInstance().getString(MONITOR_DOMAIN_KEY, mMonitorDomain);
        // The URL is fixed here: https, then the final host, then a constant path.
        mMonitorUrl = "https://" + mMonitorDomain + "/client/upload/reportMonitor";
    }

    /**
     * 描述：返回数据过期时间（毫秒），默认86400000毫秒（1天）
     * @return
     */
    public long getDataExpiration() {
        return mDataExpiration;
    }

    /**
     * 描述：返回服务器存储的最大数量，默认1000（单位：数据/条）
     * @return
     */
    public long getMaxSize() {
        return mMaxSize;
    }

    /**
     * 获取监控数据的上报地址
     *
     * @return
     */
    public String getMonitorUrl() {
        return mMonitorUrl;
    }

    /**
     * 描述：获取服务器每次上报时的上限值，默认50
     * @return
     */
    public long getUpSize() {
        return mUpSize;
    }

    /**
     * 描述：判断当前事件是否存在黑名单中
     * 如果存在黑名单中 ，返回true
     * 如果不存在黑名单中，返回false
     * @param eventId 要判断的事件
     * @return
     */
    public boolean isBlackEventId(String eventId) {
        // All policy queries below use the LogConfig for the productId given to the constructor.
        return mReportConfig.isBlackEventId(eventId);
    }

    /**
     * 描述：获取当前事件的类型
     * @param eventName 事件名称
     * @return
     */
    public int getEventType(String eventName, int flags) {
        return mReportConfig.getEventType(eventName, flags);
    }

    /**
     * 描述：判断当前配置策略是否禁止上传
     * @return
     */
    public boolean isForbid() {
        return mReportConfig.isForbid();
    }

    /**
     * 描述：获取延时时间
     * @return 延时上报时间（毫秒），默认60秒（60*1000）
     */
    public long getDelayReportTime() {
        return mDelayReportTime;
    }

    /**
     * 描述：判断此时网络是否受限
     * @return
     */
    public boolean isNetworkLimited(Context context) {
        return mReportConfig.isNetworkLimited(context);
    }
}
