/*
 * Holds one process-wide cipher, created lazily under a lock on the first getInstance call, after
 * security initialization with the application context.
 */
package com.vivo.email.secure

import android.content.Context
import com.vivo.security.JVQException
import com.vivo.security.SecurityInit
import com.vivo.security.VivoSecurityCipher

object CipherCommon {
    private var sCipher: VivoSecurityCipher? = null
    @JvmStatic
    @Synchronized
    @Throws(JVQException::class)
    fun getInstance(context: Context): VivoSecurityCipher {
        // If initialization or construction throws, the field stays null and the next call tries
        // again.
        if (!hasCipher()) {
            val cxt = context.applicationContext
            SecurityInit.initialize(cxt)
            sCipher = VivoSecurityCipher(cxt)
        }
        return sCipher!!
    }

    private fun hasCipher() =  sCipher != null
}
