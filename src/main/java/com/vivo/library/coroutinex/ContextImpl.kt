package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext

/**
 * 上下文实现
 */
internal data class ContextImpl(
    override val context: CoroutineContext,
) : Context
