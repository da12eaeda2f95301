/*
 * Holds a process-wide list of hosts read from a JSON object's TrustAllList array, and answers
 * whether a given string appears in it exactly.
 */
package com.vivo.email.util

import com.android.mail.utils.EmailLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EmailGlobalConfig {
    companion object {

        private var hostWhiteList: JSONArray? = null

        /**
         * Returns false for an empty address, before any list is loaded, on a read error, or when
         * no entry equals the address. Matching is case-sensitive string equality, so "Host" does
         * not match "host".
         */
        fun isInWhiteList(address: String): Boolean {
            var isWhiteList = false
            if (hostWhiteList != null && address.isNotEmpty()) {
                try {
                    val nums = hostWhiteList!!.length()
                    for (i in 0 until nums) {
                        val item = hostWhiteList!!.getString(i)
                        if (item == address) {
                            isWhiteList = true
                            EmailLog.e("EmailGlobalConfig", "in hostWhiteList")
                            return isWhiteList
                        }
                    }
                    EmailLog.e("EmailGlobalConfig", "not in hostWhiteList")
                } catch (ex: Exception) {
                    EmailLog.i("EmailGlobalConfig", "isWhiteList error = ${ex.message}")
                }
            } else {
                EmailLog.e("EmailGlobalConfig", "hostWhiteList is empty")

            }
            return false
        }

        /**
         * A null object, or one without a TrustAllList array, leaves the previously loaded list in
         * place.
         */
        fun loadWhiteList(json : JSONObject?) {
            try {
                json?.let {
                    val result = json.getJSONArray("TrustAllList")
                    hostWhiteList = result
                }

            } catch (e : JSONException) {
                EmailLog.i("EmailGlobalConfig", "get hostWhiteList, err = ${e.message}")
            }
        }
    }
}
