/*
 * The one-callback overload sends errors to an empty handler, ignoring them.
 */
package com.vivo.email

/**
 * 加载模型并通过回调返回结果或异常的接口。
 */
interface ModelLoader<out T> {

  fun load(onLoadCompleted: (T) -> Unit) {
    load(onLoadCompleted) {}
  }

  fun load(onLoadCompleted: (T) -> Unit, onError: (Exception) -> Unit)

}
