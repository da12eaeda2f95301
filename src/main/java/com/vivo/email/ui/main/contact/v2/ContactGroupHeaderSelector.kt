/*
 * Keeps a selected or unselected flag for one header row of a contact list, whose kind is set by
 * itemType ("vip_head" or "group_head"). onSelect and clearSelection flip the flag and ask
 * ContactFragmentAdapterV1 where that header sits. They then send a "select_item" or
 * "un_select_item" payload change, but only when that position is on screen. bindItem copies the
 * flag onto the header view holder, so a header bound later shows the current state.
 */
package com.vivo.email.ui.main.contact.v2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.email.ui.main.RecyclerViewSelectorImpl
import com.vivo.email.ui.main.contact.ContactFragmentAdapterV1

class ContactGroupHeaderSelector(private var itemType: String, mRecyclerView: RecyclerView) : RecyclerViewSelectorImpl(mRecyclerView) {
    /**
     * True from an onSelect until the next clearSelection; a repeated call of either does nothing,
     * because each checks this flag before acting.
     */
    private var selected = false

    override fun clearSelection() {
        recyclerView?.let {
            val adapter = it.adapter
            adapter?.let {
                if (selected) {
                    selected = false
                    val headerPosition: Int = (adapter as ContactFragmentAdapterV1).indexOfHeader(itemType)
                    if (recyclerView?.layoutManager is LinearLayoutManager && headerPosition != -1) {
                        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // The flag has already changed even when no notify follows: with rows
                        // 3..10 visible and the header at 0, nothing is redrawn now, and the
                        // header reads the flag when it is next bound.
                        if (headerPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                            adapter.notifyItemChanged(headerPosition, "un_select_item")
                        }
                    }
                }
            }
        }
    }

    /**
     * Any itemType other than "vip_head" yields the group name, so the "group_head" branch returns
     * the same as the default.
     */
    override fun getSelectorName(): String {
        var name = "SELECT_NAME_CONTACT_GROUP"
        when (itemType) {
            "vip_head" -> {
                name = "SELECT_NAME_CONTACT_VIP"
            }
            "group_head" -> {
                name = "SELECT_NAME_CONTACT_GROUP"
            }
        }
        return name
    }

    /**
     * The Bundle is not read; the header kind fixed at construction is what gets selected.
     */
    override fun onSelect(data: Bundle) {
        recyclerView?.let {
            val adapter = it.adapter
            adapter?.let {
                if (!selected) {
                    selected = true
                    val headerPosition: Int = (adapter as ContactFragmentAdapterV1).indexOfHeader(itemType)
                    if (recyclerView?.layoutManager is LinearLayoutManager && headerPosition != -1) {
                        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        if (headerPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                            adapter.notifyItemChanged(headerPosition, "select_item")
                        }
                    }
                }
            }
        }
    }

    /**
     * Every kind other than "vip_head" is cast to HeaderViewHolder, so the holder passed in must
     * match the kind this selector was built for.
     */
    fun bindItem(viewHolder: RecyclerView.ViewHolder, itemData: Any) {
        when (itemType) {
            "vip_head" -> {
                (viewHolder as ContactFragmentAdapterV1.HeaderVipViewHolder).setHeaderSelected(selected)
            }
            "group_head" -> {
                (viewHolder as ContactFragmentAdapterV1.HeaderViewHolder).setHeaderSelected(selected)
            }
            else -> {
                (viewHolder as ContactFragmentAdapterV1.HeaderViewHolder).setHeaderSelected(selected)
            }
        }
    }

    companion object
}
