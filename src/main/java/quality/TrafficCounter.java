/*
 * Records traffic for a log id with QualityManager. The record is flagged true when NetworkUtils
 * reports type 1 and false for type 0. Any other type is only logged and not counted.
 */
package quality;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;

public class TrafficCounter {
    private static final String TAG = RuleUtil.genTag(TrafficCounter.class);

    /**
     * 统计不同网络下的流量信息
     *
     * @param logId 统计id
     * @param size  流量大小
     * @param count 流量上报次数
     */
    public static void countTraffic(String logId, long size, int count) {
        int netWorkType = NetworkUtils.getNetWorkType();
        if (netWorkType == 1) {
            QualityManager.getInstance().recordTraffic(logId, size, count, true);
        } else if (netWorkType == 0) {
            QualityManager.getInstance().recordTraffic(logId, size, count, false);
        } else {
            LogUtil.w(TAG, "countTraffic ignore, netType: " + netWorkType);
        }
    }
}
