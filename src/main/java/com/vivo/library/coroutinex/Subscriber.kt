/*
 * Callbacks a publisher's stream invokes on its subscriber.
 */
package com.vivo.library.coroutinex

/**
 * 流发布方的订阅方
 */
interface Subscriber<E> {
  fun onCompleted()
  fun onSubscribe(completable: Completable)
  fun onError(cause: Throwable)
  fun onNext(value: E)
}
