/*
 * Narrows Subscriber to two hooks: values go to onNextValue, while completion and errors both
 * reach onErrorOccurred.
 */
package com.vivo.library.coroutinex

/**
 * 简单订阅者
 */
abstract class SimpleSubscriber<E>: Subscriber<E> {
  /**
   * A null cause here is how subclasses tell normal completion from an error.
   */
  final override fun onCompleted() = onErrorOccurred(null)
  final override fun onSubscribe(completable: Completable) {}
  final override fun onError(cause: Throwable) = onErrorOccurred(cause)
  final override fun onNext(value: E) = onNextValue(value)
  abstract fun onNextValue(value: E)
  abstract fun onErrorOccurred(cause: Throwable?)
}
