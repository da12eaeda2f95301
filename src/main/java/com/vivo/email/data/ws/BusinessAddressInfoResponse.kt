/*
 * Server reply carrying a retcode and a list of BusinessAddressInfoData entries; the list may be
 * null.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class BusinessAddressInfoResponse(
    override val retcode: Int,
    override val data: List<BusinessAddressInfoData>?
) : Response<List<BusinessAddressInfoData>?>
