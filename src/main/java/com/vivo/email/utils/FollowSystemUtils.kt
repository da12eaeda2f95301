/*
 * Copies the system theme's colour mode, fillet level, fillet and colours into static fields that
 * the app reads, and keeps them current. syncSystemSettings reads the starting values from
 * ThemeIconManager and then calls register to add change listeners. Each listener overwrites the
 * fields and posts a DeformerConfigChangedEvent on the EventBus. A colour change also tells the
 * widget helper about the new mode. Colour mode 0 and fillet level 1 are the defaults that the
 * is-default checks compare against.
 */
package com.vivo.email.utils

import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.data.events.CornerConfig
import com.vivo.email.data.events.DeformerConfigChangedEvent
import com.vivo.email.data.events.SystemColorConfig
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.library.eventbus.EventBus
import vivo.app.themeicon.SystemColorListener
import vivo.app.themeicon.SystemFilletListener

class FollowSystemUtils private constructor() {
    companion object {
        @JvmField
        var systemColorMode = 0
        @JvmField
        var systemFilletLevel = 1
        @JvmField
        var systemFillet = 0
        @JvmField
        var systemPrimaryColor = 0
        /**
         * Only the colour listener sets this field; syncSystemSettings leaves it at 0.
         */
        @JvmField
        var systemSecondaryColor = 0

        @JvmStatic
        fun isDefaultColorMode(): Boolean {
            return systemColorMode == 0
        }

        fun isDefaultFilletLevel(): Boolean {
            return systemFilletLevel == 1
        }

        /** The app's own theme colour is used while the system colour mode is the default. */
        @JvmStatic
        fun useAppThemeColor(): Boolean = isDefaultColorMode()

        @JvmStatic
        fun isZeroFilletLevel(): Boolean {
            return systemFilletLevel == 0
        }

        /** The one instance, made on first use; lazy is synchronized, so every thread sees it built. */
        @JvmStatic
        val instance: FollowSystemUtils by lazy { FollowSystemUtils() }

        /** The app follows the system colours once the system colour mode is no longer the default. */
        @JvmStatic
        fun isFollowSystem(): Boolean = !isDefaultColorMode()
    }

    /**
     * Works like isFollowSystem: it returns true once the colour mode is anything other than 0.
     */
    fun isSystemColorEnabled(): Boolean = !isDefaultColorMode()

    fun syncSystemSettings() {
        kotlin.runCatching {
            // A reading of -1 keeps the current value, so a fillet level of -1 leaves the default
            // 1 in place. If any read throws, the reads after it and register are skipped, earlier
            // assignments stay, and the failure is only logged.
            systemFilletLevel = ThemeIconManager.getInstance().systemFilletLevel.toInt().takeIf { it != -1 } ?: systemFilletLevel
            systemFillet = ThemeIconManager.getInstance().systemFillet.toInt().takeIf { it != -1 } ?: systemFillet
            systemPrimaryColor = ThemeIconManager.getInstance().systemPrimaryColor.toInt().takeIf { it != -1 } ?: systemPrimaryColor
            systemColorMode = ThemeIconManager.getInstance().systemColorMode.toInt().takeIf { it != -1 } ?: systemColorMode
            // Each call registers a new pair of listener objects.
            register()
        }.onFailure {
            EmailLog.log("FollowSystemUtils", "FollowSystemUtils init fail:" + it.message)
        }
    }

    fun register() {
        ThemeIconManager.getInstance().registerSystemFilletChangeListener(object : SystemFilletListener() {
            override fun onSystemFilletChanged(level: Int, fillet: Int) {
                systemFilletLevel = level
                systemFillet = fillet
                EmailLog.log("FollowSystemUtils", "level:$level --- fillet:$fillet")
                // This event carries only the corner config. The colour listener below passes only
                // the colour config, by parameter name.
                val cornerConfig = CornerConfig(systemFilletLevel, systemFillet)
                val configChangedEvent = DeformerConfigChangedEvent(cornerConfig)

                // 通知圆角弧度变化
                EventBus.post(configChangedEvent)
            }

        })

        ThemeIconManager.getInstance().registerSystemColorChangeListener(object : SystemColorListener() {
            override fun onSystemColorChanged(mode: Int, primaryColor: Int, secondaryColor: Int) {
                systemColorMode = mode
                systemPrimaryColor = primaryColor
                systemSecondaryColor = secondaryColor
                val systemColorConfig = SystemColorConfig(systemPrimaryColor, systemSecondaryColor)
                val configChangedEvent = DeformerConfigChangedEvent(currentSystemColorConfig = systemColorConfig)

                // 通知主题色改变
                EventBus.post(configChangedEvent)
                // The widget helper is told after the event is posted and receives the mode, not
                // the colours.
                EmailOriginWidgetHelper.getInstance().notifySystemColorChanged(EmailApplication.getAppContext(), systemColorMode)
                EmailLog.log("FollowSystemUtils", "mode:$mode --- primaryColor:$primaryColor --- secondaryColor:$secondaryColor")
            }

        })
    }
}
