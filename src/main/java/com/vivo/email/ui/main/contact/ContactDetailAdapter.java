/*
 * Feeds a RecyclerView with a contact's detail rows: view type 1 builds one head row showing name,
 * company, avatar and action buttons, and every other type builds a content row showing a value, a
 * title and an icon. The owner hands in data through setContact and setItems; setItems swaps the
 * list, records where the first type-4 and type-5 rows sit, and redraws everything. Both holder
 * classes read the adapter's shared items list and contact field when they bind or are clicked,
 * not when they are created. The head's buttons collect every type-4 row value and open a
 * conversation or attachment screen for one of them, while its VIP button flips and stores the
 * contact's VIP flag. Tapping a content row's title opens a compose screen or the dialer.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ContactContentItemBinding;
import com.android.email.databinding.ContactHeadItemBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.bean.item.ContactDetailBaseItem;
import com.vivo.email.data.bean.item.ContactDetailContentItem;
import com.vivo.email.data.bean.item.ContactDetailHeadItem;
import com.vivo.email.data.events.ContactUpdateInsertEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.dataProxy.VipContactDatabaseHelper;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.conversation_list.ContactMessageActivity;
import com.vivo.email.ui.main.attachment.ContactAttachmentActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.library.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Desc : 联系人详情页面适配器
 */
public class ContactDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public flag asking the next head-row bind to force a refresh of the avatar drawable;
     * loadAvatar clears it after refreshing, so each set causes at most one refresh.
     */
    public boolean avatarRefreshPending = false;
    /**
     * Held weakly so the adapter does not keep the fragment alive; every screen launch first
     * checks that get() still returns a fragment and does nothing otherwise.
     */
    private final WeakReference<EmailBaseFragment> fragmentRef;
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before setItems runs; setItems stores the caller's list
     * reference itself, and that list is what every bind and click reads.
     */
    private List<ContactDetailBaseItem> items = new ArrayList<>();
    /**
     * Null until setContact is called; with no contact the head shows the add-VIP label and the
     * VIP button's click does nothing.
     */
    private Contact contact = null;
    /**
     * Adapter position of the first content row of type 4, and of type 5 on the next line, or -1
     * when no such row exists; setItems recomputes both on every call.
     */
    int emailItemIndex = -1;
    int phoneItemIndex = -1;

    /**
     * The context is used for inflating, resources, dialogs and starting activities, so it must
     * outlive the list.
     */
    public ContactDetailAdapter(Context context, EmailBaseFragment fragment) {
        this.context = context;
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own getType decides the holder: onCreateViewHolder maps 1 to a head holder
        // and any other value to a content holder.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because every type other than 1 falls to the default branch, ContentViewHolder.bind and
        // onItemClick cast those positions to ContactDetailContentItem.
        switch (viewType) {
            case 1:
                return new HeadViewHolder(ContactHeadItemBinding.inflate(LayoutInflater.from(context), parent, false));
            default:
                return new ContentViewHolder(ContactContentItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    /**
     * Does not notify the list; the head only shows the new contact's VIP state on its next bind,
     * such as the full rebind that setItems triggers.
     */
    public void setContact(Contact contact){
        this.contact = contact;
    }

    public void setItems(List<ContactDetailBaseItem> items) {
        this.items = items;
        emailItemIndex = -1;
        phoneItemIndex = -1;
        Iterator iterator = items.iterator();
        int count = -1;
        // Stops as soon as both indices are found; count holds the position of the item just read,
        // starting at -1 so the first item is 0. Example: [head, type 4, type 4, type 5] gives
        // emailItemIndex 1 and phoneItemIndex 3, with the second type-4 row ignored; an empty list
        // leaves both at -1.
        while (emailItemIndex==-1 ||phoneItemIndex ==-1) {
            if(!iterator.hasNext()){
                break;
            }
            ContactDetailBaseItem next = (ContactDetailBaseItem) iterator.next();
            count++;
            // Non-content rows such as the head still advance count, which keeps the stored
            // indices equal to adapter positions.
            if(!(next instanceof ContactDetailContentItem)){
                continue;
            }
            int contentType = ((ContactDetailContentItem) next).getContentType();
            if(contentType == 4 && emailItemIndex==-1){
                emailItemIndex = count;
            }
            if(contentType ==5 && phoneItemIndex==-1){
                phoneItemIndex = count;
            }
        }

        // A full rebind is used because the new list may differ in length and content everywhere.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadViewHolder) {
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            ContactHeadItemBinding binding = holder.binding;
            ContactDetailHeadItem item = (ContactDetailHeadItem) items.get(position);

            // A null or empty company, like the company title below, hides its view so no blank
            // line is left in the head.
            if (item.getCompany() != null && item.getCompany().length() > 0) {
                binding.company.setVisibility(View.VISIBLE);
                binding.company.setText(item.getCompany());
            } else {
                binding.company.setVisibility(View.GONE);
            }

            if (item.getCompanyTitle() != null && item.getCompanyTitle().length() > 0) {
                binding.companyTitle.setVisibility(View.VISIBLE);
                binding.companyTitle.setText(item.getCompanyTitle());
            } else {
                binding.companyTitle.setVisibility(View.GONE);
            }

            binding.name.setText(item.getName());
            int vipcontacts = R.string.add_vip_contact_action;
            // The VIP tag shows only when the platform supports VIP contacts and the contact is
            // VIP; the button text offers removal for a VIP contact and adding otherwise.
            if(this.contact != null) {
                binding.avatarVipTag.setVisibility((EmailOsProperties.isSupportVipContact()
                        && this.contact.isVip) ? View.VISIBLE : View.GONE);
                int vipcontactresid = this.contact.isVip ? R.string.remove_vip_contact_action : vipcontacts;
                binding.communicateVipText.setText(context.getResources().getString(vipcontactresid));
            } else {
                binding.avatarVipTag.setVisibility(View.GONE);
                binding.communicateVipText.setText(context.getResources().getString(R.string.add_vip_contact_action));
            }
            // This line reads contact.source without the null check used just above, so the head item
            // should only be bound after setContact has been given a contact.
            binding.communicateVipButton.setVisibility(!EmailOsProperties.isSupportVipContact()|| this.contact.source == 5 ? View.GONE : View.VISIBLE);
            // The listener is replaced on every head bind and reads the adapter's contact field at
            // click time, so it acts on whatever contact was last set.
            binding.communicateVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContactDetailAdapter.this.contact != null) {
                        // The flag is flipped first, so the report and the storage step below both
                        // see the new state; the report's first argument is 1 when the contact is
                        // now VIP and 2 when not, and its second is 2 for source 1 and 1
                        // otherwise.
                        ContactDetailAdapter.this.contact.isVip = !ContactDetailAdapter.this.contact.isVip;
                        if(contact.source == 1){
                            LocaleRequest.getInstance(ContactDetailAdapter.this.context)
                                    .t018_5_6_10(ContactDetailAdapter.this.contact.isVip?1:2,2);
                        }else{
                            LocaleRequest.getInstance(ContactDetailAdapter.this.context)
                                    .t018_5_6_10(ContactDetailAdapter.this.contact.isVip?1:2,1);
                        }
                        // Persist the VIP flag according to where the contact comes from
                        if (ContactDetailAdapter.this.contact.source == 3) {
                            AppDataFactory.getContactsDb().update(ContactDetailAdapter.this.contact).obsolescence();
                            EventBus.INSTANCE.post(new ContactUpdateInsertEvent(ContactDetailAdapter.this.contact));
                        } else if (ContactDetailAdapter.this.contact.source == 1) {
                            VipContactDatabaseHelper.INSTANCE.updateLocalPhoneContactVipStateAsync(ContactDetailAdapter.this.contact).obsolescence();
                            EventBus.INSTANCE.post(new ContactUpdateInsertEvent(ContactDetailAdapter.this.contact));
                        } else {
                            // For any source other than 3 or 1, the contact is stored as a new VIP
                            // row: its id is reset to -1 before insertVipContact and the previous
                            // id is passed separately; this branch posts no
                            // ContactUpdateInsertEvent.
                            long vipContactId = ContactDetailAdapter.this.contact.id;
                            ContactDetailAdapter.this.contact.id = -1;
                            AppDataFactory.getContactsDb().insertVipContact(ContactDetailAdapter.this.contact, vipContactId);
                        }
                        // Rebinding the rows refreshes the VIP tag and button label to match the
                        // flipped flag.
                        notifyDataSetChanged();
                    }
                }
            });
            // The avatar is rebuilt on every head bind, using the item's name and first email.
            holder.loadAvatar(item.getName(), item.getFirstEmail());
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.bind(position);
        }
    }

    /**
     * Click listeners for the conversation and attachment buttons, night-mode resets, font weights
     * and card styling are set once here because none depend on the bound item.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        final ContactHeadItemBinding binding;

        HeadViewHolder(ContactHeadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.communicateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0 makes showChooser open the conversation screen; the attachment button
                    // passes 1 for the attachment screen.
                    showChooser(0);
                }
            });

            binding.communicateAttachmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocaleRequest.getInstance(context).t016_001_01_018();
                    showChooser(1);
                }
            });

            // Night-mode resets are applied once at creation to the action icons, their
            // backgrounds, the VIP tag and the header divider.
            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(binding.communicateShape);
                ViewProperties.resetNightMode(binding.communicateIcon);
                ViewProperties.resetNightMode(binding.communicateAttachmentShape);
                ViewProperties.resetNightMode(binding.communicateAttachmentIcon);
                ViewProperties.resetNightMode(binding.communicateVipShape);
                ViewProperties.resetNightMode(binding.communicateVipIcon);
                ViewProperties.resetNightMode(binding.avatarVipTag);
                ViewProperties.resetNightMode(binding.headerLineView);
            }

            Rom13FontWeightManager.getInstance().applyFontWeight(binding.name, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            Rom13FontWeightManager.getInstance().applyFontWeight(binding.avatarVipTag, context.getResources().getInteger(R.integer.os_2_0_text_weight_90));

            // On OS 15 and later the head hides its divider and takes the card page background,
            // matching the card styling content rows get in bind.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewVisibility(context, View.GONE, binding.headerLineView);
                CardHelper.setCardBackgroundColor(R.color.card_page_background_os5_default, binding.rootContainer);
            }
        }

        /**
         * Returns without touching the avatar view when the email is null or empty; otherwise
         * builds a ContactDrawable tinted for day or night mode, sized 40dp, bounded to the avatar
         * view's current size, bound to name and email, then attached to the view.
         */
        private void loadAvatar(String name, String email) {
            if (email == null || email.isEmpty()) {
                return;
            }
            ContactDrawable drawable = new ContactDrawable(context.getResources());
            if (EmailOsProperties.isNightModeUsed()) {
                drawable.setColorOverride(ContextCompat.getColor(context, R.color.contact_detail_user_header_tv_color_night));
            } else {
                drawable.setColorOverride(ContextCompat.getColor(context, R.color.common_text_color_black50));
            }
            drawable.setAvatarSize((int)context.getResources().getDimension(R.dimen.common_40dp));
            AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(drawable);
            drawable.setBounds(0, 0, binding.avatar.getWidth(), binding.avatar.getHeight());
            drawable.bind(name, email, false);
            drawable.attachToView(context, binding.avatar);
            // The pending refresh is consumed here, so only the first head bind after the flag is
            // set refreshes the drawable.
            if (avatarRefreshPending) {
                drawable.refresh();
                avatarRefreshPending = false;
            }
        }

        /**
         * Gathers the value of every type-4 content row in list order. With more than one, a
         * dialog lists them and the tapped index picks from the same array; with exactly one, it
         * opens directly; with none, nothing happens. whitch 0 opens ContactMessageActivity, 1
         * opens ContactAttachmentActivity, and any other value does nothing.
         */
        private void showChooser(int whitch) {
            List<String> emails = new ArrayList<>();
            for (ContactDetailBaseItem item : items) {
                if (!(item instanceof ContactDetailContentItem)) {
                    continue;
                }
                ContactDetailContentItem contactItem = ((ContactDetailContentItem) item);
                if (contactItem.getContentType() == 4) {
                    emails.add(contactItem.getValue());
                }
            }
            // The dialog listeners index into this array, so the chosen position always maps to
            // the address that was shown in the dialog.
            String[] emailArray = emails.toArray(new String[0]);
            if (whitch == 0) {
                if (emails.size() > 1) {
                    new VigourDialogBuilder(context, -4).setTitleRes(R.string.contact_detail_choose_mailbox)
                            .setItems(emailArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (fragmentRef != null) {
                                        EmailBaseFragment fragment = fragmentRef.get();
                                        if (fragment != null) {
                                            ContactMessageActivity.actionContactConversation(fragment, emailArray[which]);
                                        }
                                    }
                                }
                            })
                            .create().show();
                } else if (emails.size() == 1) {
                    if (fragmentRef != null) {
                        EmailBaseFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            ContactMessageActivity.actionContactConversation(fragment, emails.get(0));
                        }
                    }
                }
            } else if (whitch == 1) {
                if (emails.size() > 1) {
                    new VigourDialogBuilder(context, -4).setTitleRes(R.string.contact_detail_choose_mailbox)
                            .setItems(emailArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (fragmentRef != null) {
                                        EmailBaseFragment fragment = fragmentRef.get();
                                        if (fragment != null) {
                                            ContactAttachmentActivity.actionContactAttachment(fragment, emailArray[which]);
                                        }
                                    }

                                }
                            })
                            .create().show();
                } else if (emails.size() == 1) {
                    if (fragmentRef != null) {
                        EmailBaseFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            ContactAttachmentActivity.actionContactAttachment(fragment, emails.get(0));
                        }
                    }
                }
            }

        }
    }

    /**
     * Only the title view gets a click listener, so taps elsewhere on the row do not trigger
     * onItemClick.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        final ContactContentItemBinding binding;

        ContentViewHolder(ContactContentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });

            Rom13FontWeightManager.getInstance().applyFontWeight(binding.title, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            Rom13FontWeightManager.getInstance().applyFontWeight(binding.subTitle, context.getResources().getInteger(R.integer.os_2_0_text_weight_50));

            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(binding.itemImage);
            }
        }

        public void bind(int pos) {
            // Sets value and title text, then picks the icon by content type: 4 email, 5
            // telephone, 9 remark.
            ContactDetailContentItem item = (ContactDetailContentItem) items.get(pos);

            binding.title.setText(item.getValue());
            binding.subTitle.setText(item.getTitle());

            if (item.getContentType() == 4) {
                binding.itemImage.setImageResource(R.drawable.ic_info_email);
            } else if (item.getContentType() == 5) {
                binding.itemImage.setImageResource(R.drawable.ic_info_telephone);
            } else if (item.getContentType() == 9) {
                binding.itemImage.setImageResource(R.drawable.ic_info_remark);
            }

            // Card styling skips position 0, the head row. Corners come from the last index and
            // pos-1, counting from the first content row: with 4 items, pos 1 passes (3, 0) and
            // pos 3 passes (3, 2), and pos 3, being last, also hides its divider.
            if (OsProperties.isOs15OrLater() && pos>0) {
                CardHelper.setCardCornersByPosition(getItemCount()-1, pos-1, binding.rootContainer);
                CardHelper.applySelectorBackground(context, binding.rootContainer);
                CardHelper.setMarginsDp(context, 20, 0, 20,  0, binding.rootContainer);
                CardHelper.setPaddingAll(VPixelUtils.dp2Px(14f), 0, 0, 0, binding.rootContainer);
                CardHelper.setPaddingAll(0, 0, VPixelUtils.dp2Px(14f), 0, binding.itemContainer);
                if(pos<getItemCount()-1){
                    CardHelper.setViewVisibility(context, View.VISIBLE, binding.itemDivider);
                }else{
                    CardHelper.setViewVisibility(context, View.GONE, binding.itemDivider);
                }
                CardHelper.setViewAlphaLevel(82, binding.getRoot());
            } else {
                // Below OS 15, or for position 0, the row gets the plain list-item background
                // instead of card styling.
                ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            }
        }

        public void onItemClick() {
            // getLayoutPosition is read at click time, so the item looked up matches the row as
            // currently laid out.
            ContactDetailContentItem itemData = (ContactDetailContentItem) items.get(getLayoutPosition());
            if (itemData.getContentType() == 4) {
                // A type-4 row opens the compose screen addressed to its value, and a type-5 row
                // opens the dialer; the two checks are independent, and other types do nothing.
                EmailComposeActivity.emailAddressLauch(context, itemData.getValue(), 6);
            }
            if (itemData.getContentType() == 5) {
                String number = itemData.getValue();
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                context.startActivity(dialIntent);
            }
        }
    }

}
