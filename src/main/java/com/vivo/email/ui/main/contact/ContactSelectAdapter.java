/*
 * Backs a RecyclerView that shows contact rows (or contact groups in list mode 6), index headers,
 * divider lines, group entries and an optional footer, and tracks which rows the user has picked.
 * getItemViewType maps each item to a view type by its class, and bindContactItem draws contact
 * rows with highlighted match ranges, an avatar, a VIP badge and a checkbox whose state is read
 * from the shared selection lists. Selection is kept in two forms: selectedItems holds row
 * objects, while selectedContacts (or selectedGroupIds in mode 6) holds values, so setItems can
 * replace the rows and re-match the old selection in a JobExecutor task. Row clicks toggle
 * selection through JobExecutor tasks that respect maxSelectCount and report back through
 * OnItemClickListener. getSelectedResults merges both forms into de-duplicated results.
 */
package com.vivo.email.ui.main.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ContactFootItemBinding;
import com.android.email.databinding.ContactListIndexItemBinding;
import com.android.email.databinding.ContactListLineItemBinding;
import com.android.email.databinding.SelectContactListItemBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.vivo.email.R;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactFootItem;
import com.vivo.email.data.bean.item.ContactGroupItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.bean.item.IndexItem;
import com.vivo.email.data.bean.item.LineItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type ids returned by getItemViewType and matched in onCreateViewHolder; the values only
   * need to be distinct, and TYPE_FOOT also serves as the fallback for any unmatched item class.
   */
  private static final int TYPE_INDEX = 1;
  private static final int TYPE_CONTACT = 2;
  private static final int TYPE_FOOT = 3;
  private static final int TYPE_GROUP = 4;
  private static final int TYPE_LINE = 6;
  private final Context context;
  /**
   * Stays 0 when the one-argument constructor is used. Value 6 switches rows to group selection
   * keyed by group id, 7 hides the VIP badge, flips the VIP flag on toggle and keeps id/source in
   * results, and 8 sets the divider corner level.
   */
  private int listMode = 0;
  /**
   * Built once from the theme color at construction and attached to every highlighted name and
   * address, so a theme change later does not recolor existing highlights.
   */
  private final ForegroundColorSpan highlightSpan;
  /**
   * Replaced wholesale by setItems; wrapped as synchronized because the callables passed to
   * JobExecutor read it as well as the binding code.
   */
  private List<ContactListItem> items = Collections.synchronizedList(new ArrayList<>());
  /**
   * Row objects currently selected; this live list is handed straight to the listener and to
   * getSelectedItems, so callers see later changes.
   */
  private final List<ContactSelectItem> selectedItems =
      Collections.synchronizedList(new ArrayList<>());
  /**
   * Used only in list mode 6, where selection is tracked per group id instead of per contact.
   */
  private final List<Long> selectedGroupIds = Collections.synchronizedList(new ArrayList<>());
  /**
   * Value copies produced by toContact. They outlive setItems and are matched with contains, so
   * selection matching depends on Contact.equals over the copied fields.
   */
  private final List<Contact> selectedContacts = Collections.synchronizedList(new ArrayList<>());
  /**
   * Contacts whose rows ignore clicks; updateCheckState also disables the checkbox when such a
   * contact is already selected.
   */
  private final List<Contact> mDisabledContacts = Collections.synchronizedList(new ArrayList<>());
  /**
   * Created on the first addFootItem call and reused afterwards, so the list never holds two
   * footer objects.
   */
  private ContactFootItem footItem = null;
  /**
   * Handle for the contact re-match task started by setItems, kept so the next setItems can cancel
   * it before its result overwrites the newer selection.
   */
  private Completable loadTask;
  /**
   * 1 makes row clicks toggle the checkbox; any other value makes clicks report onContactClick,
   * and 2 also hides the checkbox.
   */
  private int selectMode = 1;
  private ContactSelectAdapter.OnItemClickListener listener;
  /**
   * A negative value means no limit. Otherwise toggles compare it with the current count; for
   * example, with 5 and five contacts already selected, a sixth toggle is refused and
   * onMaxSelectReached fires.
   */
  private int maxSelectCount = -1;
  /**
   * Item count of the recent-contacts header, captured when that header is bound; the contact row
   * at this position hides its divider on OS 15 or later. setItems resets it to -1.
   */
  private int recentCount = -1;

  /**
   * Instantiates a new Contact select adapter.
   *
   * @param context  the context
   * @param listMode the list mode
   */
  public ContactSelectAdapter(Context context, int listMode) {
    this.context = context;
    this.listMode = listMode;
    this.highlightSpan = new ForegroundColorSpan(AppThemeUtil.getThemeColor());
  }

  /**
   * Instantiates a new Contact select adapter.
   *
   * @param context the context
   */
  public ContactSelectAdapter(Context context) {
    // Leaves listMode at its default of 0, so none of the mode-specific branches apply.
    this.context = context;
    this.highlightSpan = new ForegroundColorSpan(AppThemeUtil.getThemeColor());
  }

  /**
   * Builds a fresh ContactDrawable on every bind, sized to the icon view's current width and
   * height, and lets it load itself into that view from the given name and address.
   */
  private void bindAvatar(SelectContactListItemBinding binding, String nameFbe, String address) {
    ContactDrawable contactDrawable =
        new ContactDrawable(context.getResources());
    AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(contactDrawable);
    contactDrawable.setBounds(0, 0, binding.selectContactItemIcon.getWidth(), binding.selectContactItemIcon.getHeight());
    contactDrawable.bind(nameFbe, address, false);

    contactDrawable.loadInto(context, binding.selectContactItemIcon);
  }

  /**
   * The cast assumes the position holds a ContactSelectItem; onBindViewHolder only calls this for
   * ContactViewHolder, which getItemViewType gives to that class.
   */
  private void bindContactItem(SelectContactListItemBinding binding, int position) {

    ContactSelectItem item = (ContactSelectItem) items.get(position);

    // Rows are tagged "IsContactView" unless their index is empty or equals the recent-contacts
    // label, in which case the tag is set to an empty string. Both cases are written on every bind
    // because recycled views keep old tags.
    binding.getRoot().setTag("IsContactView");
    if (TextUtils.isEmpty(item.getIndex()) || TextUtils.equals(item.getIndex(),
        context.getString(R.string.recent_contacts))) {
      binding.getRoot().setTag("");
    }

    Rom13FontWeightManager.getInstance().applyFontWeight(binding.selectItemVipImg,
        context.getResources().getInteger(R.integer.os_2_0_text_weight_90));

    ViewProperties.resetNightMode(binding.selectItemVipImg);

    // The badge shows only when all three hold: list mode is not 7, the platform reports VIP
    // support, and the item is VIP.
    binding.selectItemVipImg.setVisibility(
        listMode != 7
            && EmailOsProperties.isSupportVip() && item.isVip()
            ? View.VISIBLE : View.GONE);
    // Group mode reuses the contact layout. It swaps the name view for the group name and
    // member-count block, hides the address, and reads the checkbox from selectedGroupIds.
    if (listMode == 6) {
      binding.llContactGroup.setVisibility(View.VISIBLE);
      binding.selectContactItemName.setVisibility(View.GONE);
      binding.tvContactGroupName.setText(item.getName());
      // Fills the contact_group_member_size format string with the item's size, e.g. a size of 12
      // is inserted into that localized template.
      String sizeInfo = String.format(
          context.getResources().getString(R.string.contact_group_member_size), item.getSize());
      binding.tvContactGroupMembersize.setText(sizeInfo);

      String groupName = item.getName();
      // The avatar is only rebound when the group name is not blank; for a blank name the icon is
      // left as it was.
      if (!StringCompat.isNullOrBlank(groupName)) {
        bindAvatar(binding, groupName, groupName);
      }
      binding.itemCheckbox.setChecked(selectedGroupIds.contains(item.getGroupId()));
      binding.selectContactItemAddress.setVisibility(View.GONE);
    } else {
      binding.llContactGroup.setVisibility(View.GONE);
      binding.selectContactItemName.setVisibility(View.VISIBLE);
      // A start of -1 means there is no match to highlight. Otherwise the span covers start
      // inclusive to end exclusive, e.g. name "Alice" with start 0 and end 2 highlights "Al".
      if (item.getNameStart() != -1) {
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getName());
        builder.setSpan(highlightSpan, item.getNameStart(), item.getNameEnd(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.selectContactItemName.setText(builder);
      } else {
        binding.selectContactItemName.setText(item.getName());
      }

      binding.selectContactItemAddress.setVisibility(View.VISIBLE);
      if (item.getAddressStart() != -1) {
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getAddress());
        builder.setSpan(highlightSpan, item.getAddressStart(), item.getAddressEnd(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.selectContactItemAddress.setText(builder);
      } else {
        binding.selectContactItemAddress.setText(item.getAddress());
      }

      // Must run after both text views are filled, because updateCheckState builds the row's
      // content description from their current text.
      updateCheckState(binding, toContact(item));

      String addressText = item.getAddress();
      // A null name falls back to the address for the avatar, but no avatar is bound at all when
      // the address is blank.
      String nameText = item.getName() != null ? item.getName() : item.getAddress();
      if (!StringCompat.isNullOrBlank(addressText)) {
        bindAvatar(binding, nameText, addressText);
      }
    }

    // Both branches set the icon margin (24dp with no checkbox, the common_8dp dimension with one)
    // because recycled holders keep whatever margin the last bind left.
    if (selectMode == 2) {
      binding.itemCheckbox.setVisibility(View.GONE);
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) binding.selectContactItemIcon.getLayoutParams();

      layoutParams.setMarginStart(DensityUtilKt.dpToPx(context, 24));
      binding.selectContactItemIcon.setLayoutParams(layoutParams);
    } else {
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) binding.selectContactItemIcon.getLayoutParams();
      layoutParams.setMarginStart(
          context.getResources().getDimensionPixelSize(R.dimen.common_8dp));
      binding.selectContactItemIcon.setLayoutParams(layoutParams);

      binding.itemCheckbox.setVisibility(View.VISIBLE);
    }

    // On OS 15 or later the divider is hidden under the last row and under the row at recentCount.
    // For example, if the recent header at position 0 has count 3, its contacts sit at 1 to 3 and
    // position 3 loses its divider.
    if (OsProperties.isOs15OrLater()) {
      int visibility = (((position + 1 == items.size()) || (position == recentCount))
          ? View.GONE : View.VISIBLE);
      CardHelper.setViewVisibility(context, visibility, binding.selectContactItemDivider);
      // List mode 8 additionally resets the divider's corner level to 0.
      if (listMode == 8) {
        CardHelper.setViewCornerLevel(0, binding.selectContactItemDivider);
      }
    }
  }

  /**
   * The content description joins name and address text with no separator. The checkbox is
   * disabled only when the contact is both selected and listed in mDisabledContacts; unselected
   * rows are always enabled. TalkBack state and checkbox accessibility are set to match.
   */
  private void updateCheckState(SelectContactListItemBinding binding, Contact selected) {

    binding.contactItemLayout.setContentDescription(
        binding.selectContactItemName.getText().toString() + binding.selectContactItemAddress.getText());
    if (selectedContacts.contains(selected)) {
      binding.itemCheckbox.setChecked(true);
      binding.itemCheckbox.setSelected(true);
      binding.itemCheckbox.setEnabled(!mDisabledContacts.contains(selected));
      binding.contactItemLayout.setSelected(true);
      TalkBackManager.getInstance().setSelectedStateDescription(binding.contactItemLayout.getContext(),
          binding.contactItemLayout, true);
      TalkBackManager.getInstance().setCheckBoxAccessibility(binding.contactItemLayout, false);
    } else {
      binding.itemCheckbox.setChecked(false);
      binding.itemCheckbox.setSelected(false);
      binding.itemCheckbox.setEnabled(true);
      binding.contactItemLayout.setSelected(false);
      TalkBackManager.getInstance().setSelectedStateDescription(binding.contactItemLayout.getContext(),
          binding.contactItemLayout, false);
      TalkBackManager.getInstance().setCheckBoxAccessibility(binding.contactItemLayout, true);
    }
  }

  /**
   * Sets all selected.
   *
   * @param isSelected the is selected
   */
  public void setAllSelected(boolean isSelected) {
    // Clears both selection lists first, so passing false leaves nothing selected, while true
    // re-adds every ContactSelectItem. For example, 10 rows of which 8 are contacts give 8
    // selected items. selectedGroupIds and maxSelectCount are not involved, and the listener is
    // notified in both cases before the full refresh.
    selectedItems.clear();
    selectedContacts.clear();
    for (int i = 0; i < items.size(); i++) {
      // Only handle ContactSelectItem.
      ContactListItem contactListItem = items.get(i);
      if (contactListItem instanceof ContactSelectItem) {
        ContactSelectItem item = (ContactSelectItem) contactListItem;

        Contact selected = toContact(item);
        if (isSelected) {
          selectedItems.add(item);
          selectedContacts.add(selected);
        }
      }
    }
    if (listener != null) {
      listener.onSelectedItemsChanged(selectedItems);
    }
    notifyDataSetChanged();
  }

  /**
   * Select item.
   *
   * @param pos   the pos
   * @param isVip the is vip
   */
  public void selectItem(int pos, boolean isVip) {

    // Only handle ContactSelectItem.
    ContactListItem contactListItem = items.get(pos);
    // Non-contact positions are ignored. Each list is checked separately with contains, so
    // repeated calls add nothing twice. The VIP flag is written onto both the new Contact and the
    // row item. Neither the listener nor the view is refreshed here.
    if (contactListItem instanceof ContactSelectItem) {
      ContactSelectItem item = (ContactSelectItem) contactListItem;

      Contact selected = toContact(item);
      if (!selectedContacts.contains(selected)) {
        selected.isVip = isVip;
        selectedContacts.add(selected);
      }

      if (!selectedItems.contains(item)) {
        item.setVip(isVip);
        selectedItems.add(item);
      }
    }
  }

  /**
   * Sets disabled contacts.
   *
   * @param disabledContacts the disabled contacts
   */
  public void setDisabledContacts(List<Contact> disabledContacts) {
    // A null argument keeps the previous list. Otherwise the contents are replaced. No refresh is
    // triggered, so visible rows pick up the change on their next bind.
    if (disabledContacts != null) {
      this.mDisabledContacts.clear();
      this.mDisabledContacts.addAll(disabledContacts);
    }
  }

  /**
   * The caller's list is wrapped, not copied, and becomes the adapter's backing list.
   * selectedItems is emptied and the view refreshed right away, then a JobExecutor task rebuilds
   * selectedItems from the value selections that survived.
   */
  @SuppressLint("CheckResult")
  public synchronized void setItems(List<ContactListItem> items) {
    recentCount = -1;
    this.items = Collections.synchronizedList(items);
    selectedItems.clear();
    notifyDataSetChanged();

    // Stops an earlier re-match that is still running, so its consumer cannot replace
    // selectedItems with rows from the previous list.
    if (loadTask != null && loadTask.isActive()) {
      loadTask.cancel();
    }
    if (listMode != 6) {
      // With no remembered contacts or an empty list no task starts, and selectedItems stays empty
      // after the clear above.
      if (selectedContacts.size() > 0 && items.size() > 0) {
        // The task iterates this snapshot, so footer or appended items added while it runs do not
        // disturb the loop.
        List<ContactListItem> itemsCopy = new ArrayList<>(items);
        loadTask = JobExecutor.executeAsyncWithErrors(new Callable<List<ContactSelectItem>>() {
          @Override
          public List<ContactSelectItem> call() {

            List<Contact> dupCheck = new ArrayList<>();
            List<ContactSelectItem> dupItems = new ArrayList<>();
            for (ContactListItem contactListItem : itemsCopy) {
              if (contactListItem instanceof ContactSelectItem) {
                ContactSelectItem item = (ContactSelectItem) contactListItem;

                Contact selected = toContact(item);
                // dupCheck keeps only the first row for each distinct Contact value. If two rows
                // build equal contacts, only the earlier one joins the rebuilt selection.
                if (selectedContacts.contains(selected) && !dupCheck.contains(selected)) {
                  dupItems.add(item);
                  dupCheck.add(selected);
                }
              }
            }
            return dupItems;
          }
        }, new Consumer<List<ContactSelectItem>>() {
          @Override
          public void accept(List<ContactSelectItem> dupItems) {
            // The consumer swaps in the rebuilt list as a whole, then tells the listener and
            // rebinds so checkboxes follow.
            selectedItems.clear();
            selectedItems.addAll(dupItems);
            if (listener != null) {
              listener.onSelectedItemsChanged(selectedItems);
            }
            notifyDataSetChanged();
          }
        }, Functions.emptyConsumer());
      }
    } else {
      // Group mode matches rows by group id, adding each distinct id's first row straight into
      // selectedItems from inside the callable; the consumer only notifies and refreshes.
      if (selectedGroupIds.size() > 0 && items.size() > 0) {
        JobExecutor.executeAsyncWithErrors(new Callable<Object>() {
          @Override
          public Object call() {

            List<Long> dupCheck = new ArrayList<>();

            for (ContactListItem contactListItem : items) {
              if (contactListItem instanceof ContactSelectItem) {
                ContactSelectItem item = (ContactSelectItem) contactListItem;

                long groupId = item.getGroupId();
                if (selectedGroupIds.contains(groupId) && !dupCheck.contains(groupId)) {
                  selectedItems.add(item);
                  dupCheck.add(groupId);
                }
              }
            }
            return null;
          }
        }, new Consumer<Object>() {
          @Override
          public void accept(Object obj) {
            if (listener != null) {
              listener.onSelectedItemsChanged(selectedItems);
            }
            notifyDataSetChanged();
          }
        }, Functions.emptyConsumer());
      }
    }
  }

  /**
   * Add selected contacts.
   *
   * @param selectedContacts the selected contacts
   */
  public void addSelectedContacts(List<Contact> selectedContacts) {
    // Appended without duplicate checks and without touching selectedItems. Rows still render
    // checked because updateCheckState reads selectedContacts, and the next setItems turns them
    // into selected rows.
    if (selectedContacts != null && selectedContacts.size() > 0) {

      this.selectedContacts.addAll(selectedContacts);
      notifyDataSetChanged();
    }
  }

  /**
   * Sets max select count.
   *
   * @param maxSelectCount the max select count
   */
  public void setMaxSelectCount(int maxSelectCount) {
    // Checked only by the two toggle paths; setAllSelected and selectItem add entries regardless
    // of this limit.
    this.maxSelectCount = maxSelectCount;
  }

  /**
   * Sets select mode.
   *
   * @param selectMode the select mode
   * @param listener   the listener
   */
  public void setSelectMode(int selectMode, ContactSelectAdapter.OnItemClickListener listener) {
    // Rebinds everything because the select mode decides checkbox visibility and icon margin in
    // bindContactItem.
    this.selectMode = selectMode;
    this.listener = listener;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Classes are tested in this order, and anything not matched, including ContactFootItem, is
    // reported as TYPE_FOOT.
    ContactListItem item = items.get(position);
    if (item instanceof IndexItem) {
      return TYPE_INDEX;
    } else if (item instanceof LineItem) {
      return TYPE_LINE;
    } else if (item instanceof ContactSelectItem) {
      return TYPE_CONTACT;
    } else if (item instanceof ContactGroupItem) {
      return TYPE_GROUP;
    } else {
      return TYPE_FOOT;
    }
  }

  /**
   * Removing the existing footer before adding it again moves it to the end, so repeated calls
   * keep exactly one footer as the last item.
   */
  public synchronized void addFootItem() {

    if (footItem != null) {
      items.remove(footItem);
    } else {
      footItem = new ContactFootItem();
    }

    items.add(footItem);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Dispatches on holder class; FootViewHolder has nothing to bind and falls through every
    // branch.
    if (holder instanceof ContactViewHolder) {
      ContactViewHolder contactViewHolder = (ContactViewHolder) holder;

      bindContactItem(contactViewHolder.binding, position);
    } else if (holder instanceof IndexViewHolder) {
      IndexItem item = (IndexItem) this.items.get(position);
      IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
      indexViewHolder.binding.contactItemIndex.setText(item.getIndex());

      // Binding the recent-contacts header is where recentCount gets its value, so contact
      // dividers depend on this header having been bound.
      if (context.getResources().getString(R.string.recent_contacts).equals(item.getIndex())) {
        recentCount = item.getCount();
        indexViewHolder.binding.contactItemRecent.setVisibility(View.VISIBLE);
        indexViewHolder.binding.clIndexContainer.setVisibility(View.GONE);
        indexViewHolder.binding.contactItemRecent.setText(item.getIndex());
      } else if (context.getResources().getString(R.string.contact_group)
          .equals(item.getIndex())) {
        indexViewHolder.binding.contactItemRecent.setVisibility(View.GONE);
        indexViewHolder.binding.clIndexContainer.setVisibility(View.GONE);
      } else {
        indexViewHolder.binding.contactItemRecent.setVisibility(View.GONE);
        indexViewHolder.binding.clIndexContainer.setVisibility(View.VISIBLE);
        indexViewHolder.binding.contactItemIndex.setText(item.getIndex());
      }

      // In night mode the index text is reset through ViewProperties on every bind.
      if (EmailOsProperties.isNightModeUsed()) {
        ViewProperties.resetNightMode(indexViewHolder.binding.contactItemIndex);
      }
    } else if (holder instanceof ContactGroupViewHolder) {
      // Group entries reuse the contact row layout with a fixed icon and text style. The VIP badge
      // is INVISIBLE rather than GONE, so it still takes layout space.
      SelectContactListItemBinding binding =
          ((ContactGroupViewHolder) holder).binding;
      ContactGroupItem item = (ContactGroupItem) this.items.get(position);

      binding.selectContactItemName.setText(item.getGroupName());

      binding.selectContactItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          context.getResources().getDimension(R.dimen.common_font_size_normal));

      Rom13FontWeightManager.getInstance().applyFontWeight(binding.selectContactItemName,
          context.getResources().getInteger(R.integer.os_2_0_text_weight_60));

      // OS 13 or later uses the newer group header icon; older versions use ic_group.
      if (OsProperties.isOs13OrLater()) {
        binding.selectContactItemIcon.setImageResource(R.drawable.ic_contact_list_header_group);
      } else {
        binding.selectContactItemIcon.setImageResource(R.drawable.ic_group);
      }

      binding.selectItemVipImg.setVisibility(View.INVISIBLE);

      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) binding.selectContactItemIcon.getLayoutParams();

      layoutParams.setMarginStart(DensityUtilKt.dpToPx(context, 24));
      binding.selectContactItemIcon.setLayoutParams(layoutParams);

      if (OsProperties.isOs15OrLater()) {
        CardHelper.setViewVisibility(context, View.GONE, binding.selectContactItemDivider);
      }
    } else if (holder instanceof LineViewHolder) {
      LineViewHolder lineViewHolder = (LineViewHolder) holder;
      lineViewHolder.bindLine((LineItem) items.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Any view type not listed here, which in practice is TYPE_CONTACT, produces a
    // ContactViewHolder.
    if (viewType == TYPE_INDEX) {
      return new IndexViewHolder(ContactListIndexItemBinding
          .inflate(LayoutInflater.from(context), viewGroup, false));
    } else if (viewType == TYPE_FOOT) {
      return new ContactSelectAdapter.FootViewHolder(ContactFootItemBinding
          .inflate(LayoutInflater.from(context), viewGroup, false).getRoot());
    } else if (viewType == TYPE_GROUP) {
      return new ContactGroupViewHolder(SelectContactListItemBinding
          .inflate(LayoutInflater.from(context), viewGroup, false));
    } else if (viewType == TYPE_LINE) {
      return new LineViewHolder(ContactListLineItemBinding
          .inflate(LayoutInflater.from(context), viewGroup, false));
    } else {
      return new ContactViewHolder(SelectContactListItemBinding
          .inflate(LayoutInflater.from(context), viewGroup, false));
    }
  }

  /**
   * Append items.
   *
   * @param items the items
   */
  public void appendItems(List<ContactListItem> items) {
    // The items are added at the end of the current list, after a footer if one is present.
    // Selection lists are not touched.
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * 获取联系人对象
   */
  public Contact toContact(ContactSelectItem contactSelectItem) {
    // A null argument yields an empty Contact. The result serves as the lookup key in
    // selectedContacts and mDisabledContacts, so any field copied here takes part in matching
    // through Contact.equals.
    Contact contact = new Contact();
    if (contactSelectItem != null) {
      contact.setNameWithSortKey(contactSelectItem.getName());
      contact.addEmailAddress(contactSelectItem.getAddress());
      contact.id = contactSelectItem.getContactId();
      contact.source = contactSelectItem.getFrom();
      contact.isVip = contactSelectItem.isVip();
      contact.id = contactSelectItem.getContactId();
    }
    return contact;
  }

  /**
   * Index of item int.
   *
   * @param item the item
   * @return the int
   */
  public int indexOfItem(ContactSelectItem item) {
    // Compares with equals and returns the first matching contact row, or -1 when none matches;
    // other item kinds are skipped.
    for (int i = 0; i < items.size(); i++) {
      ContactListItem contactListItem = items.get(i);
      if (contactListItem instanceof ContactSelectItem) {
        ContactSelectItem o = (ContactSelectItem) contactListItem;
        if (o.equals(item)) {
          return i;
        }
      }
    }

    return -1;
  }

  public List<ContactListItem> getItems() {
    // Returns the live backing list, so changes made through it affect the adapter without a
    // refresh.
    return items;
  }

  public List<ContactSelectItem> getSelectedItems() {
    return selectedItems;
  }

  /**
   * Gets selected count.
   *
   * @return the selected count
   */
  public int getSelectedCount() {
    return selectedItems.size();
  }

  /**
   * Gets selected results.
   *
   * @return the selected results
   */
  public ArrayList<ContactSelectResult> getSelectedResults() {
    // Works in two passes outside group mode. Selected rows come first with full details, then
    // remembered contacts that no row matched are added from their first email address. Group mode
    // instead expands each distinct selected group into its members from the contacts database.
    ArrayList<ContactSelectResult> results = new ArrayList<>();
    List<Contact> dupChecks = new ArrayList<>();
    List<Long> groupDupChecks = new ArrayList<>();
    int size = selectedItems.size();
    if (listMode != 6) {
      for (int i = 0; i < size; i++) {
        ContactSelectItem item;
        // The selection can shrink while this loop runs, because toggle tasks also edit it, so an
        // out-of-range index ends the pass with what was collected.
        try {
          item = selectedItems.get(i);
        } catch (IndexOutOfBoundsException e) {
          break;
        }

        Contact contact = toContact(item);
        // Equal Contact values are reported once; the first selected row wins.
        if (!dupChecks.contains(contact)) {
          results.add(new ContactSelectResult(item.getAddress(), item.getName(),
              item.getContactId(), item.getFrom(), item.getSortKey(), item.getPhoneNum(),
              item.getCompany(), item.getCompanyTitle(), item.getRemark(), item.isVip()));
          dupChecks.add(contact);
        }
      }

      // Covers contacts remembered by value but with no selected row. Only list mode 7 keeps their
      // id and source; other modes report -1 for both.
      size = selectedContacts.size();
      try {
        for (int i = 0; i < size; i++) {
          Contact contact = selectedContacts.get(i);
          if (!dupChecks.contains(contact)) {
            results.add(new ContactSelectResult(contact.getEmailAddresses().get(0),
                contact.getName(),
                listMode == 7 ? contact.id : -1L,
                listMode == 7 ? contact.source : -1));
            dupChecks.add(contact);
          }
        }
      } catch (IndexOutOfBoundsException e) {
        return results;
      }
    } else {
      for (int i = 0; i < size; i++) {
        ContactSelectItem item;
        try {
          item = selectedItems.get(i);
        } catch (IndexOutOfBoundsException e) {
          break;
        }
        long groupId = item.getGroupId();
        boolean dupCheck = groupDupChecks.contains(groupId);
        if (!dupCheck) {
          // Each group id is queried once, and every member becomes a result built from its first
          // email address, name, id and source.
          List<Contact> contacts = AppDataFactory.getContactsDb().queryGroupMembers(groupId);
          for (Contact itemContact : contacts) {
            results.add(new ContactSelectResult(
                itemContact.getEmailAddresses().get(0),
                itemContact.getName(), itemContact.id,
                itemContact.source));
          }
          groupDupChecks.add(groupId);
        }
      }
    }
    return results;
  }

  /**
   * Remove foot item.
   */
  public synchronized void removeFootItem() {

    // Nothing happens when no footer was ever created or it is no longer in the list.
    if (footItem != null) {
      // The list is refreshed only when the footer was actually in it.
      if (items.remove(footItem)) {
        notifyDataSetChanged();
      }
    }
  }

  /**
   * The interface On item click listener.
   */
  public interface OnItemClickListener {

    /**
     * On item click.
     *
     * @param contactSelectResult the contact select result
     */
    void onContactClick(ContactSelectResult contactSelectResult);

    /**
     * On selected items change.
     *
     * @param selectedItems the selected items
     */
    void onSelectedItemsChanged(List<ContactSelectItem> selectedItems);

    /**
     * On max select reached.
     */
    default void onMaxSelectReached() {}

    /**
     * On group click.
     */
    default void onGroupClick() {}
  }

  /**
   * The type Contact view holder.
   */
  class ContactViewHolder extends RecyclerView.ViewHolder {

    /**
     * The Binding.
     */
    final SelectContactListItemBinding binding;

    /**
     * Written by the group toggle callable and read by its consumer to set the checkbox for the
     * group that was just toggled.
     */
    private long lastGroupId = 0;

    /**
     * Instantiates a new Contact view holder.
     *
     * @param binding the binding
     */
    ContactViewHolder(SelectContactListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      // In select mode 1 a click toggles the contact or group. In any other mode the row's data is
      // passed to onContactClick with no change to selection.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (selectMode == 1) {
            if (listMode != 6) {
              // Falls back to the layout position when the adapter position is -1, which happens
              // while updates are still pending.
              int position =
                  getAdapterPosition() < 0 ? getLayoutPosition() : getAdapterPosition();
              ContactSelectItem item = (ContactSelectItem) items.get(position);

              Contact selectedContact = toContact(item);

              // Clicks on disabled contacts disable the row and stop here; any other click
              // re-enables the row before toggling.
              if (null == mDisabledContacts || !mDisabledContacts
                  .contains(selectedContact)) {
                itemView.setEnabled(true);
              } else {
                itemView.setEnabled(false);
                return;
              }
              toggleContactSelection(binding.itemCheckbox, selectedContact);
            } else {
              itemView.setEnabled(true);
              toggleGroupSelection(binding.itemCheckbox);
            }
          } else {
            // The position is range-checked and the item type verified before casting, so clicks
            // on stale or non-contact rows do nothing.
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
              if (items.get(position) instanceof ContactSelectItem) {
                ContactSelectItem item = (ContactSelectItem) items.get(getAdapterPosition());
                if (listener != null) {
                  listener.onContactClick(new ContactSelectResult(item.getAddress(),
                      item.getName(), item.getContactId(), item.getFrom()));
                }
              }
            }
          }
        }
      });
    }

    /**
     * The callable applies the toggle and returns false only when the limit blocks a new group. An
     * out-of-range position returns true without changing anything, so the consumer still notifies
     * the listener.
     */
    @SuppressLint("CheckResult")
    private void toggleGroupSelection(CheckBox checkBox) {
      JobExecutor.executeAsyncWithErrors(new Callable<Boolean>() {
        @Override
        public Boolean call() {

          int position =
              getAdapterPosition() < 0 ? getLayoutPosition() : getAdapterPosition();

          if (position < 0 || position >= getItemCount()) {
            return true;
          }

          ContactSelectItem item = (ContactSelectItem) items.get(position);

          long groupId = item.getGroupId();
          lastGroupId = item.getGroupId();

          if (selectedGroupIds.contains(groupId)) {
            selectedGroupIds.remove(Long.valueOf(groupId));

            if (selectedItems.size() > 0) {
              selectedItems.remove(item);
            }
          } else {
            // For example, with maxSelectCount 3 and three groups selected, adding a fourth
            // returns false and the consumer calls onMaxSelectReached.
            if (maxSelectCount < 0 || selectedGroupIds.size() < maxSelectCount) {
              selectedItems.add(item);

              if (!selectedGroupIds.contains(groupId)) {
                selectedGroupIds.add(Long.valueOf(groupId));
              }
            } else {
              return false;
            }
          }

          return true;
        }
      }, new Consumer<Boolean>() {
        public void accept(Boolean allowToggle) {
          if (allowToggle) {
            if (listener != null) {
              listener.onSelectedItemsChanged(selectedItems);
            }
            // The checkbox reflects whether lastGroupId is now selected rather than simply
            // flipping, so it ends up matching the stored state.
            checkBox.setChecked(selectedGroupIds.contains(lastGroupId));
          } else {
            listener.onMaxSelectReached();
          }
        }
      }, Functions.emptyConsumer());
    }

    /**
     * The callable decides the toggle from selectedContacts and keeps selectedItems in step. The
     * consumer then updates this row and, unless TalkBack is on, rebinds the whole list so other
     * rows for the same contact also show the new state.
     */
    @SuppressLint("CheckResult")
    private void toggleContactSelection(CheckBox checkBox, Contact selected) {
      JobExecutor.executeAsyncWithErrors(new Callable<Boolean>() {
        @Override
        public Boolean call() {

          int position =
              getAdapterPosition() < 0 ? getLayoutPosition() : getAdapterPosition();

          if (position < 0 || getItemCount() <= position) {
            return true;
          }

          ContactSelectItem item = (ContactSelectItem) items.get(position);
          // In list mode 7 every toggle flips the row's VIP flag before toContact runs, so the
          // Contact used for lookup carries the new flag.
          if (listMode == 7) {
            item.setVip(!item.isVip());
          }

          Contact contact = toContact(item);
          if (selectedContacts.contains(contact)) {
            selectedContacts.remove(contact);

            if (selectedItems.size() > 0) {
              selectedItems.remove(item);
            }
          } else {
            // The limit is compared with selectedContacts, not selectedItems. For example, a limit
            // of 2 refuses a third distinct contact.
            if (maxSelectCount < 0 || selectedContacts.size() < maxSelectCount) {
              selectedItems.add(item);

              if (!selectedContacts.contains(contact)) {
                selectedContacts.add(contact);
              }

              for (ContactSelectItem selectedItem : selectedItems) {
                if (selectedItem != null && item != selectedItem && item.getAddress()
                    .equals(selectedItem.getAddress())) {
                  if (!selectedItems.contains(selectedItem)) {
                    selectedItems.add(selectedItem);
                  }
                }
              }
            } else {
              return false;
            }
          }

          return true;
        }
      }, new Consumer<Boolean>() {
        public void accept(Boolean allowToggle) {
          if (allowToggle) {
            if (listener != null) {
              listener.onSelectedItemsChanged(selectedItems);
            }
            updateCheckState(binding, selected);
            if (!TalkBackManager.getInstance().isTalkbackEnabled(context)) {
              notifyDataSetChanged();
            }
          } else {
            listener.onMaxSelectReached();
          }
        }
      }, Functions.emptyConsumer());
    }
  }

  /**
   * The type Index view holder.
   */
  static class IndexViewHolder extends RecyclerView.ViewHolder {

    /**
     * The Binding.
     */
    final ContactListIndexItemBinding binding;

    /**
     * Instantiates a new Index view holder.
     *
     * @param binding the binding
     */
    IndexViewHolder(ContactListIndexItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      // The index container's background is set once from the theme color when the holder is
      // created, not on each bind.
      binding.clIndexContainer.setBackgroundColor(
          ContextCompat.getColor(binding.getRoot().getContext(),
              AppThemeUtil.getThemeColorRes()));
    }
  }

  /**
   * The type Foot view holder.
   */
  static class FootViewHolder extends RecyclerView.ViewHolder {


    /**
     * Instantiates a new Foot view holder.
     *
     * @param itemView the item view
     */
    FootViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * The type Line view holder.
   */
  static class LineViewHolder extends RecyclerView.ViewHolder {

    /**
     * The Binding.
     */
    final ContactListLineItemBinding binding;
    private int startMargin;
    private int endMargin;

    /**
     * Instantiates a new Line view holder.
     *
     * @param binding the binding
     */
    LineViewHolder(ContactListLineItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      // Both side margins are fixed at 24dp, converted with the application context.
      this.startMargin = DensityUtilKt.dpToPx(ReferencesKt.getApplication(), 24);
      this.endMargin = DensityUtilKt.dpToPx(ReferencesKt.getApplication(), 24);
    }

    /**
     * Bind line.
     *
     * @param lineItem the line item
     */
    public void bindLine(LineItem lineItem) {

      // New layout params are built on every bind. The height comes from the divider dimension,
      // and the vertical margins come from the item's top and bottom values in dp; for example, a
      // top of 8 at density 3 gives 24px.
      ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ReferencesKt.getApplication().getResources()
          .getDimensionPixelSize(R.dimen.common_list_divider_height_os_2));

      lp.setMargins(startMargin,
          DensityUtilKt.dpToPx(ReferencesKt.getApplication(), lineItem.getTop()), endMargin,
          DensityUtilKt.dpToPx(ReferencesKt.getApplication(), lineItem.getBottom()));
      binding.divider.setLayoutParams(lp);
    }
  }

  /**
   * The type Contact group view holder.
   */
  class ContactGroupViewHolder extends RecyclerView.ViewHolder {

    /**
     * The Binding.
     */
    final SelectContactListItemBinding binding;

    /**
     * Instantiates a new Contact group view holder.
     *
     * @param binding the binding
     */
    ContactGroupViewHolder(SelectContactListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      // A click on a group entry only calls onGroupClick; it never changes any selection list.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onGroupClick();
          }
        }
      });
    }
  }
}
