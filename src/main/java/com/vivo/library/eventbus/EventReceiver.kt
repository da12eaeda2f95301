package com.vivo.library.eventbus

import kotlin.reflect.KClass

/**
 * Event Bus 事件执行者
 *
 * 当 eventClass 属性匹配对应的事件时，会调用此类的 action
 */
class EventReceiver<T> private constructor() {
    /**
     * 执行该方法的线程
     */
    var thread: EventThread = EventThread.POSTING

    /**
     * 接受事件类类型
     */
    var eventType: KClass<*> = Any::class

    /**
     * 事件类型的 Java Class 类型
     */
    val eventJavaClass: Class<*>
        get() = eventType.java

    /**
     * 是否为粘性事件
     */
    var sticky = false

    /**
     * 事件通信标识，每个标识下的
     * 粘性事件和非粘性事件互不影响。
     */
    var tag = ""

    /** Kotlin register helpers call setTag(...) by name. */
    @JvmName("assignTag")
    fun setTag(tag: String) {
        this.tag = tag
    }

    /**
     * 要执行的是方法，
     * 默认忽略事件处理，使 action 不会为 null。
     */
    var action: (T) -> Unit = {}

    /**
     * Never assigned by create, so it stays null unless a caller sets it; eventType is the type
     * create fills in.
     */
    var eventClass: Class<*>? = null

    companion object {
        /**
         * 创建新的 EventReceiver 对象
         *
         * @param eventType 接受事件类类型
         * @param action 要执行的方法
         */
        fun <T> create(eventType: KClass<*>, action: (T) -> Unit): EventReceiver<T> {
            // The constructor is private, so this factory is the only way in; a receiver built
            // here keeps the POSTING thread, is not sticky and has an empty tag until changed.
            val receiver = EventReceiver<T>()
            receiver.eventType = eventType
            receiver.action = action
            return receiver
        }
    }
}

/**
 * 创建新的 EventReceiver 对象
 *
 * @param eventType 接受事件类类型
 * @param action 要执行的方法
 */
fun <T : Any> create(
    eventType: KClass<T>,
    action: (T) -> Unit
): EventReceiver<T> = EventReceiver.create(eventType, action)
