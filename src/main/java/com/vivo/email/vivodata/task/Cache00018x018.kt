/*
 * Keeps two caches keyed by user name in concurrent maps: the latest sync time in milliseconds and
 * a sync interval. Both read as 0 for unknown users. handleAccountChange clears only the sync
 * times, and only when the account count becomes zero or falls below the last count seen.
 */
package com.vivo.email.vivodata.task

import java.util.concurrent.ConcurrentHashMap

/**
 * 邮件基础任务00018x018缓存
 * 最近刷新时间缓存
 */
internal object Cache00018x018 {

  // 按键为用户名维护最近刷新时间缓存
  private var sRecentSyncMillisMap = ConcurrentHashMap<String, Long>()
  private var sAccountCount: Int = 0

  // 按键为用户名维护定时间隔
  private var sSyncIntervalMap = ConcurrentHashMap<String, Long>()

  /**
   * 重置
   */
  @JvmStatic
  fun reset() {
    sRecentSyncMillisMap.clear()
  }

  /**
   * 设置最近刷新毫秒值
   */
  @JvmStatic
  fun set(userName: String, millis: Long) {
    // Negative values are stored as 0.
    sRecentSyncMillisMap[userName] = if (millis < 0) 0 else millis
  }

  /**
   * 读取最近刷新毫秒值
   *
   * @return 最近刷新毫秒值
   */
  @JvmStatic
  fun get(userName: String): Long {
    return sRecentSyncMillisMap[userName] ?: 0
  }

  /**
   * 缓存定时间隔
   */
  @JvmStatic
  fun cacheInterval(userName: String, millis: Long) {
    sSyncIntervalMap[userName] = millis
  }

  /**
   * 读取定时间隔
   */
  @JvmStatic
  fun getInterval(userName: String): Long {
    return sSyncIntervalMap[userName] ?: 0
  }

  /**
   * 处理账号变化
   */
  fun handleAccountChange(accountCount: Int) {
    // Example: a count going from 2 to 1 resets the cache, while 1 to 2 does not.
    if (accountCount == 0 || accountCount < sAccountCount) {
      reset()
    }
    sAccountCount = accountCount
  }
}
