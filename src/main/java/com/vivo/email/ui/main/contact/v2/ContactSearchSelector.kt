/*
 * Highlights the row in a contact search result list that matches a Contact passed in a Bundle.
 * onSelect decodes the contact and scans the ContactFragmentAdapter items for the first matching
 * ContactItem. It stores that list index in selectIndex and uses it directly as the adapter
 * position, with no header offset. Rows on screen are refreshed through notifyItemChanged with a
 * select or unselect payload. bindItem sets each holder's selected state from selectIndex, which
 * also covers rows bound later.
 */
package com.vivo.email.ui.main.contact.v2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.vivo.email.data.bean.item.ContactItem
import com.vivo.email.data.bean.item.ContactListItem
import com.vivo.email.ui.main.RecyclerViewSelectorImpl
import com.vivo.email.ui.main.contact.ContactFragmentAdapter

class ContactSearchSelector(mRecyclerView: RecyclerView) : RecyclerViewSelectorImpl(mRecyclerView) {

    /**
     * Adapter position of the highlighted row, or -1 when there is none.
     */
    private var selectIndex: Int = -1

    override fun clearSelection() {
        recyclerView?.let { recyclerView ->
            if (selectIndex != -1 && recyclerView.adapter != null && recyclerView.adapter!!.itemCount > selectIndex) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (selectIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                    recyclerView.adapter!!.notifyItemChanged(selectIndex, "un_select_item")
                }
                // Reset whether or not the row was visible, since an off-screen row reads
                // selectIndex when it is bound.
                selectIndex = -1
            }
        }
    }

    override fun getSelectorName(): String {
        return "SELECT_NAME_CONTACT_FOR_SEARCH"
    }

    override fun onSelect(data: Bundle) {
        val contact: Contact? = IntentUtilities.getBundleValue(data, "SELECT_CONTACT_KEY", Contact::class.java, EmailApplication.getAppContext())
        recyclerView?.let { recyclerView ->
            if (contact == null || recyclerView.adapter == null || recyclerView.adapter !is ContactFragmentAdapter) {
                return
            }

            val adapter = recyclerView.adapter as ContactFragmentAdapter
            val items: List<ContactListItem>? = adapter.items
            if (items.isNullOrEmpty()) {
                return
            }
            // Reset before the scan, so a contact with no matching row leaves nothing selected.
            selectIndex = -1
            val size = items.size
            var index: Int
            for (i in 0 until size) {
                if (items[i] is ContactItem) {
                    index = i
                    val contactItem = items[i] as ContactItem
                    val itemContact = contactItem.contact
                    // Source 1 contacts match on unknownTime, others on source, account and lastChatTime
                    if (itemContact != null
                            && (contact.source == 1 && itemContact.unknownTime == contact.unknownTime || contact.source == itemContact.source
                                    && contact.accountKey == itemContact.accountKey && contact.lastChatTime == itemContact.lastChatTime)) {
                        selectIndex = index
                        break
                    }
                }
            }

            if (selectIndex != -1 && recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (selectIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                    recyclerView.adapter!!.notifyItemChanged(selectIndex, "select_item")
                }
            }
        }
    }

    fun bindItem(holder: RecyclerView.ViewHolder, position: Any) {
        if (position is Int) {
            EmailLog.e("ContactSearchSelector", "checkIfSelectItem mSelectIndex=%d  position=%d", selectIndex, position)
            // Setting false for non-matching positions also clears a recycled holder that last
            // showed the selected row.
            holder.itemView.isSelected = position == selectIndex
        }
    }

    companion object
}
