/*
 * Feeds a RecyclerView with rows from contactItems. onCreateViewHolder inflates one
 * ContactListContactItemV1Binding per row, and onBindViewHolder hands the adapter's context, the
 * row position and the listener to VipContactViewHolder.bind. Each bind shows a display string,
 * hides the VIP tag, sets the divider, loads the avatar through loadAvatar and sends clicks back
 * to the listener.
 */
package com.vivo.email.ui.main.contact.vip

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.email.databinding.ContactListContactItemV1Binding
import com.android.email.utils.CardHelper
import com.android.emailcommon.provider.Contact
import com.android.mail.bitmap.ContactDrawable
import com.vivo.email.data.bean.item.ContactItem
import com.vivo.email.data.bean.item.ContactListItem
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.ui.main.contact.ContactFragmentAdapterV1
import com.vivo.email.util.OsProperties

class VipContactFragmentAdapter(
    private val context: Context?,
    vipContactDatas: List<ContactListItem>,
    private val onItemClickListener: ContactFragmentAdapterV1.OnItemClickListener
) : RecyclerView.Adapter<VipContactFragmentAdapter.VipContactViewHolder>() {
    private val tag = "VipContactFragmentAdapter"

    /**
     * Can only be replaced from inside this class. getItemCount, bind and the last-row divider
     * check all read this same list.
     */
    var contactItems: List<ContactListItem> = vipContactDatas
        private set

    companion object {
        /**
         * Builds the row's ContactDrawable in a fixed order. First the avatar property access
         * configures it, then its bounds are set to the icon's current width and height. It is
         * then bound to the name and address, attached to the icon view and loaded. The context
         * must not be null.
         */
        fun loadAvatar(
            context: Context?, binding: ContactListContactItemV1Binding,
            displayName: String, address: String
        ) {
            val drawable =
                ContactDrawable(context!!.resources)
            AppDataFactory.avatarPropertyAccess.bindAvatarDrawable(drawable)
            drawable.setBounds(
                0, 0,
                binding.icon.width,
                binding.icon.height
            )
            drawable.bind(displayName, address, false)
            drawable.attachTo(context, binding.icon)
            drawable.load()
        }
    }

    inner class VipContactViewHolder(private val binding: ContactListContactItemV1Binding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            context: Context?, position: Int,
            onItemClickListener: ContactFragmentAdapterV1.OnItemClickListener
        ) {
            // The divider is changed only on OS 15 or later and only when a context is present. It
            // is hidden on the last row: with 3 items, position 2 gets GONE and positions 0 and 1
            // get VISIBLE.
            if (OsProperties.isOs15OrLater() && context != null) {
                CardHelper.setViewVisibility(
                    context,
                    if (position + 1 == contactItems.size) View.GONE else View.VISIBLE,
                    binding.itemDivider
                )
            }
            val contactListItem: ContactListItem = contactItems[position]

            binding.root.tag = "IsContactView"
            //姓名
            val contact: Contact = (contactListItem as ContactItem).contact
            val addressList = contact.emailAddresses
            // The display text uses the contact name first, then the first email address, then
            // empty text. A contact with no name and two addresses shows the first address.
            val display = if (contact.name != null) {
                contact.name
            } else if (addressList.isEmpty()) {
                ""
            } else {
                addressList[0]
            }
            var layoutParams1 = binding.name.layoutParams as RelativeLayout.LayoutParams
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL)
            binding.name.layoutParams = layoutParams1
            binding.name.text = display

            // The VIP tag is hidden on every bind, so a recycled row never keeps it.
            binding.vipTag.visibility = View.GONE
            //头像
            if (addressList.isNotEmpty() && !TextUtils.isEmpty(addressList[0])) {
                // The avatar loads only when the first address is non-empty. Here the context is
                // asserted non-null.
                Companion.loadAvatar(context!!, binding, display, addressList[0])
            }


            // A click passes the row's Contact and the fixed value 8 to the listener.
            binding.root.setOnClickListener {
                onItemClickListener.onItemClick(
                    contact, 8
                )
            }

        }
    }

    override fun onBindViewHolder(holder: VipContactViewHolder, position: Int) {
        holder.bind(context, position, onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipContactViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ContactListContactItemV1Binding.inflate(inflater, parent, false)
        return VipContactViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return contactItems.size
    }
}
