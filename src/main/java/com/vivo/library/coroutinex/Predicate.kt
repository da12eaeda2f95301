/*
 * Boolean test on one value, writable as a lambda.
 */
package com.vivo.library.coroutinex

/**
 * 判定条件
 */
fun interface Predicate<T> {
  fun test(value: T): Boolean
}
