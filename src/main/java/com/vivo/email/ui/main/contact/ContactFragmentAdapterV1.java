/*
 * Feeds a RecyclerView with a contacts screen: a run of header rows, then one row per entry of the
 * caller's ContactListItem list. headerTypes holds the header keys in display order and drives
 * both getItemViewType and the offset that turns an adapter position into a list index. On OS 13
 * builds, three view selectors registered with ViewSelectorManager reapply selection state on bind
 * and on attach, while payload binds carrying select_item or un_select_item flip only the selected
 * flag. Contact clicks go out through OnItemClickListener; header clicks go through one shared
 * View.OnClickListener, and each header row tags the clicked view with its key first.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ContactListContactItemV1Binding;
import com.android.email.databinding.ContactListHeaderItemBinding;
import com.android.email.databinding.RecentContactsHeaderLayoutBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.contact.v2.ContactGroupHeaderSelector;
import com.vivo.email.ui.main.contact.v2.ContactViewSelector;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactFragmentAdapterV1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference from the constructor; positions past the headers index into it, so
     * whoever changes it must also notify this adapter.
     */
    final private List<ContactListItem> contactListItems;
    final private Context context;
    private OnItemClickListener itemClickListener;

    private View.OnClickListener headerClickListener;

    private ContactViewSelector contactViewSelector;

    /**
     * Created by the first recent-header bind and reused after that; while it is still null,
     * setRecentContactsHeaderEnabled does nothing.
     */
    private RecentContactsHeaderAdapter recentContactsAdapter;

    private ContactGroupHeaderSelector vipHeaderSelector;
    private ContactGroupHeaderSelector groupHeaderSelector;
    //header 信息
    private final List<String> headerTypes = new ArrayList<>();
    //最近条目信息
    private List<Contact> recentContacts;

    public ContactFragmentAdapterV1(Context context, List<ContactListItem> contactListItems, RecyclerView recyclerView) {
        this.context = context;
        this.contactListItems = contactListItems;
        // Header order starts as optional vip_head followed by group_head; setRecentContacts may
        // later put recent_content in front of both.
        if (EmailOsProperties.isSupportVipContact()) {
            headerTypes.add("vip_head");
        }
        headerTypes.add("group_head");

        // The selectors exist only on OS 13 builds; elsewhere the three selector fields stay null,
        // and the bind paths check for that.
        if (OsProperties.isOs13Supported()) {
            this.contactViewSelector = new ContactViewSelector(recyclerView);
            this.vipHeaderSelector = new ContactGroupHeaderSelector("vip_head", recyclerView);
            this.groupHeaderSelector = new ContactGroupHeaderSelector("group_head", recyclerView);
            ViewSelectorManager.forModel("contactV2").register(contactViewSelector);
            ViewSelectorManager.forModel("contactV2").register(vipHeaderSelector);
            ViewSelectorManager.forModel("contactV2").register(groupHeaderSelector);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the header count map to header kinds, the rest to contacts. Example:
        // headers [recent_content, vip_head, group_head] give 0 recent, 1 VIP, 2 group, and 3 or
        // more contact.
        if (headerTypes.size() <= 0 || position >= headerTypes.size()) {
            return ViewType.VIEW_TYPE_ITEMVIEW_CONTACT;
        }
        switch (headerTypes.get(position)) {
            case "recent_content":
                return ViewType.VIEW_TYPE_ITEMVIEW_RECENT_HEADER;
            case "vip_head":
                return ViewType.VIEW_TYPE_ITEMVIEW_HEADER_VIP;
            case "group_head":
                return ViewType.VIEW_TYPE_ITEMVIEW_HEADER;
            // Any unknown key falls back to the plain group header type.
            default:
                return ViewType.VIEW_TYPE_ITEMVIEW_HEADER;
        }
    }

    public List<ContactListItem> getContactListItems() {
        return contactListItems;
    }

    /**
     * Number of header rows ahead of the first contact; a contact's list index is its adapter
     * position minus this count.
     */
    public int getHeaderCount() {
        return headerTypes == null ? 0 : headerTypes.size();
    }

    @Override
    public int getItemCount() {
        // A null contact list still shows the header rows.
        return contactListItems != null ? contactListItems.size() + headerTypes.size() : headerTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Full bind: header rows take selection state from their selector, while contact rows and
        // the recent row fill in their own views.
        if (holder instanceof HeaderViewHolder) {
            if (groupHeaderSelector!= null) {
                groupHeaderSelector.bindItem(holder, pos);
            }
        } else if (holder instanceof ContactFragmentAdapterV1.ContactViewHolder) {
            ((ContactViewHolder) holder).bindContact(pos);
        } else if (holder instanceof RecentContactHeaderViewHolder) {
            ((RecentContactHeaderViewHolder) holder).bindRecentContacts();
        } else if (holder instanceof HeaderVipViewHolder) {
            if (groupHeaderSelector != null) {
                vipHeaderSelector.bindItem(holder, pos);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Group and VIP headers inflate the same header layout and differ only in what their
        // holders set on it; every type not matched here becomes a contact row.
        if (i == ViewType.VIEW_TYPE_ITEMVIEW_RECENT_HEADER) {
            return new RecentContactHeaderViewHolder(RecentContactsHeaderLayoutBinding.inflate(LayoutInflater.from(context), viewGroup, false));
        }
        if (i == ViewType.VIEW_TYPE_ITEMVIEW_HEADER) {
            return new ContactFragmentAdapterV1.HeaderViewHolder(ContactListHeaderItemBinding.inflate(LayoutInflater.from(context), viewGroup, false));
        } else if (i == ViewType.VIEW_TYPE_ITEMVIEW_HEADER_VIP) {
            return new ContactFragmentAdapterV1.HeaderVipViewHolder(ContactListHeaderItemBinding.inflate(LayoutInflater.from(context), viewGroup, false));
        } else {
            return new ContactFragmentAdapterV1.ContactViewHolder(ContactListContactItemV1Binding.inflate(LayoutInflater.from(context), viewGroup, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Selection is reapplied each time a contact or group header row attaches, not only on
        // bind. getAdapterPosition is negative when the row has no current position, and such rows
        // are skipped.
        if (OsProperties.isOs13Supported()) {
            if (holder instanceof ContactFragmentAdapterV1.ContactViewHolder && contactViewSelector != null) {
                int position = holder.getAdapterPosition();
                if (position >= 0) {
                    contactViewSelector.bindItem(holder, position);
                }
            } else if (holder instanceof ContactFragmentAdapterV1.HeaderViewHolder && groupHeaderSelector != null) {
                int position = holder.getAdapterPosition();
                if (groupHeaderSelector != null && position >= 0) {
                    groupHeaderSelector.bindItem(holder, position);
                }
            }
        }
    }

    /**
     * Forwards split mode to the horizontal recent-contacts adapter.
     */
    public void setRecentContactsHeaderEnabled(boolean v) {
        if (recentContactsAdapter != null) {
            recentContactsAdapter.setSplitMode(v);
        }
    }

    /**
     * Builds a new ContactDrawable on every call, sized to the icon view's current width and
     * height and keyed by the shown name and the email address. AppDataFactory's avatar properties
     * are applied before the bind.
     */
    private void bindContactDrawable(ContactListContactItemV1Binding binding, String senderName, String email) {
        ContactDrawable contactDrawable = new ContactDrawable(context.getResources());
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(contactDrawable);
        contactDrawable.setBounds(0, 0, binding.icon.getWidth(), binding.icon.getHeight());
        contactDrawable.bind(senderName, email, false);
        contactDrawable.attachToView(context, binding.icon);
        contactDrawable.refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Keeps recent_content at index 0 whenever the list is non-empty and removes it otherwise, so
     * remove(0) depends on that slot. Nothing is notified here. Example: [vip_head, group_head]
     * becomes [recent_content, vip_head, group_head], and the first contact moves from position 2
     * to 3 once the caller refreshes.
     */
    public void setRecentContacts(List<Contact> recentContacts) {
        this.recentContacts = recentContacts;
        if (recentContacts != null && recentContacts.size() > 0) {
            if (!headerTypes.contains("recent_content")) {
                headerTypes.add(0, "recent_content");
            }
        } else {
            if (headerTypes.contains("recent_content")) {
                headerTypes.remove(0);
            }
        }
    }


    /**
     * Returns -1 when that header is not currently shown.
     */
    public int indexOfHeader(String viewType) {
        return headerTypes == null ? -1 : headerTypes.indexOf(viewType);
    }

    public void setOnHeaderClickListener(View.OnClickListener listener) {
        this.headerClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only the last payload is checked, through its toString. A contact row marks its whole
        // itemView, while a header row marks only its inner group item.
        if (payloads != null && payloads.size() > 0 && "select_item".equals(payloads.get(payloads.size() - 1).toString())) {
            EmailLog.e("ContactFragmentAdapterV1", "select_contact position %d", position);
            if (holder instanceof ContactViewHolder) {
                holder.itemView.setSelected(true);
            } else if (holder instanceof HeaderViewHolder){
                ((HeaderViewHolder)holder).setHeaderSelected(true);
            } else if (holder instanceof HeaderVipViewHolder) {
                ((HeaderVipViewHolder)holder).setHeaderSelected(true);
            }
        } else if (payloads != null && payloads.size() > 0 && "un_select_item".equals(payloads.get(payloads.size() - 1).toString())) {
            EmailLog.e("ContactFragmentAdapterV1", "unselect_contact position %d", position);
            if (holder instanceof ContactViewHolder) {
                holder.itemView.setSelected(false);
            } else if (holder instanceof HeaderViewHolder){
                ((HeaderViewHolder)holder).setHeaderSelected(false);
            } else if (holder instanceof HeaderVipViewHolder) {
                ((HeaderVipViewHolder)holder).setHeaderSelected(false);
            }

        } else {
            // Any other payload, or none, falls through to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    /**
     * The position argument is set by the caller. The recent strip passes 1, and list rows pass 2
     * on OS 13 builds and 6 otherwise.
     */
    public interface OnItemClickListener {
        void onItemClick(Contact contact, int position);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        final ContactListContactItemV1Binding binding;

        ContactViewHolder(ContactListContactItemV1Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            itemView.setTag("IsContactView");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Layout position minus the current header count gives the list index; for
                        // example, layout position 4 with three headers reads item 1. The cast
                        // requires a ContactItem at that index.
                        int pos = getLayoutPosition() - headerTypes.size();
                        Contact contact = ((ContactItem) contactListItems.get(pos)).getContact();
                        itemClickListener.onItemClick(contact, OsProperties.isOs13Supported() ? 2 : 6);
                    }
                }
            });

        }


        public void bindContact(int position) {
            // Same offset as the click handler. Example: position 5 with two headers binds item 3.
            int idx = position - getHeaderCount();
            Contact contact = ((ContactItem) contactListItems.get(idx)).getContact();
            List<String> emailAddresses = contact.getEmailAddresses();
            final String contactNameOrAddress;
            // A null name falls back to the first email address, or to empty text when the contact
            // has none.
            if (contact.getName() != null) {
                contactNameOrAddress = contact.getName();
            } else {
                contactNameOrAddress = emailAddresses.isEmpty() ? "" : emailAddresses.get(0);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.name.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            binding.name.setLayoutParams(layoutParams);
            binding.name.setText(contactNameOrAddress);
            ViewProperties.resetNightMode(binding.vipTag);
            Rom13FontWeightManager.getInstance().applyFontWeight(binding.vipTag, context.getResources().getInteger(R.integer.os_2_0_text_weight_90));
            // The VIP tag shows only when the platform supports VIP and the contact is flagged
            // isVip.
            binding.vipTag.setVisibility(EmailOsProperties.isSupportVip() && contact.isVip ? View.VISIBLE : View.GONE);

            // Cleared first so a recycled row does not keep the previous contact's avatar when
            // this contact has no usable email.
            binding.icon.setImageDrawable(null);
            if (!emailAddresses.isEmpty()) {
                String email = emailAddresses.get(0);
                if (!TextUtils.isEmpty(email)) {
                    bindContactDrawable(binding, contactNameOrAddress, email);
                }
            }

            if (OsProperties.isOs13Supported() && contactViewSelector != null) {
                contactViewSelector.bindItem(this, position);
            }
            if (OsProperties.isOs15OrLater()) {
                // The last row (idx + 1 equals the list size) hides its divider and gets 12dp
                // corners; every other row shows the divider and gets square corners. With 10
                // items, only idx 9 is styled as last.
                CardHelper.setViewVisibility(binding.getRoot().getContext(), idx + 1 == contactListItems.size() ? View.GONE : View.VISIBLE, binding.itemDivider);
                // dp转px
                int viewOutlineLevel = VPixelUtils.dp2Px(12.0F);
                //设置圆角
                CardHelper.setViewRadiusLevel(idx + 1 == contactListItems.size() ? viewOutlineLevel : 0, binding.getRoot());
            }
        }
    }

    class RecentContactHeaderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private RecentContactsHeaderAdapter.RecentContactHeaderItemClick itemClick;

        public RecentContactHeaderViewHolder(RecentContactsHeaderLayoutBinding binding) {
            super(binding.getRoot());
            recyclerView = binding.recentContactsRv;
            // On OS 15 or later, the inner list gets a 12dp outline and the separator line is
            // hidden.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(12.0F), recyclerView);
                binding.recentLineView.setVisibility(View.GONE);
            }
            // Taps in the horizontal strip reach the same itemClickListener as list rows, with
            // position argument 1.
            itemClick = new RecentContactsHeaderAdapter.RecentContactHeaderItemClick() {
                @Override
                public void onContactClick(Contact contact) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(contact, 1);
                    }
                }
            };
            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(binding.recentLineView);
            }
        }

        public void bindRecentContacts() {
            // The shared nested adapter is reused only if this holder's list already has an
            // adapter. Otherwise a new one is built on this holder's list with a horizontal
            // LinearLayoutManager, and it replaces the shared field.
            if (recentContactsAdapter != null && recyclerView.getAdapter() != null) {
                recentContactsAdapter.setContacts(recentContacts);
                recentContactsAdapter.notifyDataSetChanged();
            } else {
                recentContactsAdapter = new RecentContactsHeaderAdapter(context, recentContacts, recyclerView);
                recentContactsAdapter.setItemClickListener(itemClick);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(recentContactsAdapter);
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ContactListHeaderItemBinding binding;

        HeaderViewHolder(ContactListHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(binding.imgContactItemIcon);
                ViewProperties.resetNightMode(binding.headerLineView);
            }
            // Corners round to 12dp only when this group header is the sole header, with no VIP
            // header support and no recent contacts at creation time. A holder that already exists
            // is not restyled when recentContacts changes later.
            if (OsProperties.isOs15OrLater()) {
                //设置圆角
                if (!EmailOsProperties.isSupportVipContact() &&
                    VCollectionUtils.isEmpty(recentContacts)) {
                    CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(12.0F), binding.getRoot());
                } else {
                    CardHelper.setViewOutlineLevel(0, binding.getRoot());
                }
                //设置间距
                CardHelper.setViewBounds(VPixelUtils.dp2Px(72.0F), 0, VPixelUtils.dp2Px(30.0F), VPixelUtils.dp2Px(16.0F), binding.headerLineView);
            }
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.clContactGroupItem);
            if (OsProperties.isOs13OrLater()) {
                binding.imgContactItemIcon.setImageResource(R.drawable.ic_contact_list_header_group);
            } else {
                binding.imgContactItemIcon.setImageResource(R.drawable.ic_group);
            }
            binding.tvGroup.setText(context.getResources().getString(R.string.contact_group));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerClickListener != null) {
                        // The key tag lets the shared header listener tell the group header from
                        // the VIP header.
                        view.setTag("group_head");
                        headerClickListener.onClick(view);
                    }

                }
            });
        }

        public void setHeaderSelected(boolean selected) {
            binding.clContactGroupItem.setSelected(selected);
        }
    }

    public class HeaderVipViewHolder extends RecyclerView.ViewHolder {
        private ContactListHeaderItemBinding binding;

        HeaderVipViewHolder(ContactListHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // On OS 15 or later the VIP header gets 28dp corners and an inset separator; on older
            // builds the separator is hidden.
            if (OsProperties.isOs15OrLater()) {
                // 设置圆角
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(28.0F), binding.getRoot());
                //设置间距
                CardHelper.setViewBounds(VPixelUtils.dp2Px(72.0F), 0, VPixelUtils.dp2Px(30.0F), 0, binding.headerLineView);
            } else {
                binding.headerLineView.setVisibility(View.GONE);
            }
            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(binding.imgContactItemIcon);
                ViewProperties.resetNightMode(binding.headerLineView);
            }
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.clContactGroupItem);
            binding.imgContactItemIcon.setImageResource(R.drawable.vip_member);
            binding.tvGroup.setText(context.getResources().getString(R.string.vip_contact));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerClickListener != null) {
                        // Tagged vip_head for the shared header listener.
                        view.setTag("vip_head");
                        headerClickListener.onClick(view);
                    }

                }
            });
        }

        public void setHeaderSelected(boolean selected) {
            binding.clContactGroupItem.setSelected(selected);
        }
    }

    /**
     * RecyclerView pools holders by these ids, so each header kind and the contact row need
     * distinct values.
     */
    private static class ViewType {
        static final int VIEW_TYPE_ITEMVIEW_HEADER = 0;
        static final int VIEW_TYPE_ITEMVIEW_HEADER_VIP = 4;
        static final int VIEW_TYPE_ITEMVIEW_CONTACT = 1;
        static final int VIEW_TYPE_ITEMVIEW_RECENT_HEADER = 3;
    }
}
