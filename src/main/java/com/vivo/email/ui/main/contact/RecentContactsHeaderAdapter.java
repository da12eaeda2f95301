/*
 * Binds a list of recent contacts to item views that show a display name and an avatar. Item width
 * and margins come from one of two sets of dimensions, chosen for split display on foldable
 * devices or otherwise, and applied in bindPosition. A selector registered with the "contactV2"
 * view selector manager is bound to each holder on bind and on attach. Selection changes arrive as
 * "select_item" or "un_select_item" payloads and only toggle the selected state, while other
 * updates rebind fully. A click on an item passes its Contact to the listener set by the caller.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.RecentContactsHeaderItemLayoutBinding;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.contact.v2.RecentlyContactHeaderSelector;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.List;

public class RecentContactsHeaderAdapter extends RecyclerView.Adapter<RecentContactsHeaderAdapter.ContactItemViewHolder> {

    /**
     * The caller's list is held as given; the click handler and bindPosition both read from it.
     */
    private List<Contact> contacts;
    private Context context;
    private RecentlyContactHeaderSelector headerSelector;
    /**
     * Gap on the inner sides of items; 0 outside split mode.
     */
    private int itemSpacing;
    private int itemWidth;
    private int itemMargin;
    private RecentContactHeaderItemClick itemClickListener;

    public RecentContactsHeaderAdapter(Context context, List<Contact> contacts, RecyclerView rv) {
        this.context = context;
        this.contacts = contacts;

        // 初始化选中器
        headerSelector = new RecentlyContactHeaderSelector(rv);
        // Each adapter instance registers its own new selector with this manager.
        ViewSelectorManager.forModel("contactV2").register(headerSelector);

        // 根据折叠屏状态设置尺寸
        if (OsProperties.isFoldableDevice()
                && context instanceof MainActivity
                && ((MainActivity) context).isSplitShow()) {
            applyItemDimensions(true);
        } else {
            applyItemDimensions(false);
        }
    }

    /**
     * Reads pixel offsets for width, outer margin and spacing; these only reach views when items
     * are bound again.
     */
    private void applyItemDimensions(boolean isSplitMode) {
        if (isSplitMode) {
            itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.recent_contact_item_width_small);
            itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.recent_contact_item_width_small_margin);
            itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.recent_contact_item_width_small_item_spacing);
        } else {
            itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.recent_contact_item_width);
            itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.recent_contact_item_width_margin);
            itemSpacing = 0;
        }
    }

    @Override
    public ContactItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecentContactsHeaderItemLayoutBinding binding = RecentContactsHeaderItemLayoutBinding.inflate(inflater, parent, false);
        return new ContactItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecentContactsHeaderAdapter.ContactItemViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    /**
     * 按 payload 局部刷新选中状态
     *
     * @param holder ViewHolder
     * @param position 位置
     * @param payloads 数据
     */
    @Override
    public void onBindViewHolder(ContactItemViewHolder holder, int position, List<Object> payloads) {
        // Only the last payload decides: ["un_select_item", "select_item"] ends up selected. Any
        // other payload, or none, goes to the full bind through the superclass.
        if (payloads != null && payloads.size() > 0 && "select_item".equals(payloads.get(payloads.size() - 1).toString())) {
            EmailLog.e("RecentContactsHeaderAdapter", "select_contact position %d", position);
            holder.itemView.setSelected(true);
        } else if (payloads != null && payloads.size() > 0 && "un_select_item".equals(payloads.get(payloads.size() - 1).toString())) {
            EmailLog.e("RecentContactsHeaderAdapter", "unselect_contact position %d", position);
            holder.itemView.setSelected(false);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public List<Contact> getContacts() {
        return this.contacts;
    }

    /**
     * A full rebind is needed because bindPosition is where the new layout params are built.
     */
    public void setSplitMode(boolean isSplitMode) {
        applyItemDimensions(isSplitMode);
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(ContactItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 when the holder no longer matches an item, so the selector is
        // not bound then.
        if (headerSelector != null && position >= 0) {
            headerSelector.bindItem(holder, position);
        }
    }

    class ContactItemViewHolder extends RecyclerView.ViewHolder {
        private RecentContactsHeaderItemLayoutBinding binding;

        public ContactItemViewHolder(RecentContactsHeaderItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());

            // 设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        // This uses getAdapterPosition, so it follows the current data even if no
                        // layout has happened yet; itemClickListener is read at click time.
                        int position = getAdapterPosition();
                        // Checked against the current list size so a stale position cannot index
                        // past the end.
                        if (position >= 0 && position < contacts.size()) {
                            Contact contact = contacts.get(position);
                            itemClickListener.onContactClick(contact);
                        }
                    }
                }
            });
        }

        /**
         * The drawable's bounds use the ImageView's current size, which is 0 by 0 if it has not
         * been laid out yet.
         */
        private void loadContactImage(ImageView imageView, String name, String emailAddress) {
            ContactDrawable contactDrawable = new ContactDrawable(context.getResources());
            AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(contactDrawable);
            contactDrawable.setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
            contactDrawable.bindContact(name, emailAddress, false);
            contactDrawable.applyToView(context, imageView);
            contactDrawable.loadAvatar();
        }

        /**
         * 绑定view
         * @param position 位置
         */
        public void bindPosition(int position) {
            // The first item gets the outer margin on its left and spacing on its right, and the
            // last item gets the reverse. A list with a single item takes this first branch, so
            // its right side gets spacing rather than the outer margin.
            if (position == 0) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(itemMargin, 0, itemSpacing, 0);
                binding.itemLayout.setLayoutParams(layoutParams);
            } else if (position == contacts.size() - 1) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(itemSpacing, 0, itemMargin, 0);
                binding.itemLayout.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);
                binding.itemLayout.setLayoutParams(layoutParams);
            }
            // The position is trusted to be inside the list; no bounds check is made here.
            Contact contact = contacts.get(position);
            List<String> emailAddresses = contact.getEmailAddresses();
            String displayName = "";
            // A non-empty name takes priority. Otherwise the first
            // address is used, and if there are none the label stays empty.
            if (!TextUtils.isEmpty(contact.getName())) {
                displayName = contact.getName();
            } else if (!emailAddresses.isEmpty()) {
                displayName = emailAddresses.get(0);
            }
            // 设置 name
            binding.contactName.setText(displayName);
            // The previous image is cleared first; no avatar is loaded without a non-empty first
            // address.
            binding.contactItemIcon.setImageDrawable(null);
            if (!emailAddresses.isEmpty()) {
                String emailAddress = emailAddresses.get(0);
                if (!TextUtils.isEmpty(emailAddress)) {
                    // 加载头像
                    loadContactImage(binding.contactItemIcon, displayName, emailAddress);
                }
            }
            if (headerSelector != null) {
                headerSelector.bindItem(this, position);
            }
        }
    }

    public void setItemClickListener(RecentContactHeaderItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only swaps the reference; nothing is notified, so the caller must trigger a refresh.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Receives the Contact behind a clicked item.
     */
    public interface RecentContactHeaderItemClick {

        void onContactClick(Contact contact);

    }

}
