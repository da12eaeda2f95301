package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * Base of the memory query bodies; each query type adds its own conditions.
 */
@Keep
open class GetParams {
    override fun toString() = "GetParams()"
}
