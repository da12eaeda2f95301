/*
 * Shows a RecyclerView list of alphabet index labels, contact rows and a trailing footer, all held
 * in one list of ContactListItem. getItemViewType maps each position to a type code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row, shifting
 * positions by the header count in modes 2 and 3. In those modes a contact row shows its address,
 * with the search keyword's match drawn in the theme color from offsets stored on each
 * ContactItem. The list is replaced, appended to or cleared through public methods, and an
 * optional ContactSearchSelector redraws selection state on bind and on attach.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ContactFootItemBinding;
import com.android.email.databinding.ContactListContactItemBinding;
import com.android.email.databinding.ContactListHeaderItemBinding;
import com.android.email.databinding.ContactListIndexItemBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactFootItem;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.IndexItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.contact.v2.ContactSearchSelector;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, inflation, avatars and starting the group screen, so every row depends
     * on it.
     */
    private final Context context;
    /**
     * Replaced wholesale by setItemsAndKeyword and changed in place by addItems, clearItems and
     * the footer methods.
     */
    private List<ContactListItem> items = new ArrayList<>();

    /**
     * Nothing in this class adds to it, so with the shown code every header offset below works out
     * to zero.
     */
    private final List<String> headers = new ArrayList<>();
    /**
     * Only the value "from_Contact_Page" lets the VIP tag appear on VIP contacts.
     */
    private String sourceTag;
    final ContactFragmentAdapter.OnItemClickListener clickListener;
    String searchKeyword;
    /**
     * Modes 2 and 3 show addresses with search highlighting, mode 1 centres the name with no
     * address, and other values leave the address view as inflated.
     */
    private final int listMode;
    /**
     * One instance is kept so removeFootItem can remove the same object that showFootItem added.
     */
    ContactFootItem footItem = null;
    private ContactSearchSelector searchSelector;
    /**
     * The theme color is read once here, so every highlighted name and address in this adapter
     * shares that color.
     */
    final ForegroundColorSpan highlightSpan;

    public ContactFragmentAdapter(Context context, int mode, ContactFragmentAdapter.OnItemClickListener listener) {
        this.context = context;
        this.listMode = mode;
        this.clickListener = listener;
        this.highlightSpan = new ForegroundColorSpan((AppThemeUtil.getThemeColor()));
    }

    /**
     * Builds a fresh ContactDrawable per bind, sized to the icon view's current width and height,
     * and lets it render the avatar from the name and address.
     */
    private void bindAvatar(ContactListContactItemBinding binding, String name, String address) {
        final Resources res = context.getResources();
        final ContactDrawable mContactDrawable = new ContactDrawable(res);
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(mContactDrawable);
        mContactDrawable.setBounds(0, 0, binding.icon.getWidth(), binding.icon.getHeight());
        mContactDrawable.bind(name, address, false);
        mContactDrawable.applyTo(context, binding.icon);
    }

    /**
     * The footer is added only when the list is empty, so it shows alone, for example while no
     * contacts are loaded; if items exist, only a refresh happens.
     */
    public synchronized void showFootItem() {
        if (null == footItem) {
            footItem = new ContactFootItem();
        }
        if (items.size() == 0) {
            items.add(footItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In modes 2 and 3 headers are left out of the count; otherwise, with 2 headers and 10
        // items the count is 12.
        int headerSize = 0;
        if (listMode == 2 || listMode == 3) {
            headerSize = 0;
        } else {
            headerSize = headers.size();
        }
        return headerSize + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 0 header, 1 index label, 2 contact row, 3 footer; onCreateViewHolder must
        // use the same codes.
        if ((headers.size() > 0) && (listMode != 2 || listMode != 3) && position < headers.size()) {
            return 0;
        }

        if (listMode == 2 || listMode == 3) {
            position -= headers.size();
        }

        // A position outside the item list, or before it after the shift, falls back to the footer
        // type instead of failing on items.get.
        final int itemSize = null != items ? items.size() : 0;
        if (position < 0 || itemSize <= position) {
            return 3;
        }

        final ContactListItem item = items.get(position);

        // Any item that is neither an index nor a contact, such as the footer item, gets type 3.
        if (item instanceof IndexItem) {
            return 1;
        } else if (item instanceof ContactItem) {
            return 2;
        }
        return 3;
    }

    /**
     * Appends to whatever list is held, which after setItemsAndKeyword is the caller's own list.
     */
    public void addItems(List<ContactListItem> items1) {
        items.addAll(items1);
        notifyDataSetChanged();
    }

    public List<ContactListItem> getItems() {
        return items;
    }

    /**
     * The selector is cleared even when the list was already empty, so stale selections never
     * survive a clear.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
        if (searchSelector != null) {
            searchSelector.clearSelection();
        }
    }

    public synchronized void removeFootItem() {
        if (null != footItem) {
            // The list is refreshed only when the footer was actually in it.
            if (items.remove(footItem)) {
                notifyDataSetChanged();
            }
        }
    }

    public void setSearchSelector(ContactSearchSelector searchSelector) {
        this.searchSelector = searchSelector;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Keeps the passed list object itself rather than a copy, so later changes through this
     * adapter alter the caller's list too.
     */
    public void setItemsAndKeyword(List<ContactListItem> items, String keyword) {
        if (this.items == null || this.items.size() == 0) {
            this.items = new ArrayList<>();
        }
        this.items = items;
        this.searchKeyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int normalizedPosition;

        // Converts the RecyclerView position to an index into items; this must match the shift
        // used in getItemViewType.
        if (listMode == 2 || listMode == 3) {
            normalizedPosition = position - headers.size();
        } else {
            normalizedPosition = position;
        }

        if (holder instanceof ContactViewHolder) {
            ContactViewHolder viewHolder = (ContactViewHolder) holder;
            ContactListContactItemBinding binding = viewHolder.binding;

            ContactItem contactItem = (ContactItem) items.get(normalizedPosition);
            Contact mContact = contactItem.getContact();
            // Both branches set the visibility, which matters because recycled rows may still show
            // the tag from a previous contact.
            if ("from_Contact_Page".equals(sourceTag) && mContact.isVip) {
                binding.vipTag.setVisibility(View.VISIBLE);
            }else {
                binding.vipTag.setVisibility(View.GONE);
            }

            ViewProperties.resetNightMode(binding.vipTag);

            Rom13FontWeightManager.getInstance()
                    .applyFontWeight(binding.vipTag, context.getResources().getInteger(R.integer.os_2_0_text_weight_90));
            // Newer OS versions get explicit pixel sizes, colors and font weights, overriding the
            // values from the layout.
            if (OsProperties.isOs13OrLater()){
                binding.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.common_font_size_16sp));
                binding.address.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.common_font_size_11sp));
                binding.address.setTextColor(context.getColor(R.color.common_text_color_gray_os_2));

                Rom13FontWeightManager.getInstance()
                        .applyFontWeight(binding.name,
                                context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
                Rom13FontWeightManager.getInstance()
                        .applyFontWeight(binding.address,
                                context.getResources().getInteger(R.integer.os_2_0_text_weight_55));
            }
            if (listMode != 1) {
                if (listMode == 2 || listMode == 3) {
                    List<String> addresses = mContact.getEmailAddresses();
                    binding.address.setVisibility(android.view.View.VISIBLE);

                    // The first address containing the keyword gets the span, but the span's range
                    // comes from the item's stored offsets, not from where contains found the
                    // keyword.
                    if (searchKeyword != null && !searchKeyword.isEmpty() && !addresses.isEmpty()) {
                        boolean highlighted = false;
                        for(String address: addresses){
                            if(address.contains(searchKeyword)){
                                // A start of -1 means no stored match, so the loop goes on to the
                                // next address.
                                if(contactItem.getAddressStart()!=-1){
                                    SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(address);
                                    spannableStringBuilder.setSpan(highlightSpan,contactItem.getAddressStart(),contactItem.getAddressEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    binding.address.setText(spannableStringBuilder);
                                    highlighted = true;
                                    break;
                                }
                            }

                        }
                        // No highlighted address falls back to plain text of the first address;
                        // the list is known non-empty here.
                        if (!highlighted) {
                            binding.address.setText(addresses.get(0));
                        }
                    }else {
                        binding.address.setText(addresses.isEmpty() ? "" : addresses.get(0));
                    }

                    if (OsProperties.isOs15OrLater()) {
                        // Hides the divider below the last row: with 5 items, normalizedPosition 4
                        // gives 4 + 1 == 5, so GONE.
                        int visible = (normalizedPosition + 1 == items.size()) ? View.GONE : View.VISIBLE;
                        CardHelper.setViewVisibility(context, visible, binding.itemDivider);
                    }
                }
            } else {
                // In mode 1 no address is shown, so the name is centred vertically in the row.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.name.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                binding.name.setLayoutParams(lp);
            }

            List<String> addresses = mContact.getEmailAddresses();
            // Name falls back to the first address when the contact has no name, and to an empty
            // string when it has neither.
            String name = "";
            if (mContact.getName() != null) {
                name = mContact.getName();
            } else if (!addresses.isEmpty()) {
                name = addresses.get(0);
            }
            // The stored name range is applied to the shown text, which may be the address
            // fallback rather than a real name.
            if(contactItem.getNameStart()!=-1){
                SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(name);
                spannableStringBuilder.setSpan(highlightSpan,contactItem.getNameStart(),contactItem.getNameEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.name.setText(spannableStringBuilder);
            }else{
                binding.name.setText(name);
            }

            // An avatar is drawn only when the first address is present and non-empty.
            if (!addresses.isEmpty()) {
                final String emailAddress = addresses.get(0);
                if (emailAddress != null && !emailAddress.isEmpty()) {
                    bindAvatar(binding, name, emailAddress);
                }
            }
            // The selector receives the shifted index into items, not the raw adapter position.
            if (searchSelector != null && OsProperties.isOs13Supported()) {
                searchSelector.bindItem(holder, normalizedPosition);
            }
        } else if (holder instanceof IndexViewHolder) {
            IndexViewHolder indexHolder = (IndexViewHolder) holder;
            IndexItem item = (IndexItem) items.get(normalizedPosition);
            indexHolder.label.setText(item.getIndex());
        } else {
            // Header and footer rows need no data, only to be made visible.
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 and any unknown code fall to the default branch and get a contact row.
        switch (viewType) {
            case 0:
                ContactListHeaderItemBinding headerBinding = ContactListHeaderItemBinding.inflate(LayoutInflater.from(context), parent, false);
                return new HeaderViewHolder(headerBinding);
            case 1:
                ContactListIndexItemBinding indexBinding = ContactListIndexItemBinding.inflate(LayoutInflater.from(context), parent, false);
                return new IndexViewHolder(indexBinding);
            case 3:
                ContactFootItemBinding footBinding = ContactFootItemBinding.inflate(LayoutInflater.from(context), parent, false);
                return new FootViewHolder(footBinding);
            default:
                ContactListContactItemBinding contactBinding;
                contactBinding = ContactListContactItemBinding.inflate(LayoutInflater.from(context), parent, false);
                return new ContactViewHolder(contactBinding);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rebind the selection state of a contact row as it becomes visible
        if (searchSelector != null && holder instanceof ContactViewHolder) {
            int pos = holder.getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while the holder's position is unknown,
            // so such holders are skipped.
            if (pos >= 0) {
                searchSelector.bindItem(holder, pos);
            }
        }
    }

    /**
     * Inner class so the click handler can reach the adapter's context.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(ContactListHeaderItemBinding binding) {
            super(binding.getRoot());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ContactGroupActivity.class);
                    // The flag allows starting the activity when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    static class IndexViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        IndexViewHolder(ContactListIndexItemBinding binding) {
            super(binding.getRoot());
            label = binding.contactItemIndex;
            // The label's weight is set once when the holder is created, not on each bind.
            Rom13FontWeightManager.getInstance()
                    .applyFontWeight(label, binding.getRoot().getContext().getResources().getInteger(R.integer.os_2_0_text_weight_60));
        }
    }

    /**
     * Inner class because its click handler reads the adapter's items and headers at click time.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        final ContactListContactItemBinding binding;

        ContactViewHolder(ContactListContactItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Looks up the item from the current layout position minus the header
                        // count, so the clicked contact reflects the list as it is now, not as it
                        // was when bound.
                        Contact contact = ((ContactItem) items.get(getLayoutPosition() - headers.size())).getContact();
                        clickListener.onContactClick(contact);
                    }
                }
            });
        }
    }

    /**
     * Holds the footer layout with no extra views or behavior.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        FootViewHolder(ContactFootItemBinding binding) {
            super(binding.getRoot());
        }
    }

    /**
     * Called with the Contact behind a tapped contact row.
     */
    public interface OnItemClickListener {
        void onContactClick(Contact contact);
    }

}
