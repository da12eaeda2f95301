/*
 * Schedules a single delayed quality-report message on the QualityManager dispatcher queue, both
 * at init and when a new day is signaled.
 */
package quality;

import android.os.Message;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.MessageDispatcher;

import java.util.Random;

public class DelayedReporter implements QualityManager.ReportStrategy {
    private static final String TAG = RuleUtil.genTag(DelayedReporter.class);
    @Override
    public void onInit() {
        Random random = new Random();
        // Inner test mode waits 30 s. Otherwise the delay is random, from 0 up to but not
        // including 18,000,000 ms (5 hours), which fits nextInt's int bound.
        long delay = TestUtil.isInnerTestMode() ? 30 * 1000L : random.nextInt(5 * 60 * 60 * 1000);

        scheduleReport("init", delay);
    }

    @Override
    public void onStop() {

    }

    private void scheduleReport(String reason, long delay) {
        LogUtil.d(TAG, StringUtil.concat(reason, " delay ", delay, " ms"));
        // When the quality config is disabled, the request is dropped after the delay has been
        // logged.
        if (!QualityConfig.isEnabled()) {
            return;
        }
        // check tryReport job has or not
        if (!MessageDispatcher.getInstance().hasMessages("QualityManager", 102)) {
            // Only one pending message 102 is kept. While one is waiting, later requests are
            // skipped rather than rescheduled.
            LogUtil.i(DelayedReporter.TAG, "ready to tryReport by " + reason);
            Message message = Message.obtain();
            message.what = 102;
            // The reason travels with the message as its obj.
            message.obj = reason;
            MessageDispatcher.getInstance().sendMessageDelayed("QualityManager", message, delay);
        } else {
            LogUtil.i(DelayedReporter.TAG, "tryReport has run, skip by " + reason);
        }
    }

    @Override
    public void onAnotherDay(String reason) {
        Random random = new Random();
        long delay = TestUtil.isInnerTestMode() ? 30 * 1000L : random.nextInt(5 * 60 * 60 * 1000);

        scheduleReport("onAnotherDay " + reason, delay);

    }
}
