package com.vivo.library.coroutinex

import kotlinx.coroutines.CoroutineScope

/**
 * Something like java.util.concurrent.Callable, with 2 parameters specified.
 */
interface BiCallable<REF, T> {

  /**
   * Runs with a CoroutineScope receiver, so it may suspend and launch children in that scope.
   */
  suspend operator fun CoroutineScope.invoke(ref: REF): T
}
