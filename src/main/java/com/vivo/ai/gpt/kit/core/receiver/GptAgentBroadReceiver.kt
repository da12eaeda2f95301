/*
 * Takes the connection broadcast and passes its "data" Bundle to GPTKit.onAgentMessage with code
 * 2. It does this only when the intent is non-null, names an explicit target package, and that
 * package is this app's own.
 */
package com.vivo.ai.gpt.kit.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

class GptAgentBroadReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "GptAgentBroadReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.i(TAG, "onReceive")
        if (intent == null) {
            LogUtils.w(TAG, "intent = null")
            return;
        }

        val targetPkg = intent.`package`
        LogUtils.i(TAG, "intent.package = $targetPkg")
        if (targetPkg == null) {
            return
        }
        // A null context gives a null packageName, which never equals the non-null targetPkg, so
        // the broadcast is dropped. Other actions are also ignored without a log.
        val action = intent.action
        if ("com.vivo.ai.gptagent.intent.action.CONNECTION" == action &&
            targetPkg == context?.packageName
        ) {
            val bundle = intent.getBundleExtra("data")
            if (bundle != null) {
                // The first argument 2 marks the broadcast path, while GptKitService passes 1 for
                // messages arriving by binder.
                GPTKit.instance.onAgentMessage(2, bundle)
            } else {
                LogUtils.w(TAG, "bundle data = null")
            }
        }
    }
}
