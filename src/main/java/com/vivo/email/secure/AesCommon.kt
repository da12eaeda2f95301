/*
 * Static helpers that encrypt or decrypt a byte array with the shared cipher from CipherCommon,
 * fetched on every call; JVQException reaches callers.
 */
package com.vivo.email.secure

import android.content.Context
import com.vivo.security.JVQException

object AesCommon {

    @JvmStatic
    @Throws(JVQException::class)
    fun aesDecrypt(context: Context, data: ByteArray): ByteArray {
        return CipherCommon.getInstance(context).aesDecryptBinary(data)
    }

    @JvmStatic
    @Throws(JVQException::class)
    fun aesEncrypt(context: Context, data: ByteArray): ByteArray {
        return CipherCommon.getInstance(context).aesEncryptBinary(data)
    }
}
