/*
 * Builds the mark-as-ad endpoint URL from the web-service base URL.
 */
package com.vivo.email.dataProxy

internal object WsApiMarkAsAdInitializer : () -> String {

    override fun invoke(): String = "${WebServiceAccess.WS_BASE_URL}/mark/add"

}
