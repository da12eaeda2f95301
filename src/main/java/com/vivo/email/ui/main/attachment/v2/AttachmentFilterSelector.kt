/*
 * Keeps the selected filter type for the filter list and marks the matching row as selected.
 */
package com.vivo.email.ui.main.attachment.v2

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.vivo.email.ui.main.RecyclerViewSelectorImpl

class AttachmentFilterSelector(mRecyclerView: RecyclerView) : RecyclerViewSelectorImpl(mRecyclerView) {
    override fun getSelectorName(): String = "attachment_filter_selector"

    override fun onSelect(data: Bundle) {
        clearSelection()
        (recyclerView.adapter as? AttachmentFilterAdapter)?.let {
            // A bundle without filterType falls back to 1. If no entry matches, targetPos is -1
            // and no row is marked, but the state still stores the type.
            val targetFilterType = data.getInt("filterType", 1)
            val targetPos = it.mAttachmentFilterTypeItem.indexOfFirst { entry -> entry.filterType == targetFilterType }

            setStateValue(targetFilterType)

            recyclerView.findViewHolderForAdapterPosition(targetPos)?.itemView?.isSelected = true
        }
    }

    fun refreshSelected(viewHolder: RecyclerView.ViewHolder, itemData: Any) {
        viewHolder.itemView.isSelected = itemData == state
    }

    companion object
}
