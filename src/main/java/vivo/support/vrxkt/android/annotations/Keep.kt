/*
 * Marker annotation stored in compiled output but invisible to runtime reflection.
 */
package vivo.support.vrxkt.android.annotations

@Retention(AnnotationRetention.BINARY)
internal annotation class Keep
