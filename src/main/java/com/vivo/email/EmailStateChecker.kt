/*
 * Runtime-visible class annotation listing states to check, kept from code shrinking; defaults to
 * the permission statement check alone.
 */
package com.vivo.email

import androidx.annotation.Keep

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@Keep
annotation class EmailStateChecker(
        val checkList: Array<CheckState> = [CheckState.PERMISSION_STATEMENT]
)
