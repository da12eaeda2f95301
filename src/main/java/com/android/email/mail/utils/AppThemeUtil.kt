/*
 * Chooses the theme colour, page background and read-item drawable for the app, switching between
 * two resource sets on OsProperties.isOs15OrLater.
 */
package com.android.email.mail.utils

import androidx.core.content.ContextCompat

import com.android.email.EmailApplication
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils

class AppThemeUtil {
    companion object {

        @JvmStatic
        fun getThemeColor(): Int {
            // When the app theme colour is not in use, the system primary colour is returned
            // directly as a colour int, with no resource lookup.
            return if (FollowSystemUtils.useAppThemeColor()) {
                // Resolves the version-dependent resource from getThemeColorRes against the
                // application context, so callers get a colour int, not a resource id.
                ContextCompat.getColor(EmailApplication.getContext(), getThemeColorRes())
            } else {
                FollowSystemUtils.systemPrimaryColor
            }
        }

        @JvmStatic
        fun getThemeColorRes(): Int {
            return if (OsProperties.isOs15OrLater()) {
                R.color.app_theme_color_os_5
            } else {
                R.color.app_theme_color
            }
        }

        /**
         * Same OS-version split as getThemeColorRes, for a page's background.
         */
        @JvmStatic
        fun getBackgroundColorRes(): Int {
            return if (OsProperties.isOs15OrLater()) {
                R.color.card_page_background_os5_default
            } else {
                R.color.help_background_color
            }
        }

        @JvmStatic
        fun getReadItemDrawable(): Int {
            return if (OsProperties.isOs15OrLater()) {
                R.drawable.widget_email_item_read_shape_os_5
            } else {
                R.drawable.widget_email_item_read_shape
            }
        }
    }
}
