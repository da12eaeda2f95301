package com.vivo.library.coroutinex

/**
 * 内部的nothing
 *  用来指示一个不处于任何状态
 */
internal object InternalNothing
