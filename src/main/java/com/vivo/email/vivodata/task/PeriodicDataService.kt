/*
 * Runs a daily periodic job whose work is done by ServiceHandle. register first resets the
 * sync-time cache and links it to account changes. It then watches accounts again: with no
 * accounts the job is cancelled, otherwise it is scheduled unless already pending. On scheduling,
 * the shared interval tag decides whether handleStarting also runs at once. onStartJob hands work
 * to ServiceHandle and calls jobFinished when it is done.
 */
package com.vivo.email.vivodata.task

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.android.email.EmailApplication
import com.vivo.email.libs.registerAccountObserver
import com.vivo.email.vivodata.Shared

/**
 * 云统计周期数据服务
 */
@SuppressLint("Registered")
internal class PeriodicDataService : JobService() {

  companion object {

    private const val _VA_JOB_ID = -1025501712

    /**
     * One day, 24 × 60 × 60 × 1000 = 86,400,000 ms. It is used as the job period and passed to
     * getPeriodicIntervalTag.
     */
    private const val _VA_INTERVAL_MILLIS = 86400000L

    /**
     * 注册
     */
    @JvmStatic
    fun register(context: Context) {
      registerDataCache(context)
      registerAccountObserver(context, "PeriodicDataService-periodic-action") { accounts ->
        val scheduler = context.getSystemService(
          Context.JOB_SCHEDULER_SERVICE
        ) as JobScheduler
        if (accounts.isEmpty()) {
          // 清除任务，空出资源
          scheduler.cancel(_VA_JOB_ID)
        } else {
          if (!scheduler.allPendingJobs.any { jobInfo -> jobInfo.id == _VA_JOB_ID }) {
            // 注册任务
            scheduler.schedule(buildInfo(context))

            // 标记定时任务存在
            val tag = Shared.getPeriodicIntervalTag(_VA_INTERVAL_MILLIS)
            // With a tag of 0 or below, the tag is set to 1, so later schedules skip this block. A
            // negative tag also runs handleStarting immediately.
            if (tag <= 0) {
              if (tag < 0) {
                @Suppress("TooGenericExceptionCaught")
                try {
                  // A null INSTANCE throws here and is turned into null, which skips
                  // handleStarting.
                  EmailApplication.INSTANCE!!
                } catch (e: Exception) {
                  null
                }?.also { ServiceHandle(it).handleStarting() }
              }
              Shared.setPeriodicIntervalTag(1)
            }
          }
        }
      }
    }

    /**
     * 构造信息
     */
    private fun buildInfo(context: Context): JobInfo {
      return JobInfo.Builder(
        _VA_JOB_ID,
        ComponentName(context, PeriodicDataService::class.java)
      ).apply {
        // The job does not survive a reboot and runs only while the device is idle.
        setPersisted(false)
        setPeriodic(_VA_INTERVAL_MILLIS)
        setRequiresDeviceIdle(true)
      }.build()
    }

    /**
     * 注册数据缓存
     */
    private fun registerDataCache(context: Context) {
      Cache00018x018.reset()
      registerAccountObserver(context, "PeriodicDataService-cache-00018|018", false) { accounts ->
        Cache00018x018.handleAccountChange(accountCount = accounts.size)
      }
    }
  }

  override fun onStartJob(parameters: JobParameters?): Boolean {
    // Passing false to jobFinished reports the run as complete without asking for a retry.
    return ServiceHandle(applicationContext).handleStarting(onFinished = {
      jobFinished(parameters, false)
    })
  }

  override fun onStopJob(parameters: JobParameters?): Boolean {
    // Returning true asks JobScheduler to reschedule a job that was stopped early.
    return true
  }
}
