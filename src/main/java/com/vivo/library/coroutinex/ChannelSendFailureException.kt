/*
 * Reports a failed channel send as a cancellation carrying the cause.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException

class ChannelSendFailureException(override val cause: Throwable?): CancellationException("Channel send failed.")
