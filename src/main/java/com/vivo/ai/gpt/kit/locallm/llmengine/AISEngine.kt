/*
 * Makes sure the AIS SDK singleton exists, creating and initializing it with the app context when
 * fetching it fails or yields null, and then reports success.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.aisdk.AISdkManager

class AISEngine : ILMEngine {

    // 缓存的参数集合
    private var sharedParams = hashMapOf<String,String>()

    fun initAis(sharedKitParams: HashMap<String, String>,listener: InitListener?) : ILMEngine {
        sharedParams = sharedKitParams
        /** 获取单例 */
        var sdkManage: AISdkManager ? = null
        // A thrown exception is swallowed, so it leads to the same creation path as a null result.
        try {
             sdkManage = AISdkManager.getInstance() // 可能会抛出异常
        } catch (e: Exception) {
        }

        if (sdkManage == null) {
            /** 创建并初始化引擎 */
            AISdkManager.Builder().context(KitContext.appContext).init()
        }
        listener?.onSuccess()

        return this
    }

    override fun release() {

    }

    companion object {

    }
}
