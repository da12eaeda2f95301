/*
 * Highlights the row in the main contact list that matches a Contact passed in a Bundle. onSelect
 * decodes the contact and finds the first matching ContactItem in the ContactFragmentAdapterV1
 * contactListItems. It turns that list index into an adapter position by adding the adapter's
 * header count. Rows on screen are refreshed with a select or unselect payload through
 * notifyItemChanged. bindItem sets each holder's selected state from the stored position, so rows
 * bound later match it.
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
import com.vivo.email.ui.main.contact.ContactFragmentAdapterV1

class ContactViewSelector(mRecyclerView: RecyclerView) : RecyclerViewSelectorImpl(mRecyclerView) {

    /**
     * Adapter position of the highlighted row, with header rows counted; -1 when there is none.
     */
    private var selectIndex: Int = -1

    override fun clearSelection() {
        recyclerView?.let { recyclerView ->
            if (selectIndex != -1 && recyclerView.adapter != null) {
                // A position at or past itemCount is left stored, and nothing is notified.
                if (recyclerView.adapter!!.itemCount > selectIndex) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (selectIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                        recyclerView.adapter!!.notifyItemChanged(selectIndex, "un_select_item")
                    }
                    selectIndex = -1
                }
            }
        }
    }

    override fun getSelectorName(): String {
        return "SELECT_NAME_CONTACT"
    }

    override fun onSelect(data: Bundle) {
        val contact: Contact? = IntentUtilities.getBundleValue(data, "SELECT_CONTACT_KEY", Contact::class.java, EmailApplication.getAppContext())
        recyclerView?.let { recyclerView ->
            if (contact == null || recyclerView.adapter == null || recyclerView.adapter !is ContactFragmentAdapterV1) {
                return
            }

            val adapter = recyclerView.adapter as ContactFragmentAdapterV1
            val items: List<ContactListItem>? = adapter.contactListItems
            if (items.isNullOrEmpty()) {
                return
            }

            // Source 1 contacts match on unknownTime, others on source, account and lastChatTime
            val index: Int = items.indexOfFirst {
                if (it is ContactItem) {
                    val itemContact = it.contact
                    itemContact != null
                            && (contact.source == 1 && itemContact.unknownTime == contact.unknownTime || contact.source == itemContact.source
                            && contact.accountKey == itemContact.accountKey && contact.lastChatTime == itemContact.lastChatTime)
                } else {
                    false
                }
            }

            // When nothing matches, selectIndex is not reset and keeps its previous value.
            if (index != -1) {
                // contactListItems holds no header rows, so with headerCount 2 and a match at list
                // index 3 the adapter position is 5.
                selectIndex = index + adapter.headerCount
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (selectIndex in firstVisibleItemPosition..lastVisibleItemPosition) {
                        recyclerView.adapter!!.notifyItemChanged(selectIndex, "select_item")
                    }
                }
            }
        }
    }

    fun bindItem(holder: RecyclerView.ViewHolder, position: Any) {
        if (position is Int) {
            EmailLog.e("ContactViewSelector", "checkIfSelectItem mSelectIndex=%d  position=%d", selectIndex, position)
            // A non-Int position leaves the holder's selected state as it was; false on a mismatch
            // clears a recycled holder.
            holder.itemView.isSelected = position == selectIndex
        }
    }

    companion object
}
