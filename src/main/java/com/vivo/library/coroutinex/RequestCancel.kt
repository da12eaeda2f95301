/*
 * Unchecked cancel-request exception whose toString adds the full stack trace of any cause.
 */
package com.vivo.library.coroutinex

/**
 * 请求取消异常
 */
class RequestCancel(override val message: String?, override val cause: Throwable?): RuntimeException() {

  constructor(message: String? = null) : this(message, null)

  override fun toString(): String = buildString {
    append(RequestCancel::class.java.canonicalName)
    append(": ")
    append(message ?: "")
    append(" <<<Cause: ")
    // With no cause this appends the text null.
    append(cause?.stackTraceToString())
  }

}
