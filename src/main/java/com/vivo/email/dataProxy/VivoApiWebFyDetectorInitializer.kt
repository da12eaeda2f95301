/*
 * Supplies the fixed detector endpoint URL of the translation service.
 */
package com.vivo.email.dataProxy

internal object VivoApiWebFyDetectorInitializer : () -> String {

    override fun invoke(): String = "https://translate-service.example/fy/detector"

}
