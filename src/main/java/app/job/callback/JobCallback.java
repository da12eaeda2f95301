/*
 * Lifecycle callbacks for a job, each given its JobStatus; onFailure also receives the cause.
 */
package app.job.callback;

import com.vivo.vcodeimpl.job.JobStatus;

public interface JobCallback {
    void onStart(JobStatus jobStatus);
    void onStop(JobStatus jobStatus);
    void onComplete(JobStatus jobStatus);
    void onFailure(JobStatus jobStatus, Throwable e);
    void onCancel(JobStatus jobStatus);
}
