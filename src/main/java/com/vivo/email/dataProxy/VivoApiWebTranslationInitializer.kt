/*
 * Supplies the fixed web-translation endpoint URL of the translation service.
 */
package com.vivo.email.dataProxy

internal object VivoApiWebTranslationInitializer : () -> String {

    override fun invoke(): String = "https://translate-service.example/v1/youdao/translate/web"

}
