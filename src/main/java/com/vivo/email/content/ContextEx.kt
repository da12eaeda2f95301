package com.vivo.email.content

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.android.mail.utils.EmailLog
import com.vivo.email.os.Android
import java.io.File

private var _packageInfo: PackageInfo? = null

/**
 * -1 means no flag set yet.
 */
private var cachedVersionFlag: Int = -1

@Synchronized
fun Context.getPackageInfo(flags: Int = 0): PackageInfo? {
    // After the first success the cached info is returned whatever flags are passed. A failed
    // lookup isn't cached, so it is retried.
    var info = _packageInfo
    if (null != info) {
        return info
    }
    val manager = packageManager
    info = runCatching {
        manager.getPackageInfo(packageName, flags)
    }.getOrNull()
    return if (null != info) {
        _packageInfo = info
        info
    } else {
        null
    }
}

@Suppress("DEPRECATION")
fun Context.getVersionCode(): Long {
    val info = getPackageInfo()
    // 0 when package info can't be read.
    return if (null == info) {
        0
    } else {
        // From API 28 the long code is read, since the int field is deprecated there.
        if (Android.isAtLeastP) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
    }
}

fun getCachedVersionFlag(): Int {
    return cachedVersionFlag
}

fun setCachedVersionFlag(versionFlag: Int) {
    cachedVersionFlag = versionFlag
}

fun Context.installApk(packageName: String, filePath: String) {
    val file = File(filePath)
    val intent = Intent(Intent.ACTION_VIEW)
    // A missing file is only logged. Errors starting the activity are caught and logged, never
    // thrown.
    try {
        if (file.exists()) {
            intent.putExtra("system_install", true)
            val type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension("apk")
            // A file uri may not leave the app, so the installer gets a FileProvider uri it may read.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.vivo.email.fileprovider", file), type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } else {
            EmailLog.i("ContentEx", "$packageName apk not exists")
        }
    } catch (e: Exception) {
        EmailLog.i("ContentEx", "install " + packageName + " error: " + e.message)
    }
}

fun Context.isLowRamDevice(): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // A service that isn't an ActivityManager counts as not low-RAM.
    return am?.isLowRamDevice ?: false
}

/**
 * Whether the app may use a large heap: a heap limit (memory class) of 512 MB or more.
 */
fun Context.isLargeMemory(): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    return (am?.memoryClass ?: 0) >= 512
}

fun Context.isPackageInstalled(pkg: String): Boolean {
    // Blank names skip the lookup. An unknown package throws, which maps to false.
    if (pkg.isBlank()) return false
    return runCatching {
        packageManager?.getApplicationInfo(pkg, 0) != null
    }.getOrDefault(false)
}

val Context.appVersionCode get() = getVersionCode()

/**
 * Static calls for Java, and the status bar height that screens look up once and keep here.
 */
object ContextEx {
    /** -1 until a screen has looked it up. */
    @JvmStatic
    var statusBarHeight: Int = -1

    @JvmStatic
    fun isPackageInstalled(context: Context, pkg: String): Boolean = context.isPackageInstalled(pkg)
}
