/*
 * Server reply carrying a retcode and a list of ProtocolConfigData entries; the list may be null.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class ProtocolConfigResponse(
    override val retcode: Int,
    override val data: List<ProtocolConfigData>?
) : Response<List<ProtocolConfigData>?>
