/*
 * Server reply pairing a retcode with AdMailData, which may be null.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class AdMailResponse(
    override val retcode: Int,
    override val data: AdMailData?
) : Response<AdMailData?>
