package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 上下文
 *
 * 上下文用于指示发布者在哪个调度器中运行，
 * 同时它也可以包含，跟协程关联的特定数据和信息。
 *
 * */
interface Context {

    /**
     * 协程上下文
     *
     * 用来指示发布者的具体运行路径
     */
    val context: CoroutineContext

    /**
     * The companion is the default Context, backed by EmptyCoroutineContext, and is the key for
     * the context option. fromValue returns defaultInstance for any value that is neither a
     * CoroutineContext nor a Context.
     */
    companion object : Context {

        private val emptyContext: CoroutineContext = EmptyCoroutineContext

        override val context: CoroutineContext
            get() = emptyContext

        /**
         * 创建指定运行路径的上下文
         *
         * @param context 协程上下文
         * @return 上下文
         */
        fun of(context: CoroutineContext): Context = ContextImpl(context)

        /**
         * 通过指定的值创建上下文实例
         *
         * @param value 值，可取值为：[CoroutineContext]或[Context]
         * @param defaultInstance 默认值
         * @return 上下文实例
         */
        fun fromValue(value: Any, defaultInstance: Context): Context = when (value) {
            is CoroutineContext -> of(value)
            is Context -> value
            else -> defaultInstance
        }
    }
}
