/*
 * Unchecked exception for an unexpected interrupt; toString adds the full stack trace of any
 * cause.
 */
package com.vivo.library.coroutinex

/**
 * 请求非预期中断异常
 */
class RequestInterrupt(override val message: String?, override val cause: Throwable?): RuntimeException() {

  constructor(message: String? = null) : this(message, null)

  override fun toString(): String = buildString {
    append(RequestInterrupt::class.java.canonicalName)
    append(": ")
    append(message ?: "")
    append(" <<<Cause: ")
    // With no cause this appends the text null.
    append(cause?.stackTraceToString())
  }

}
