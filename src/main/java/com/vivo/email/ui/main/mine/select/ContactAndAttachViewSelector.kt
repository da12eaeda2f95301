/*
 * Marks one fixed view as selected or unselected under a caller-given selector name. The bundle
 * passed to onSelect is ignored, so every selection just sets the target's selected state.
 */
package com.vivo.email.ui.main.mine.select

import android.os.Bundle
import android.view.View
import com.vivo.email.ui.main.ViewSelectorManager

class ContactAndAttachViewSelector(private val selectorName: String,private val target: View) : ViewSelectorManager.IViewSelector{
    override fun getSelectorName(): String {
        return selectorName
    }

    override fun clearSelection() {
        target.isSelected = false
    }

    override fun onSelect(data: Bundle) {
        target.isSelected = true
    }

    companion object {}
}
