/*
 * Pairs an event id with its launched Job and its argument array. Equals and hashCode compare the
 * array by contents instead of identity, so two caches holding equal values match.
 */
package com.vivo.email.vivodata

import kotlinx.coroutines.Job

internal data class DataTaskCache(
    private val eventId: String,
    val job: Job?,
    private val values: Array<Any?>?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DataTaskCache

        if (eventId != other.eventId) return false
        if (job != other.job) return false
        if (!values.contentEquals(other.values)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + (job?.hashCode() ?: 0)
        result = 31 * result + (values?.contentHashCode() ?: 0)
        return result
    }
}
