@file:JvmName("ThrowablesKt")

package com.vivo.library.coroutinex

/**
 * 异常拆包
 * @return 若为[Failure]则返回其包装的原始异常，否则返回自身
 */
fun Throwable.unwrap(): Throwable = if (this is Failure) getRootCause() else this
