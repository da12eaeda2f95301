/*
 * Marks fields or functions as event receivers; defaults are non-sticky and POSTING thread.
 */
package vivo.support.vrxkt.android.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
internal annotation class EventReceiver(val sticky: Boolean = false, val thread: AnnotationEventThread = AnnotationEventThread.POSTING)
