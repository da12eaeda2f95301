/*
 * Highlights the entry in the recent-contacts header list that matches a Contact passed in a
 * Bundle. onSelect reads the contacts from RecentContactsHeaderAdapter and stores the index of the
 * first match in selectIndex. When that row is on screen, it is notified with a "select_item"
 * payload. clearSelection sends "un_select_item" and resets the index. bindItem applies the stored
 * index to each holder it receives, so entries bound after the change match it.
 */
package com.vivo.email.ui.main.contact.v2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.vivo.email.ui.main.RecyclerViewSelectorImpl
import com.vivo.email.ui.main.contact.RecentContactsHeaderAdapter

class RecentlyContactHeaderSelector(mRecyclerView: RecyclerView) : RecyclerViewSelectorImpl(mRecyclerView) {
    /**
     * Serves both as the index into getContacts() and as the adapter position, with no offset; -1
     * when there is none.
     */
    private var selectIndex: Int = -1

    override fun clearSelection() {
        recyclerView?.let { recyclerView ->
            val adapter = recyclerView.adapter
            adapter?.let {
                // An index at or past itemCount stays stored, and nothing is notified.
                if (selectIndex != -1 && selectIndex < adapter.itemCount) {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        if (selectIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                            recyclerView.adapter!!.notifyItemChanged(selectIndex, "un_select_item")
                        }
                    }
                    // Reset even when the row was off screen or the layout manager is not linear.
                    selectIndex = -1
                }
            }
        }
    }

    override fun getSelectorName(): String {
        return "SELECT_NAME_RECENTLY_CONTACT"
    }

    override fun onSelect(data: Bundle) {
        val contact: Contact? = IntentUtilities.getBundleValue(data, "SELECT_CONTACT_KEY", Contact::class.java, EmailApplication.getAppContext())
        val adapter = recyclerView?.adapter as RecentContactsHeaderAdapter

        val list = adapter.getContacts()
        if (list == null) {
            return
        }
        // Reset before the scan, so a contact with no match leaves nothing selected; a null list
        // returns earlier and keeps the old index.
        selectIndex = -1
        val size = list.size
        for (i in 0 until size) {
            // Source 1 contacts match on unknownTime, others on source, account and lastChatTime
            if ((contact!!.source == 1 && contact.unknownTime == list[i].unknownTime) || (contact.source == list[i].source
                        && contact.accountKey == list[i].accountKey && contact.lastChatTime == list[i].lastChatTime)) {
                selectIndex = i
                break
            }
        }

        if (selectIndex != -1 && recyclerView?.layoutManager is LinearLayoutManager) {
            val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            if (selectIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                recyclerView?.adapter!!.notifyItemChanged(selectIndex, "select_item")
            }
        }
    }

    fun bindItem(holder: RecyclerView.ViewHolder, position: Any) {
        if (position is Int) {
            EmailLog.e("ContactGroupHeaderSelector", "checkIfSelectItem mSelectIndex=%d  position=%d", selectIndex, position)
            // Non-matching positions are set to false, which also clears a recycled holder that
            // last showed the selected entry.
            holder.itemView.isSelected = position == selectIndex
        }
    }

    companion object
}
