package com.vivo.library.eventbus

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * 线程类型
 *
 * 拓展类型有 线程池的选择
 *
 * @param context 协程上下文
 */
enum class EventThread(
    val context: CoroutineContext
) {
    /**
     * 与发送者相同线程
     */
    POSTING(EmptyCoroutineContext),

    /**
     * 后台线程，适用于处理
     * 从文件中读取数据时等场景
     */
    BACKGROUND(Dispatchers.Default),

    /**
     * 同 BACKGROUND，IO线程池，处理耗时任务
     */
    IO(Dispatchers.IO),

    /**
     * UI控件更新/UI控件的显示
     */
    UI(Dispatchers.Main)
}
