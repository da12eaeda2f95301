/*
 * Shows up to eight recent contacts as avatar tiles on the "mine" page, and opens a contact's
 * detail screen when a tile is tapped. The adapter keeps a reference to the list it is given, so
 * its owner can refill that list and call a notify method. Each ViewHolder keeps the Contact it
 * last bound. Its onClick uses that contact's source to choose which extras go into the
 * ContactDetailActivity intent. The host fragment, set through setFragment, decides split-mode
 * handling and launches the activity.
 */
package com.vivo.email.ui.main.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ItemMineContactLayoutBinding;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.FontScaleHelper;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.ui.main.contact.ContactDetailActivity;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.utils.ScreenZoomManager;

import java.util.List;

/**
 *  我的 - 联系人列表
 */
public class MineContactAdapter extends RecyclerView.Adapter {

    /**
     * The same list object the caller passed in, not a copy, so the caller's clear and addAll show
     * up here once it notifies the adapter.
     */
    private final List<Contact> contacts;
    private final Context context;
    private final String tag = "MineContactAdapter";
    /**
     * Read by every click, so setFragment must be called before any tile can be tapped.
     */
    private EmailBaseFragment fragment;

    public MineContactAdapter(Context context, List<Contact> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    public void setFragment(EmailBaseFragment fragment) {
        this.fragment = fragment;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemMineContactLayoutBinding.inflate(LayoutInflater.from(context),parent,false));
    }

    /**
     * Binds the contact at the adapter position; the index is always below eight because of
     * getItemCount.
     */
    public void bindContact(ViewHolder viewHolder, int index) {
        viewHolder.bindContact(contacts.get(index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no tiles; otherwise the count is capped at eight, so 5 contacts show 5
        // tiles and 20 show 8.
        return contacts != null ? Math.min(contacts.size(), 8) : 0;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * An inner class, so it can reach the adapter's context and fragment when it binds and handles
     * clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ItemMineContactLayoutBinding binding;
        private Contact contact;


        public ViewHolder(ItemMineContactLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ListItemBackgroundHelper.INSTANCE.setItemBackground(binding.getRoot());
            itemView.setOnClickListener(this);

            // Same rule as the attachment tiles: at a font scale level above 5, names may wrap to
            // a second line.
            if (FontScaleHelper.getInstance().getCurrentLevel() > 5) {
                binding.contactName.setMaxLines(2);
            } else {
                binding.contactName.setMaxLines(1);
            }
        }

        /**
         * The shown name is the display name when there is one. Otherwise it is the first address,
         * and otherwise it is empty.
         */
        public void bindContact(Contact contact) {
            this.contact = contact;
            final List<String> emails = contact.getEmails();
            String name = "";
            if (contact.getDisplayName() != null) {
                name = contact.getDisplayName();
            } else if (!emails.isEmpty()) {
                name = emails.get(0);
            }
            // Avatar, name and width are always set; a blank or missing first address draws the
            // avatar from the name alone.
            final String email = !emails.isEmpty() && !StringCompat.isBlank(emails.get(0)) ? emails.get(0) : "";
            drawAvatar(name, email);
            binding.contactName.setText(name);
            if (OsProperties.isRom13OrLater()) {
                ViewGroup.LayoutParams layoutParams = binding.avatarLayout.getLayoutParams();
                layoutParams.width = ScreenZoomManager.getInstance().getZoomedSize(R.dimen.contact_list_item_height_default);
                binding.avatarLayout.setLayoutParams(layoutParams);
            }
        }

        /**
         * Builds a new ContactDrawable on each bind, sized to the avatar view's current width and
         * height. It is bound to the name and address and attached to the avatar view before load
         * is called.
         */
        private void drawAvatar(String displayName, String email) {
            ContactDrawable avatar = new ContactDrawable(context.getResources());
            AppDataFactory.getContactProxy().initDrawable(avatar);
            avatar.setBounds(0, 0, binding.contactAvatar.getWidth(), binding.contactAvatar.getHeight());
            avatar.bind(displayName, email, false);
            avatar.attachView(context, binding.contactAvatar);
            avatar.setTextWeight(context.getResources().getInteger(R.integer.os_2_0_text_weight_65));
            avatar.load();
        }

        /**
         * In split mode, tapping the tile that is already selected does nothing, so the detail
         * pane already showing that contact is not reopened.
         */
        @Override
        public void onClick(View v) {
            //分屏模式下点击已选中的联系人不做处理
            if (fragment.isSplitMode() && v.isSelected()) {
                EmailLog.d(tag, "current select contact has not changed");
            } else {
                Intent intent = new Intent(context, ContactDetailActivity.class);
                // Sources 0, 1, 3, 4 and 5 are opened by stored id, with the source passed as
                // "from". Any other value besides 2 gets neither set of extras.
                if (contact.source == 0 || contact.source == 1 || contact.source == 3
                        || contact.source == 4 || contact.source == 5) {
                    intent.putExtra("contact_id", contact.id);
                    intent.putExtra("from", contact.source);
                }
                // Source 2 is opened by name, first address (when there is one) and account id
                // instead of a stored id.
                if (contact.source == 2) {
                    intent.putExtra("name", contact.getDisplayName());
                    final List<String> emails = contact.getEmails();
                    if (emails != null && emails.size() > 0) {
                        intent.putExtra("address", emails.get(0));
                    }
                    intent.putExtra("account_id", contact.accountId);
                }
                // Launch mode 2 is added only in split mode. Every launch carries open type 5.
                if (fragment.isSplitMode()) {
                    intent.putExtra("_M_launch_mode", 2);
                }
                intent.putExtra("open_type_key", 5);
                fragment.launchActivity(intent, true);
            }
        }
    }
}
