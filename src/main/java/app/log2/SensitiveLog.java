/*
 * Debug-logs messages whose content is hidden outside a test mode. logFull drops the call when the
 * tag or message is null or when logging is off; otherwise it logs the optional prefix plus the
 * filtered message.
 */
package app.log2;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * 敏感日志打印类
 */
public final class SensitiveLog {
    private static final String TAG = RuleUtil.genTag(SensitiveLog.class);

    /**
     * Outside test mode the message becomes an empty string, so only the prefix reaches the log.
     */
    private static String filterSensitive(/* @Nullable */String msg) {
        if (TestUtil.isLogSensitiveTestMode()) {
            // 仅在敏感日志测试模式下输出原文
            return msg;
        }
        return "";
    }

    public static void debug(String tag, /* @Nullable */String msg) {
        logFull(tag, null, msg);
    }

    /**
     * 敏感日志打印接口
     */
    public static void logFull(/* @Nullable */String tag, /* @Nullable */String messagePrefix,
                               /* @Nullable */String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (!LogCtrl.isLogEnabled()) {
            return;
        }
        LogUtil.d(tag, (messagePrefix != null ? messagePrefix : "") + filterSensitive(msg));
    }
}
