/*
 * Pairs a flag with a drawable resource id and an optional label, and loads the drawable through
 * Context.getDrawable. Two icons are equal when their flag and resource id match, whatever their
 * labels.
 */
package com.vivo.email.content

import android.content.Context
import android.graphics.drawable.Drawable

class FileIcon(val flag: Int, val iconRes: Int) {

    companion object

    var label: String? = null

    fun loadDrawable(context: Context): Drawable? {
        // Context.getDrawable throws Resources.NotFoundException for an unknown id.
        return context.getDrawable(iconRes)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileIcon) return false

        if (flag != other.flag) return false
        if (iconRes != other.iconRes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = flag.hashCode()
        result = 31 * result + iconRes.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileIcon(flag=$flag, iconRes=$iconRes)"
    }
}
