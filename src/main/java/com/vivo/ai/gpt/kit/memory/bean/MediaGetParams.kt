package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * Media index query: the ids of the indexes wanted.
 */
@Keep
class MediaGetParams : GetParams() {
    var ids: List<String>? = null

    override fun toString() = "MediaGetParams(ids=$ids)"
}
