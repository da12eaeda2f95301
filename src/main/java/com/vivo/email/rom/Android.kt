/*
 * Platform version flags read once from Build.VERSION.SDK_INT when the object first initializes.
 * @JvmField exposes them to Java as plain static fields.
 */
package com.vivo.email.rom

import android.os.Build

object Android {
    @JvmField
    val isAtLeastNougat: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmField
    val isAtLeastOreo: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmField
    val isAtLeastPie: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @JvmField
    val isAtLeastAndroid10: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmField
    val isBeforePie: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
}
