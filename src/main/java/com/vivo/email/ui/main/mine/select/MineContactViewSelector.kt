/*
 * Highlights a contact's row in the mine contact list. The contact arrives in the bundle and is
 * matched against the adapter's list. The row view at that position is then marked selected and
 * remembered, so clearSelection can unmark it.
 */
package com.vivo.email.ui.main.mine.select

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.emailcommon.provider.Contact
import com.vivo.email.ui.main.ViewSelectorManager
import com.vivo.email.ui.main.mine.MineContactAdapter

class MineContactViewSelector(private val recyclerView: RecyclerView) : ViewSelectorManager.IViewSelector {
    private var selectedView: View? = null

    override fun getSelectorName(): String {
        return "mine_contact"
    }

    override fun clearSelection() {
        selectedView?.isSelected = false
    }

    override fun onSelect(data: Bundle) {
        // A missing key or a null contact leaves the current selection unchanged.
        val contact = data.getParcelable<Contact>("selector_data_key")
        contact?.let {
            val adapter = recyclerView.adapter as MineContactAdapter
            val contacts = adapter.contacts
            // 类型为1时按标识匹配，否则按对象相等匹配
            val currentContact = contacts?.firstOrNull {
                if (contact.type == 1){
                    it.mId == contact.mId
                }else{
                    it == contact
                }
            }
            currentContact?.let {
                val index = adapter.contacts.indexOf(it)
                // findViewByPosition gives null when that row is not laid out, so an off-screen
                // contact stores null and a later clearSelection unmarks nothing.
                val result = recyclerView.layoutManager?.findViewByPosition(index)
                result?.isSelected = true
                selectedView = result
            }
        }
    }

    companion object {}
}
