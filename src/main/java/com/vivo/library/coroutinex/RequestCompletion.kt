/*
 * Completion subtype for a finished request; toString adds the cause's own string, not its stack
 * trace.
 */
package com.vivo.library.coroutinex

/**
 * 请求完成异常
 */
class RequestCompletion(override val message: String?, override val cause: Throwable?): Completion() {

  constructor(message: String? = null) : this(message, null)

  override fun toString(): String = buildString {
    append(RequestCompletion::class.java.canonicalName)
    append(": ")
    append(message ?: "")
    append(" <<<Cause: ")
    append(cause)
  }

}
