/*
 * Supplies the transfer feature's cached cache-file locations and the one-line text format for
 * SQLX records. writeTo marshals a record, can encrypt it, adds a flag byte and writes it as one
 * Base64 line. parseSQLXLine undoes each step and returns an empty parser on any failure.
 */
package com.vivo.email.easetransfer

import android.content.Context
import com.vivo.email.io.resolve
import com.vivo.email.io.toExternalCacheFile
import com.vivo.email.io.writeLine
import com.vivo.email.lang.decodeBase64
import com.vivo.email.lang.encodeBase64
import com.vivo.email.lang.nullIfEmpty
import com.vivo.email.secure.AesCommon
import java.io.BufferedWriter
import java.io.File

inline fun getEmptyBytes(): ByteArray = ByteArray(0)

internal const val URI_CALL_EML = "content://com.vivo.email.eml.provider/easetransfer/call"
internal const val URI_CALL_MAIN = "content://com.vivo.email.provider/easetransfer/call"

const val EML_ZIP = "eml.zip"
const val MAIN_ZIP = "easetransfer.zip"
const val ACC_ZIP = "acc.zip"
const val SETTINGS_ZIP = "settings.zip"
const val CONTACTS_ZIP = "contacts.zip"
const val BACKUP_PREFERENCES_ZIP = "preferences.zip"
const val BACKUP_TIME_ZIP = "backUpTime.zip"

/**
 * The three location getters share one lock. The first caller builds and caches the file, and
 * every later call returns that same object, whatever context it passes.
 */
@Synchronized
fun getBackupDirectory(context: Context): File =
    backupDirectory ?: (File("ease_transfer").toExternalCacheFile(context).resolve("0").apply {
        backupDirectory = this
    })

@Synchronized
fun getRestoreDirectory(context: Context): File =
    restoreDirectory ?: (File("ease_transfer").toExternalCacheFile(context).resolve("1").apply {
        restoreDirectory = this
    })

@Synchronized
fun getFullCacheFile(context: Context): File =
    fullCacheFile ?: (File("ease_transfer").toExternalCacheFile(context).resolve("full_cache.zip").apply {
        fullCacheFile = this
    })

@JvmName("parseSQLXLineOf")
fun parseSQLXLine(line: String): SQLX.Parser = line.parseSQLXLine()

/**
 * A line is Base64 of one flag byte (positive when encrypted) followed by the SQLX data.
 */
fun String.parseSQLXLine(): SQLX.Parser {
    if (isBlank()) return SQLX.Parser.empty
    val origin = runCatching {
        decodeBase64()
    }.getOrDefault(byteArrayOf())
    if (origin.isEmpty()) {
        return SQLX.Parser.empty
    }
    // Example: decoded bytes [1, a, b] count as encrypted and leave [a, b] to decrypt. A lone flag
    // byte leaves an empty array, which SQLX.parse turns into an empty parser.
    val isEncrypt = 0 < origin[0]
    val aim = ByteArray(origin.size - 1)
    origin.copyInto(aim, 0, 1)
    if (isEncrypt.not()) {
        return SQLX.parse(aim)
    }
    return runCatching {
        SQLX.parse(AesCommon.aesDecrypt(ContextReference.get(), aim))
    }.getOrDefault(SQLX.Parser.empty)
}

fun SQLX.writeTo(writer: BufferedWriter, isEncrypt: Boolean = false) {
    // marshall recycles the record's parcel, so only the first call yields data and later calls
    // return empty bytes.
    val origin = marshall()
    val aim = runCatching {
        if (isEncrypt) {
            AesCommon.aesEncrypt(ContextReference.get(), origin)
        } else {
            origin
        }
    }.getOrThrow()
    val line = runCatching {
        // An empty payload writes no line at all. The flag byte placed first is the one
        // parseSQLXLine reads back to decide on decryption.
        if (aim.isEmpty()) {
            null
        } else {
            val result = ByteArray(aim.size + 1)
            result[0] = if (isEncrypt) 0x01 else 0x00
            aim.copyInto(result, 1)
            result.encodeBase64().nullIfEmpty()
        }
    }.getOrThrow()
    if (line != null) {
        runCatching { writer.writeLine(line) }.getOrThrow()
    }
}

/**
 * Filled lazily by the synchronized getters above and never cleared.
 */
private var backupDirectory: File? = null
private var restoreDirectory: File? = null
private var fullCacheFile: File? = null
