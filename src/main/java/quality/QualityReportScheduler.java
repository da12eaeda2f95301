/*
 * Registers one periodic quality-report job with the JobManager at init or on a new day, and
 * removes it on stop. The job is built on the first call made while the config is enabled, then
 * kept in a field. Later calls re-add that same job only when the JobManager no longer holds it,
 * as happens after onStop.
 */
package quality;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.QualityReportTask;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;

import java.util.Locale;

public class QualityReportScheduler implements QualityManager.ReportStrategy {
    private static final String TAG = RuleUtil.genTag(QualityReportScheduler.class);
    private Job job;

    /**
     * Synchronized so that the check of the job field and the job's creation happen as one step
     * for concurrent callers.
     */
    private synchronized void enqueueReport(String reason) {
        if (!QualityConfig.isEnabled()) {
            return;
        }
        if (job == null) {
            // The task keeps the reason from the first call, and a reused job still carries that
            // reason.
            QualityReportTask task = new QualityReportTask(reason);
            Job.Builder builder = new Job.Builder(task);
            builder.setName("QualityReportJob");
            builder.setJobType(0);
            builder.setPeriodic(true);
            builder.setImmediate(false);
            builder.setCallbackPolicy(Job.CallbackPolicy.BuiltInAsyncThread);
            if (TestUtil.isInnerTestMode()) {
                // Inner test mode passes the current hour and the next one as the duration bounds,
                // for example 14 and 15.
                int currentHour = util.TimeUtil.getHour(System.currentTimeMillis());
                LogUtil.d(TAG, String.format(Locale.CHINA, "QualityPowerManager setDuration from %d to %d ", currentHour, currentHour + 1));
                builder.setDuration(currentHour, currentHour + 1, true);
            } else {
                // Otherwise the bounds are 1 and 6 in the process that SystemUtil reports as the
                // AIE main process, and 0 and 5 in any other process.
                if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {
                    builder.setDuration(1, 6, true);
                } else {
                    builder.setDuration(0, 5, true);
                }
            }
            job = builder.build();
        } else {
            if (JobManager.getInstance().containsJob(job.getId())) {
                LogUtil.i(TAG, "tryReport has run, skip by " + reason);
                return;
            }
        }
        JobManager.getInstance().addJob(job);
        LogUtil.d(QualityReportScheduler.TAG, "add QualityReportJob ");
    }

    @Override
    public void onInit() {
        enqueueReport("init");
    }

    @Override
    public void onStop() {
        // The job object is kept, so a later enqueueReport adds the same instance back.
        if (job != null) {
            JobManager.getInstance().removeJob(job.getId(), true);
        }
    }

    @Override
    public void onAnotherDay(String reason) {
        enqueueReport("onAnotherDay");
    }
}
