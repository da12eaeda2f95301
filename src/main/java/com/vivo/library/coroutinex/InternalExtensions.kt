/*
 * Edits or copies a publisher's strategy, which also serves as its Context, Delay and
 * BackPressure.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext

internal fun Publisher<*>.applyOption(key: Any, value: Any) {
    val tempStrategy = strategy
    // Keys are the companion objects; an unknown key or a value of the wrong type keeps the
    // strategy's values unchanged. For example, (Delay, 300) stores a 300 ms DelayImpl.
    strategy = when (key) {
        Context -> {
            tempStrategy.copy(
                context = Context.fromValue(value, tempStrategy).context,
            )
        }
        Delay -> {
            tempStrategy.copy(
                delay = Delay.fromValue(value, tempStrategy)
            )
        }
        BackPressure -> {
            tempStrategy.copy(
                backPressure = BackPressure.fromValue(value, tempStrategy)
            )
        }
        else -> {
            tempStrategy
        }
    }
}

/**
 * Builds a copy without assigning it; omitted arguments keep the current values.
 */
internal fun Publisher<*>.strategyOf(
    context: CoroutineContext = strategy.context,
    delay: Delay = strategy,
    backPressure: BackPressure = strategy
) = strategy.copy(
    context = context,
    delay = delay,
    backPressure = backPressure,
)
