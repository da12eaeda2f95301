/*
 * Reports whether the GPT agent switch is on and forwards changes to a single listener.
 * isAgentSwitchEnabled combines two manifest metadata flags with a secure setting.
 * registerObserver caches the context and watches that setting's URI. On a change, the proxy
 * observer recomputes the state on the main looper and passes it to the current listener.
 * unregisterObserver stops watching and drops the listener.
 */
package com.vivo.ai.gpt.kit.core.manager

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.AppInfoUtils
import com.vivo.ai.gpt.kit.websocket.IAgentSwitchObserver

object AgentSwitchManager {
    private var observer: IAgentSwitchObserver? = null
    private var cachedAppContext: Context? = null

    /**
     * Defaults to enabled: the setting is read only when both metadata flags are true, and a
     * missing setting counts as 1. Example: both flags true and a status of 0 gives false, while
     * either flag being false gives true whatever the setting holds.
     */
    fun isAgentSwitchEnabled(appContext: Context): Boolean {
        var isClose = true
        if (appContext.applicationContext != null) {
            val isSupportNotice =
                AppInfoUtils.getMetaDataBool(appContext.applicationContext, "com.vivo.ai.gptagent",
                    "com.vivo.ai.gptagent.support.privacy.notice")
            val isSwitch =
                AppInfoUtils.getMetaDataBool(appContext.applicationContext, "com.vivo.aiengine",
                    "com.vivo.aiengine.support.switch.gptagent")

            if (isSupportNotice && isSwitch) {
                val status =
                    Settings.Secure.getInt(appContext.applicationContext.contentResolver, "setupwizard_gptagent_status", 1)
                isClose = status != 0
            }
        }

        return isClose
    }

    private val agentSwitchObserverProxy = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            // agent switch mode changed, notify upper event-listener
            val appContext = cachedAppContext
            if (appContext == null) {
                KitLogUtils.error(
                    "AgentSwitchManager",
                    "agentSwitchEnable changed, however cachedAppContext is null"
                )
                return
            }
            val isAgentSwitchEnabled = isAgentSwitchEnabled(appContext)
            KitLogUtils.info(
                "AgentSwitchManager",
                "agentSwitchEnable changed, $isAgentSwitchEnabled"
            )
            observer?.onChange(isAgentSwitchEnabled)
        }
    }

    /**
     * The ContentObserver is registered only while no listener is held. A second call just swaps
     * in the new listener, so repeated calls do not register twice.
     */
    fun registerObserver(appContext: Context, observer: IAgentSwitchObserver) {
        // register the ContentObserver only once
        if (this.observer == null) {
            cachedAppContext = appContext
            if (appContext.applicationContext != null) {
                val resolver = appContext.applicationContext.contentResolver
                val uri = Settings.Secure.getUriFor("setupwizard_gptagent_status")
                resolver.registerContentObserver(uri, false, agentSwitchObserverProxy)
            }
        }
        this.observer = observer
    }

    /**
     * Unregisters only when a listener is held, which matches the condition in registerObserver.
     * cachedAppContext keeps its value.
     */
    fun unregisterObserver(appContext: Context) {
        // unregister the ContentObserver if needed
        if (observer != null && appContext.applicationContext != null) {
            val resolver = appContext.applicationContext.contentResolver
            resolver.unregisterContentObserver(agentSwitchObserverProxy)
        }
        observer = null
    }
}
