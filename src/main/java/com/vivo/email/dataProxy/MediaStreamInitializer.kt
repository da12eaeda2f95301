/*
 * Supplies the MediaType for binary octet-stream request bodies.
 */
package com.vivo.email.dataProxy

import com.vivo.network.okhttp3.MediaType

internal object MediaStreamInitializer : () -> MediaType {

    override fun invoke(): MediaType = MediaType.parse("application/octet-stream")

}
