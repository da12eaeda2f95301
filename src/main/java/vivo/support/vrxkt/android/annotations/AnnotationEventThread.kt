/*
 * Lists the four thread choices an annotated receiver may request.
 */
package vivo.support.vrxkt.android.annotations

internal enum class AnnotationEventThread(private val value: String) {
    POSTING("POSTING"), MAIN("MAIN"), BACKGROUND("BACKGROUND"), ASYNC("ASYNC")
}
