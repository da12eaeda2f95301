/*
 * Supplies the web-service base URL by calling WebServiceAccess.resolveBaseUrl on each invocation.
 */
package com.vivo.email.dataProxy

internal object WsBaseUrlInitializer : () -> String {

    override fun invoke(): String {
        return WebServiceAccess.resolveBaseUrl()
    }

}
