/*
 * Decides whether a job may run, given its status and whether its constraints are met.
 */
package app.job.callback;

import com.vivo.vcodeimpl.job.JobStatus;

public interface JobFilter {
    boolean canRun(JobStatus jobStatus, boolean meetConstraint);
}
