package com.vivo.library.coroutinex

/**
 * 动作
 *
 * 用来表示单独的要处理的任务
 *
 */
fun interface Action : Runnable
