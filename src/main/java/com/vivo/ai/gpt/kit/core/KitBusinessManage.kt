/*
 * Resolves the protocol version for the current request. It uses the parameter map given to
 * setCurrentParams and the versions registered per business name. Both are kept in companion
 * state, so they are shared across the whole process.
 */
package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.core.version.IBusinessProtocolVersion

class KitBusinessManage private constructor() {
    /**
     * A later registration under the same name replaces the earlier one.
     */
    fun registerBusiness(business: IBusinessProtocolVersion): KitBusinessManage {
        businessVersions[business.getName()] = business
        return this
    }

    /**
     * A non-empty protocolVersion parameter wins. Failing that, the version registered under
     * businessName is used (an absent name is looked up as the empty string). Otherwise the result
     * is "2.0". Example: businessName "x" registered with a null version yields "2.0".
     */
    val protocolVersion: String
        get() {
            //如果传递了协议版本号直接获取
            val version = protocolParams["protocolVersion"]
            if (!version.isNullOrEmpty()) {
                return version
            }
            //业务名对应的注册协议版本
            val versionI = businessVersions[protocolParams["businessName"] ?: ""]
            if (versionI != null) {
                val registeredVersion = versionI.getVersion()
                if (registeredVersion != null) {
                    return registeredVersion
                }
            }

            return "2.0"
        }

    fun setCurrentParams(currentMap: HashMap<String, String>): KitBusinessManage {
        protocolParams = currentMap
        return this
    }


    companion object {
        private var protocolParams = hashMapOf<String, String>()

        val instance = KitBusinessManage()



        private val businessVersions: HashMap<String, IBusinessProtocolVersion> = hashMapOf()
    }
}
