/*
 * Factories for ready-made subscribers: one ignores every callback, the other logs each callback
 * under a tag through logDebug.
 */
@file:JvmName("SubscriberBuild")

package com.vivo.library.coroutinex

/**
 * 构造一个空订阅者：该订阅方的每个关键的生命周期回调方法都不做出实际操作！
 */
fun <E> empty(): Subscriber<E> = object : Subscriber<E> {
  override fun onCompleted() {}
  override fun onSubscribe(completable: Completable) {}
  override fun onError(cause: Throwable) {}
  override fun onNext(value: E) {}
}

/**
 * 构造一个标签化订阅者：该订阅方的每个关键的生命周期回调方法都只输出调试日志
 * @see logDebug
 */
fun <E> create(): Subscriber<E> = createTagged()

/**
 * 构造一个标签化订阅者：该订阅方的每个关键的生命周期回调方法都只输出调试日志
 * @see logDebug
 */
fun <E> createTagged(tag: String = "CoroutineX/Email"): Subscriber<E> = object : Subscriber<E> {
  override fun onCompleted() {
    logDebug(tag, "onCompleted")
  }
  override fun onSubscribe(completable: Completable) {
    // Only the completable's hash code is logged, enough to match it across log lines.
    logDebug(tag, "onSubscribe: ${completable.hashCode()}")
  }
  override fun onError(cause: Throwable) {
    // Errors are logged under the label onFailure rather than onError.
    logDebug(tag, "onFailure: $cause")
  }
  override fun onNext(value: E) {
    // Iterable values are copied into a list so the log shows their elements.
    logDebug(tag, "onNext: ${if (value is Iterable<*>) value.toList() else value}")
  }
}
