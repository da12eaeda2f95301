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
    public boolean avatarRefreshPending = false;
    private final WeakReference<EmailBaseFragment> fragmentRef;
    private final Context context;
    private List<ContactDetailBaseItem> items = new ArrayList<>();
    private Contact contact = null;
    int emailItemIndex = -1;
    int phoneItemIndex = -1;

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
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // View type 1 is the head item; every other type is inflated as a content row.
            case 1:
                return new HeadViewHolder(ContactHeadItemBinding.inflate(LayoutInflater.from(context), parent, false));
            default:
                return new ContentViewHolder(ContactContentItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    public void setContact(Contact contact){
        this.contact = contact;
    }

    public void setItems(List<ContactDetailBaseItem> items) {
        // The list is kept by reference rather than copied, so changes made to it later are seen
        // by the adapter without a rescan of the indexes.
        this.items = items;
        emailItemIndex = -1;
        phoneItemIndex = -1;
        Iterator iterator = items.iterator();
        int count = -1;
        // Stops scanning once both the first email item and the first phone item are found; if
        // either type is absent the loop runs to the end and that index stays -1.
        while (emailItemIndex==-1 ||phoneItemIndex ==-1) {
            if(!iterator.hasNext()){
                break;
            }
            ContactDetailBaseItem next = (ContactDetailBaseItem) iterator.next();
            // count starts at -1 and rises for every item, head items included, so a stored index
            // is a position in the whole list. For example, a head item, an email and a phone give
            // emailItemIndex 1 and phoneItemIndex 2.
            count++;
            if(!(next instanceof ContactDetailContentItem)){
                continue;
            }
            int contentType = ((ContactDetailContentItem) next).getContentType();
            // Only the first item of each type is recorded; later emails or phones leave the index
            // unchanged.
            if(contentType == 4 && emailItemIndex==-1){
                emailItemIndex = count;
            }
            if(contentType ==5 && phoneItemIndex==-1){
                phoneItemIndex = count;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadViewHolder) {
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            ContactHeadItemBinding binding = holder.binding;
            ContactDetailHeadItem item = (ContactDetailHeadItem) items.get(position);

            if (item.getCompany() != null && item.getCompany().length() > 0) {
                binding.x.setVisibility(View.VISIBLE);
                binding.x.setText(item.getCompany());
            } else {
                binding.x.setVisibility(View.GONE);
            }

            if (item.getCompanyTitle() != null && item.getCompanyTitle().length() > 0) {
                binding.y.setVisibility(View.VISIBLE);
                binding.y.setText(item.getCompanyTitle());
            } else {
                binding.y.setVisibility(View.GONE);
            }

            binding.B.setText(item.getName());
            int vipcontacts = R.string.add_vip_contact_action;
            if(this.contact != null) {
                binding.g.setVisibility((EmailOsProperties.h()
                        && this.contact.f0) ? View.VISIBLE : View.GONE);
                int vipcontactresid = this.contact.f0 ? R.string.remove_vip_contact_action : vipcontacts;
                binding.t.setText(context.getResources().getString(vipcontactresid));
            } else {
                binding.g.setVisibility(View.GONE);
                binding.t.setText(context.getResources().getString(R.string.add_vip_contact_action));
            }
            // This line reads contact.T without the null check used just above, so the head item
            // should only be bound after setContact has been given a contact.
            binding.q.setVisibility(!EmailOsProperties.h()|| this.contact.T == 5 ? View.GONE : View.VISIBLE);
            binding.q.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContactDetailAdapter.this.contact != null) {
                        // The flag is flipped before the report call and the persistence below, so
                        // both see the new value.
                        ContactDetailAdapter.this.contact.f0 = !ContactDetailAdapter.this.contact.f0;
                        if(contact.T == 1){
                            LocaleRequest.c(ContactDetailAdapter.this.context)
                                    .t018_5_6_10(ContactDetailAdapter.this.contact.f0?1:2,2);
                        }else{
                            LocaleRequest.c(ContactDetailAdapter.this.context)
                                    .t018_5_6_10(ContactDetailAdapter.this.contact.f0?1:2,1);
                        }
                        // Persist the VIP flag according to where the contact comes from
                        if (ContactDetailAdapter.this.contact.T == 3) {
                            AppDataFactory.f().J0(ContactDetailAdapter.this.contact);
                            EventBus.a.j(new ContactUpdateInsertEvent(ContactDetailAdapter.this.contact));
                        } else if (ContactDetailAdapter.this.contact.T == 1) {
                            VipContactDatabaseHelper.e(ContactDetailAdapter.this.contact).g0();
                            EventBus.a.j(new ContactUpdateInsertEvent(ContactDetailAdapter.this.contact));
                        } else {
                            long vipContactId = ContactDetailAdapter.this.contact.g;
                            ContactDetailAdapter.this.contact.g = -1;
                            AppDataFactory.f().E0(ContactDetailAdapter.this.contact, vipContactId);
                        }
                        // The whole list is redrawn so the head label switches between the add and
                        // remove texts and the flag view shows or hides.
                        notifyDataSetChanged();
                    }
                }
            });
            // Avatar loading is skipped inside loadAvatar when the head item has no first email.
            holder.loadAvatar(item.getName(), item.getFirstEmail());
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.bind(position);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        final ContactHeadItemBinding binding;

        HeadViewHolder(ContactHeadItemBinding binding) {
            super(binding.a());
            this.binding = binding;
            binding.l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChooser(0);
                }
            });

            binding.h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocaleRequest.c(context).t016_001_01_018();
                    showChooser(1);
                }
            });

            if (EmailOsProperties.c()) {
                ViewProperties.a(binding.o);
                ViewProperties.a(binding.n);
                ViewProperties.a(binding.j);
                ViewProperties.a(binding.i);
                ViewProperties.a(binding.s);
                ViewProperties.a(binding.r);
                ViewProperties.a(binding.g);
                ViewProperties.a(binding.A);
            }

            Rom13FontWeightManager.h().k(binding.B, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            Rom13FontWeightManager.h().k(binding.g, context.getResources().getInteger(R.integer.os_2_0_text_weight_90));

            if (OsProperties.J()) {
                CardHelper.l(context, View.GONE, binding.A);
                CardHelper.L(R.color.card_page_background_os5_default, binding.C);
            }
        }

        private void loadAvatar(String name, String email) {
            if (email == null || email.isEmpty()) {
                return;
            }
            ContactDrawable drawable = new ContactDrawable(context.getResources());
            if (EmailOsProperties.c()) {
                drawable.n(ContextCompat.getColor(context, R.color.contact_detail_user_header_tv_color_night));
            } else {
                drawable.n(ContextCompat.getColor(context, R.color.common_text_color_black50));
            }
            drawable.o ((int)context.getResources().getDimension(R.dimen.common_40dp));
            AppDataFactory.c().d(drawable);
            // The bounds come from the view's current size, which is 0 by 0 if the view has not
            // been laid out yet.
            drawable.setBounds(0, 0, binding.f.getWidth(), binding.f.getHeight());
            drawable.b(name, email, false);
            drawable.m(context, binding.f);
            // A pending refresh is used by the first head bind that reaches this point, and is
            // then cleared so later binds do not repeat it.
            if (avatarRefreshPending) {
                drawable.c();
                avatarRefreshPending = false;
            }
        }

        /**
         * Collects every email item in list order. With no emails nothing happens, one email opens
         * directly, and several emails show a chooser. whitch 0 opens the contact's conversations
         * and whitch 1 opens the contact's attachments; other values do nothing.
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
            // The array keeps the same order as the chooser rows, so the clicked row index selects
            // the matching address.
            String[] emailArray = emails.toArray(new String[0]);
            if (whitch == 0) {
                if (emails.size() > 1) {
                    new VigourDialogBuilder(context, -4).u(R.string.contact_detail_choose_mailbox)
                            .j(emailArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (fragmentRef != null) {
                                        // The fragment is held weakly, so it may be gone by the
                                        // time the dialog is answered; in that case the click is
                                        // ignored.
                                        EmailBaseFragment fragment = fragmentRef.get();
                                        if (fragment != null) {
                                            ContactMessageActivity.actionContactConversation(fragment, emailArray[which]);
                                        }
                                    }
                                }
                            })
                            .a().show();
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
                    new VigourDialogBuilder(context, -4).u(R.string.contact_detail_choose_mailbox)
                            .j(emailArray, new DialogInterface.OnClickListener() {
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
                            .a().show();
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

    class ContentViewHolder extends RecyclerView.ViewHolder {

        final ContactContentItemBinding binding;

        ContentViewHolder(ContactContentItemBinding binding) {
            super(binding.a());
            this.binding = binding;
            binding.i.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });

            Rom13FontWeightManager.h().k(binding.i, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            Rom13FontWeightManager.h().k(binding.h, context.getResources().getInteger(R.integer.os_2_0_text_weight_50));

            if (EmailOsProperties.c()) {
                ViewProperties.a(binding.g);
            }
        }

        public void bind(int pos) {
            ContactDetailContentItem item = (ContactDetailContentItem) items.get(pos);

            binding.i.setText(item.getValue());
            binding.h.setText(item.getTitle());

            // Types outside 4, 5 and 9 keep whatever icon the recycled view already had.
            if (item.getContentType() == 4) {
                binding.g.setImageResource(R.drawable.ic_info_email);
            } else if (item.getContentType() == 5) {
                binding.g.setImageResource(R.drawable.ic_info_telephone);
            } else if (item.getContentType() == 9) {
                binding.g.setImageResource(R.drawable.ic_info_remark);
            }

            // Card styling skips position 0, which is taken to be the head item. For example, with
            // 4 items, the row at pos 1 is passed 3 as the last index and 0 as its own index
            // within the card group.
            if (OsProperties.J() && pos>0) {
                CardHelper.g(getItemCount()-1, pos-1, binding.l);
                CardHelper.e(context, binding.l);
                CardHelper.i(context, 20, 0, 20,  0, binding.l);
                CardHelper.j(VPixelUtils.a(14f), 0, 0, 0, binding.l);
                CardHelper.j(0, 0, VPixelUtils.a(14f), 0, binding.f);
                // The divider is hidden on the last row only.
                if(pos<getItemCount()-1){
                    CardHelper.l(context, View.VISIBLE, binding.k);
                }else{
                    CardHelper.l(context, View.GONE, binding.k);
                }
                CardHelper.v(82, binding.a());
            } else {
                ListItemBackgroundHelper.a.b(binding.a());
            }
        }

        public void onItemClick() {
            // Uses the layout position, so the click is read against the item currently shown at
            // that spot.
            ContactDetailContentItem itemData = (ContactDetailContentItem) items.get(getLayoutPosition());
            // Type 4 opens compose with this address, and type 5 opens the dialer with the number
            // filled in. Other types, such as 9, do nothing on click.
            if (itemData.getContentType() == 4) {
                EmailComposeActivity.emailAddressLauch(context, itemData.getValue(), 6);
            }
            if (itemData.getContentType() == 5) {
                String number = itemData.getValue();
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                context.startActivity(dialIntent);
            }
        }
    }

}
