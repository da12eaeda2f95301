/*
 * Builds the avatar-edit endpoint URL from the web-service base URL.
 */
package com.vivo.email.dataProxy

internal object WsApiUserInfoAvatarEditInitializer : () -> String {
    override fun invoke(): String = "${WebServiceAccess.WS_BASE_URL}/user/edithead"
}
