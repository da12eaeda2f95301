/*
 * Supplies the MediaType for UTF-8 URL-encoded form request bodies.
 */
package com.vivo.email.dataProxy

import com.vivo.network.okhttp3.MediaType

internal object MediaUrlEncodedInitializer : () -> MediaType {

    override fun invoke(): MediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")

}
