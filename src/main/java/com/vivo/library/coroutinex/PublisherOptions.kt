package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext

/**
 * Strategies derived from a publisher's own, for the operators that change one part of it: the
 * context its work runs in, the delay before its values, the buffer of its dispatcher.
 */
fun Publisher<*>.toContext(context: CoroutineContext): PublisherStrategy = strategyOf(context = context)

fun Publisher<*>.withBackPressure(backPressure: BackPressure): PublisherStrategy = strategyOf(backPressure = backPressure)

fun createStrategy(
    source: Publisher<*>,
    context: CoroutineContext = source.strategy.context,
    delay: Delay = source.strategy,
    backPressure: BackPressure = source.strategy
): PublisherStrategy = source.strategyOf(context, delay, backPressure)

/** Sets one option ([Context], [Delay] or [BackPressure]) of this publisher's strategy. */
fun Publisher<*>.put(key: Any, value: Any) = applyOption(key, value)
