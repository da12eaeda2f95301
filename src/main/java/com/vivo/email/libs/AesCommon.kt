/*
 * Static wrappers that encrypt or decrypt a byte array with the AES binary methods of the
 * context's CipherCommon instance, passing on its JVQException.
 */
package com.vivo.email.libs

import android.content.Context

import com.vivo.security.JVQException

object AesCommon {

    @JvmStatic
    @Throws(JVQException::class)
    fun encrypt(context: Context, data: ByteArray): ByteArray {
        return CipherCommon.getInstance(context).aesEncryptBinary(data)
    }

    @JvmStatic
    @Throws(JVQException::class)
    fun decrypt(context: Context, data: ByteArray): ByteArray {
        return CipherCommon.getInstance(context).aesDecryptBinary(data)
    }
}
