package com.vivo.library.coroutinex

/**
 * 异步调用不支持异常
 */
class UnSupportDeferredException(override val message: String? = null, override val cause: Throwable? = null): Exception()
