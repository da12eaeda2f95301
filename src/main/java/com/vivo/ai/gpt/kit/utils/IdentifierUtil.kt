/*
 * Fetches a device identifier of the requested kind from IdentifierManager, using the kit's
 * application context, and falls back to an empty string.
 */
package com.vivo.ai.gpt.kit.utils

import android.text.TextUtils
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.identifier.IdentifierManager

object IdentifierUtil {
    private val TAG = "IdentifierUtil"
    fun getVaid(): String = getVivoIdentifier("vaid")

    /**
     * Returns "" in each of these cases: the manager reports no support, the type is not "vaid",
     * "oaid" or "aaid", the id is null or empty, or a call throws. Every such case is logged at
     * debug level.
     */
    fun getVivoIdentifier(type: String): String {
        try {
            val appContext = KitContext.instance.getAppContext()
            if (IdentifierManager.isSupported(appContext)) {
                val id = when (type) {
                    "vaid" -> IdentifierManager.getVAID(appContext)
                    "oaid" -> IdentifierManager.getOAID(appContext)
                    "aaid" -> IdentifierManager.getAAID(appContext)
                    else -> null
                }
                if (!TextUtils.isEmpty(id)) {
                    return id!!
                }
            }
        } catch (e: Exception) {
            KitLogUtils.debug(TAG, "getVivoIdentifier: ${e.message}")
        }
        KitLogUtils.debug(TAG, "getVivoIdentifier empty: $type")
        return ""
    }
}
