/*
 * Collects completables and, on disposeAll, ends each one by its mode: cancel, dispose, complete,
 * or fail with RequestCancel. Entries sit in a lazily created set guarded by the instance monitor,
 * so add, clear and disposeAll don't interleave.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.DisposableHandle

/**
 * 可完成的集合
 *
 * 管理可完成的对象集合
 * */
class CompletableSet {

    companion object

    private data class Element(
        private val completable: Completable,
        private val mode: Int,
    ) : DisposableHandle {

        /**
         * Modes 0 and 3 first run mode 1, so the completable is disposed before it is cancelled or
         * failed; mode 2 completes without disposing, and any other number does nothing.
         */
        private fun handleMode(mode: Int) {
            when (mode) {
                // 取消：释放后，仍活动时取消
                0 -> {
                    handleMode(1)
                    completable.takeIf { it.isActive }?.cancel()
                }
                // 释放
                1 -> {
                    completable.dispose()
                }
                // 释放后异常完成
                3 -> {
                    handleMode(1)
                    completable.completeExceptionally(RequestCancel())
                }
                // 完成
                2 -> {
                    completable.complete()
                }
            }
        }

        override fun dispose() = handleMode(mode)
    }

    private val completables: MutableSet<Element> by lazy {
        mutableSetOf()
    }

    /**
     * 添加任务
     *
     * @param completable 任务
     * @param mode 完成模式
     * @return 返回Completable的hash
     */
    @Synchronized
    fun addWithMode(completable: Completable, mode: Int): Int {
        // Element equality covers both the completable and the mode, so adding the same pair a
        // second time returns 0.
        return if (completables.add(Element(completable, mode))) completable.hashCode() else 0
    }

    /**
     * 添加任务，默认使用取消模式(0)
     *
     * @param completable 任务
     * @return 返回Completable的hash
     */
    fun add(completable: Completable) = addWithMode(completable, 0)

    /**
     * 清理所有
     */
    @Synchronized
    fun clear() {
        completables.clear()
    }

    /**
     * 释放所有任务并清空
     */
    @Synchronized
    fun disposeAll() {
        completables.forEach { it.dispose() }
        clear()
    }
}
