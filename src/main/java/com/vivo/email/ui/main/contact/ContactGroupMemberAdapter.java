/*
 * Drives the group member list: an editable header row for the group name with clear and add
 * buttons, followed by one row per contact item. Adapter position 0 is always the header, so
 * contact rows read items at position minus HEADER_COUNT, and click handling applies the same
 * shift. The header's text watcher copies typed text into filterKeyword, and bind writes that
 * value back into the field. The watcher is added when the header attaches to the window and
 * removed when it detaches. Contact rows show the name, the first email address, an avatar and a
 * VIP mark, and report taps and the add button through OnItemClickListener.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.IndexItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.DensityUtilKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactGroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ForegroundColorSpan highlightSpan;
    /**
     * The number of rows before the first contact; every conversion between row and item index
     * subtracts it.
     */
    private static int HEADER_COUNT = 1;
    /**
     * The header field's current text, set by the header watcher and by setFilterKeyword and
     * restored into the field when the header rebinds.
     */
    private String filterKeyword;

    interface OnItemClickListener {
        void onContactClick(Contact contact);

        void onAddClick();
    }

    OnItemClickListener listener;

    private List<ContactListItem> items = new ArrayList<>();

    public ContactGroupMemberAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        highlightSpan = new ForegroundColorSpan(context.getResources()
                .getColor(AppThemeUtil.getThemeColorRes()));
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the header and type 2 is a contact; onCreateViewHolder checks the same
        // numbers.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public int getHeaderCount() {
        return HEADER_COUNT;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // For example, 4 items give 5 rows: the header plus four contacts. With no items, the
            // header still shows.
            return items.size() + HEADER_COUNT;
        }
        return HEADER_COUNT;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. localItems must not be null, because addAll would throw.
     */
    public void setItems(List<ContactListItem> localItems) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(localItems);
        notifyDataSetChanged();
    }

    public String getFilterKeyword() {
        return filterKeyword;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Shifts past the header; for example, adapter position 5 maps to items index 4.
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).bind(position - HEADER_COUNT);
        } else if (holder instanceof GroupMemberHeaderViewHolder) {
            ((GroupMemberHeaderViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGropu, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.group_member_header_layout, viewGropu, false);
            return new GroupMemberHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.select_contact_list_item, viewGropu, false);
            return new ContactViewHolder(view);
        }
    }

    public void setFilterKeyword(String mFilterKeyword) {
        this.filterKeyword = mFilterKeyword;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach and detach are paired, so each header view holds the watcher at most once while
        // it is on screen.
        if (holder instanceof GroupMemberHeaderViewHolder) {
            ((GroupMemberHeaderViewHolder) holder).addWatcher();
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof GroupMemberHeaderViewHolder) {
            ((GroupMemberHeaderViewHolder) holder).removeWatcher();
        }
        super.onViewDetachedFromWindow(holder);
    }

    class GroupMemberHeaderViewHolder extends RecyclerView.ViewHolder {
        private VEditText nameEdit;
        private ImageButton clearButton;
        private ImageView addButton;

        public GroupMemberHeaderViewHolder(View view) {
            super(view);
            clearButton = view.findViewById(R.id.btn_delete_name);
            nameEdit = view.findViewById(R.id.et_group_name);
            addButton = view.findViewById(R.id.img_add);
            ViewProperties.resetNightMode(addButton);
        }

        /**
         * Only afterTextChanged acts. It stores the full text and shows the clear button for any
         * non-empty text, hiding it when the text is empty.
         */
        private final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the adapter's field rather than a holder field, so the text survives the
                // header being recycled and rebound.
                ContactGroupMemberAdapter.this.filterKeyword = s.toString();
                if (!filterKeyword.isEmpty()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        };

        public void addWatcher() {
            if (nameEdit != null && nameEdit != null) {
                nameEdit.addTextChangedListener(textWatcher);
            }
        }

        public void bind() {
            // Restores the text kept in filterKeyword. Click listeners are set on every bind
            // because the holder may be reused.
            nameEdit.setText(filterKeyword);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
            if (!TextUtils.isEmpty(filterKeyword)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nameEdit != null) {
                        // Setting the empty text also clears filterKeyword through the watcher
                        // while it is attached.
                        nameEdit.setText("");
                        nameEdit.requestFocus();
                        clearButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        public void removeWatcher() {
            if (nameEdit != null && textWatcher != null) {
                nameEdit.removeTextChangedListener(textWatcher);
            }
        }
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        EmailSuffixTextView addressView;
        VDivider divider;
        TextView vipView;

        ContactViewHolder(View itemView) {
            super(itemView);
            itemView.setTag("IsContactView");
            icon = itemView.findViewById(R.id.select_contact_item_icon);
            nameView = itemView.findViewById(R.id.select_contact_item_name);
            addressView = itemView.findViewById(R.id.select_contact_item_address);
            divider = itemView.findViewById(R.id.select_contact_item_divider);
            vipView = itemView.findViewById(R.id.select_item_vip_img);
            Rom13FontWeightManager.getInstance().applyFontWeight(vipView,
                    context.getResources().getInteger(R.integer.os_2_0_text_weight_90));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Maps the layout position back to an items index. The range check drops
                        // taps whose position no longer matches an item, such as the header
                        // itself.
                        int position = getLayoutPosition() - getHeaderCount();
                        if (position < items.size() && position >= 0) {
                            Contact contact = ((ContactItem)items.get(position)).getContact();
                            listener.onContactClick(contact);
                        }
                    }
                }
            });
        }

        private void bind(int position) {
            // An index out of range leaves the row showing what it was last bound with.
            if (items == null || items.size() <= position) {
                return;
            }
            // Every index bound here must hold a ContactItem, or the cast throws.
            ContactItem contactItem = (ContactItem) items.get(position);
            if (contactItem == null || contactItem.getContact() == null) {
                return;
            }
            Contact contact = contactItem.getContact();
            String first;
            // The name falls back to the first email address. The address list must have at least
            // one entry, because index 0 is read without a check.
            if (contact.getName() != null) {
                first = contact.getName();
            } else {
                first = contact.getEmailAddresses().get(0);
            }
            nameView.setText(first);
            String second;
            second = contact.getEmailAddresses().get(0);
            // With an address, the avatar, the address line and the VIP mark are shown, and isVip
            // is recomputed and stored on the contact on each bind. With a null or empty address,
            // the address and VIP mark are hidden and no avatar is bound.
            if (second != null && !second.isEmpty()) {
                bindContactDrawable(this, first,second);
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(second);
                contact.isVip = isVip(second);
                vipView.setVisibility(EmailOsProperties.isSupportVip() && contact.isVip
                        ? View.VISIBLE : View.GONE);
            } else {
                contact.isVip = false;
                addressView.setVisibility(View.GONE);
                vipView.setVisibility(View.GONE);
            }
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewVisibility(
                        itemView.getContext(), 0, divider);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // Hides the divider before a section index or after the last item. For example, with 3
            // items, index 2 gives 3 == size, so the divider is GONE. Because && binds tighter
            // than ||, the test reads as (a next item exists and is an IndexItem) or (this is the
            // last item).
            if (position + 1 < items.size() && items.get(position + 1) instanceof IndexItem ||
                    position + 1 == items.size()) {
                divider.setVisibility(View.GONE);
            }
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            // A 24dp start margin, converted to pixels for the current density, is applied on
            // every bind.
            int marginStart = DensityUtilKt.dpToPx(ReferencesKt.getApplication(), 24f);
            p.setMarginStart(marginStart);
            icon.setLayoutParams(p);
        }
    }

    private void bindContactDrawable(ContactViewHolder holder, String display, String account) {
        ContactDrawable contactDrawable = new ContactDrawable(context.getResources());
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(contactDrawable);
        // The bounds use the icon's current size, which is 0 by 0 before the first layout.
        contactDrawable.setBounds(0, 0, holder.icon.getWidth(),holder.icon.getHeight());
        contactDrawable.bind(display, account, false);
        contactDrawable.applyTo(context, holder.icon);
    }

    private boolean isVip(String emailAddress) {
        // True only when the cached set is non-empty and holds the exact address. HashSet.contains
        // uses equals, so the match is case-sensitive.
        HashSet<String> vipSet = AppDataFactory.getContactsDb().getCachedVipAddresses();
        return vipSet.size() > 0 && vipSet.contains(emailAddress);
    }
}
