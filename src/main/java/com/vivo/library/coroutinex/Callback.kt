package com.vivo.library.coroutinex

import kotlinx.coroutines.CoroutineScope

/**
 * Result callback receiving a reference and a value.
 */
interface Callback<REF, T> {

  /**
   * Runs with a CoroutineScope receiver and receives both the reference and the result value.
   */
  suspend operator fun CoroutineScope.invoke(ref: REF, value: T)
}
