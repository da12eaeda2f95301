/*
 * Resolves colour state lists, drawables and strings through the application context after setting
 * AppTheme on it, so themed attributes resolve against that theme.
 */
package com.vivo.email.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.android.email.EmailApplication
import com.vivo.email.R

object Colors {
    @JvmStatic
    fun getColorStateList(colorKey: Int): ColorStateList? {
        return try {
            EmailApplication.getAppContext().run {
                setTheme(R.style.AppTheme)
                ContextCompat.getColorStateList(this, colorKey)
            }
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getDrawable(colorKey: Int): Drawable? {
        return try {
            EmailApplication.getAppContext().run {
                setTheme(R.style.AppTheme)
                ContextCompat.getDrawable(this, colorKey)
            }
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getString(resKey: Int): String {
        // Unlike the two lookups above, a missing string is not caught, and the exception reaches
        // the caller.
        return EmailApplication.getAppContext().run {
            setTheme(R.style.AppTheme)
            getString(resKey)
        }
    }
}
