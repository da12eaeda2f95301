/*
 * Encrypts and decrypts stored passwords with AES/GCM using a key kept in the Android Keystore
 * under a fixed alias. The stored form is Base64 of the 12-byte IV followed by the ciphertext. If
 * the GCM path throws, both directions fall back to the legacy AES routines, which use the key
 * from getSecretKey. Because decrypt tries GCM first and then legacy, it can read values written
 * by either scheme. Empty input is returned unchanged.
 */
@file:JvmName("SecurityPassword")

package com.vivo.email.password

import android.annotation.SuppressLint
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import com.android.mail.utils.EmailLog
import com.vivo.email.lang.decodeBase64ToBytes
import com.vivo.email.lang.decodeBase64ToString
import com.vivo.email.lang.encodeBase64ToString

import java.security.Key
import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

fun encrypt(pw: String): String {
    if (pw.isEmpty()) {
        return pw
    }
    var clearPassword = pw
    try {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey("EmailPasswordSecurity"))
        val bytes = cipher.doFinal(pw.toByteArray())
        // The cipher makes its own IV at init. It is prepended so decrypt can recover it.
        val iv = cipher.iv
        val result = concatBytes(iv, bytes).encodeBase64ToString()
        // If encoding yields a blank string, the plain input is returned.
        if (result.isNullOrBlank().not()) {
            clearPassword = result ?: pw
        }
    } catch (e: Exception) {
        EmailLog.error("SecurityPassword", e, "getSecurityPassword error")
        // Any failure goes to the legacy scheme, including a null key from getOrCreateSecretKey,
        // which makes init throw.
        clearPassword = encryptLegacy(pw)
    }
    return clearPassword
}

fun decrypt(spw: String): String {
    if (spw.isEmpty()) {
        return spw
    }
    var originText: ByteArray? = null
    try {
        // The first 12 bytes are the IV and the rest is ciphertext plus the 16-byte tag. For
        // example, 40 decoded bytes split into a 12-byte IV and 28 bytes holding 12 bytes of data
        // plus the tag.
        val ivBytes = base64Decode(spw).copyOfRange(0, 12)
        val encryptBytes = base64Decode(spw).copyOfRange(12, base64Decode(spw).size)
        val gcmParameterSpec = GCMParameterSpec(128, ivBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        if (cipher != null) {
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey("EmailPasswordSecurity"), gcmParameterSpec)
            originText = cipher.doFinal(encryptBytes)
        }
        return if (originText.isNullOrEmpty()) spw else String(originText)
    } catch (e: Exception) {
        EmailLog.error("SecurityPassword", e, "getClearPassword error")
        // Input that does not decode as GCM, such as a legacy value or a failed tag check, is
        // retried with the legacy key.
        return decryptLegacy(spw)
    }
}

/**
 * Creates the key on first use and reads the existing entry on later calls. Any error is logged
 * and null is returned.
 */
private fun getOrCreateSecretKey(alias: String): SecretKey? {
    var mSecretKey: SecretKey? = null
    try {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        //AndroidKeyStore为固定写法
        keyStore.load(null)
        if (!keyStore.containsAlias(alias)) {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            // A key generated by the AndroidKeyStore provider is stored under the alias, so later
            // calls take the containsAlias branch.
            keyGenerator.init(keyGenParameterSpec)
            mSecretKey = keyGenerator.generateKey()
        } else {
            //若KeyStore中有该别名的条目，则获取到
            val secretKeyEntry = keyStore.getKey(alias, null)
            mSecretKey = secretKeyEntry as SecretKey
        }
    } catch (e: Exception) {
        EmailLog.error("SecurityPassword", e, "generateSecretKey error")
    }
    return mSecretKey
}

@SuppressLint("GetInstance")
private fun aesCipher(mode: Int, bytes: ByteArray): ByteArray? {
    if (bytes.isEmpty()) {
        return bytes
    }
    var result: ByteArray? = null
    try {
        result = Cipher.getInstance("AES")?.run {
            init(mode, getAesKey())
            doFinal(bytes)
        }
    } catch (t: Throwable) {
        result = null
    }
    return result
}

private fun getAesKey(): Key {
    // The string from getSecretKey is treated as Base64 and decoded into the raw key bytes.
    val decodedKey = base64Decode(getSecretKey())
    return SecretKeySpec(decodedKey, "AES")
}

private fun base64Decode(s: String): ByteArray {
    return s.decodeBase64ToBytes()
}

fun encryptLegacy(pw: String): String {
    val bt = aesCipher(Cipher.ENCRYPT_MODE, pw.toByteArray(Charsets.UTF_8))
    // If the cipher fails or produces nothing, the plain input is returned.
    return if (bt.isNullOrEmpty()) pw else (bt.encodeBase64ToString() ?: pw)
}

fun decryptLegacy(spw: String): String {
    val bt = aesCipher(Cipher.DECRYPT_MODE, base64Decode(spw))
    // If decryption fails, the input string itself is returned.
    return if (bt.isNullOrEmpty()) spw else String(bt)
}

/**
 * Copies bytes1 and then bytes2. With sizes 12 and 20 the result has 32 bytes, and index 15 takes
 * bytes2[3].
 */
private fun concatBytes(bytes1: ByteArray, bytes2: ByteArray): ByteArray {
    val totalSize = bytes1.size + bytes2.size
    val result = ByteArray(totalSize)
    for (i in 0 until totalSize) {
        result[i] = if (i < bytes1.size) bytes1[i] else bytes2[i - bytes1.size]
    }
    return result
}
