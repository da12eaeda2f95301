/*
 * Wraps a coroutine context as a CoroutineScope whose toString names the standard dispatcher the
 * context equals, else the name or a fallback label.
 */
package vivo.support.vrxkt.android

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A [CoroutineScope] over the given [context], named after the [Dispatchers] it matches
 */
class ContextScope constructor(private val context: CoroutineContext) : CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    private var name: String? = null

    /**
     * Matching is by equality, so a context that adds a Job to Dispatchers.IO is labelled OTHER.
     */
    override fun toString() = when (context) {
        Dispatchers.Main -> "UI"
        Dispatchers.IO -> "IO"
        Dispatchers.Default -> "FIXED"
        EmptyCoroutineContext -> name ?: "EMPTY"
        else -> name ?: "OTHER"
    }
}
