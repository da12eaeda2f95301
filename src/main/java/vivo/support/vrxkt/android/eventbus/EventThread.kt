package vivo.support.vrxkt.android.eventbus

import kotlinx.coroutines.CoroutineScope
import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.IO
import vivo.support.vrxkt.android.UI

/** The thread an event handler runs on: the poster's own, the main thread, or a worker pool. */
enum class EventThread(private val scopeProvider: () -> CoroutineScope) {
	POSTING({ EMPTY_SCOPE }), MAIN({ UI }), BACKGROUND({ FIXED }), ASYNC({ IO });

	val scope: CoroutineScope get() = scopeProvider()
}
