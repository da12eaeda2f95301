/*
 * Lazily builds one shared VivoSecurityCipher after initializing the security library with the
 * application context; the synchronized getInstance keeps concurrent first callers from both
 * building it.
 */
package com.vivo.email.libs

import android.content.Context
import com.vivo.security.JVQException
import com.vivo.security.SecurityInit
import com.vivo.security.VivoSecurityCipher

/**
 * 加解密
 */
object CipherCommon {

  //加解密接口
  private lateinit var sCipher: VivoSecurityCipher

  private fun isInitialized(): Boolean = ::sCipher.isInitialized

  @JvmStatic
  @Synchronized
  @Throws(JVQException::class)
  fun getInstance(context: Context): VivoSecurityCipher {
    if (!isInitialized()) {
      // The application context is stored, so the singleton holds no Activity.
      val ctx = context.applicationContext
      SecurityInit.initialize(ctx)
      sCipher = VivoSecurityCipher(ctx)
    }
    return sCipher
  }

}
