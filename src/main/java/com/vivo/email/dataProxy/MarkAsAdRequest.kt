/*
 * Reports mail ids to the mark-as-ad endpoint and returns true only when the server replies with
 * retcode 0.
 */
package com.vivo.email.dataProxy

import android.net.Uri
import com.google.gson.Gson
import com.vivo.email.data.ws.AdMailData
import com.vivo.email.data.ws.AdMailResponse

internal suspend fun WebServiceAccess.markAsAd(ids: Array<String>, email: String): Boolean {
    val gson = Gson()
    // Each id is wrapped as AdMailData with type 3; an empty array sends nothing and returns
    // false.
    val jsonArray = if (ids.isNotEmpty()) {
        gson.toJson(ids.map { AdMailData(it, 3) })
    } else null
    var response: AdMailResponse? = null
    if (jsonArray != null) {
        val api = Uri.parse(WebServiceAccess.WS_API_MARK_AS_AD).toString()
        val params = mapOf("list" to jsonArray, "email" to email)
        val result = doPost(api, params.withCommonParams())
        // An empty body or a nonzero retcode leaves response null, giving false.
        response = result?.let { gson.fromJson(it, AdMailResponse::class.java) }
                ?.takeIf { it.retcode == 0 }
    }
    return response != null
}
