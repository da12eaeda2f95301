package com.vivo.email.os

import android.os.Build
import android.os.FtBuild
import android.view.View

/**
 * Platform and ROM flags, read once at class load.
 */
object Android {
    @JvmField
    val isNougatOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmField
    val isAtLeastP: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** SubscriptionManager.getSubscriptionIds(slot) exists from API 29. */
    @JvmField
    val hasSubscriptionIdsApi: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** From API 29 a normal app can no longer read the IMEI. */
    @JvmField
    val isImeiRestricted: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** The phone permission only served the IMEI, so it is not asked for where the IMEI is restricted. */
    @JvmField
    val skipPhonePermission: Boolean = isImeiRestricted

    /** Notification channels, and their system settings screen, exist from API 26. */
    @JvmField
    val SYSTEM_NOTIFICATION_SETTINGS_SUPPORTED: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** The vendor ROM reports its version; a plain Android build reports 0. */
    @JvmField
    val isCustomOs: Boolean = runCatching { FtBuild.getRomVersion() > 0f }.getOrDefault(false)

    /** System corner (fillet) levels come with the vendor ROM. */
    @JvmField
    val supportsSystemFillet: Boolean = isCustomOs

    /** View.setNightMode(int) is a vendor framework method; without it night mode calls are skipped. */
    @JvmField
    val nightModeDisabled: Boolean =
        runCatching { View::class.java.getMethod("setNightMode", Int::class.javaPrimitiveType) }.isFailure

    @JvmField
    val isNightModeUnsupported: Boolean = nightModeDisabled

    /** Notification groups with a summary, and channels, exist from API 26. */
    @JvmField
    val isOreoOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Paint.updatePaint() is a vendor framework method; without it the paint is measured as it stands. */
    @JvmField
    val supportsPaintUpdate: Boolean =
        runCatching { android.graphics.Paint::class.java.getDeclaredMethod("updatePaint") }.isSuccess
}
