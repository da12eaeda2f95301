/*
 * Holds the kit parameter map for the whole process. setParams keeps the caller's map by
 * reference, so later changes to that map show through getParams.
 */
package com.vivo.ai.gpt.kit.core

class KitConfig private constructor() {
    companion object {
        private var params: HashMap<String, String> = HashMap()
        val instance = KitConfig()
    }

    fun getParams(): HashMap<String, String> {
        return params
    }

    fun setParams(kitParams: HashMap<String, String>) {
        KitConfig.params = kitParams
    }
}
