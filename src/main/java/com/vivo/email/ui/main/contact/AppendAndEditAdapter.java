/*
 * Backs the add and edit contact screen with a RecyclerView adapter over one shared list: rows of
 * type 1 are a head with an avatar and a name, and other rows are labelled content fields. Binding
 * copies each item's value into its editor, and text watchers write edits back into the same list.
 * Typing into an email or phone row adds a blank row of that kind, clearing one removes a surplus
 * blank, and then the presenter re-evaluates the save state. The name watcher finds an initial on
 * a background job to redraw the avatar, and buildContact folds the list into a Contact.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.AppendEditContentItemBinding;
import com.android.email.databinding.AppendEditHeadItemBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Contact;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.AppendAndEditContentItem;
import com.vivo.email.data.bean.item.AppendAndEditHeadItem;
import com.vivo.email.data.bean.item.AppendAndEditItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.CharEx;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.ArrayList;
import java.util.List;

public class AppendAndEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AppendAndEditAdapter";
    /**
     * Shared with the caller by reference and edited in place by the watchers, which insert and
     * remove rows; getItems hands back this same list.
     */
    List<AppendAndEditItem> items;
    Context context;
    /**
     * View type that selects the head layout in onCreateViewHolder; it must equal the type carried
     * by head items, since getItemViewType returns item.type unchanged.
     */
    int headViewType = 1;
    /**
     * Told after every content edit so it can recompute whether saving is allowed.
     */
    AppendAndEditContactPresenterImpl presenter;

    public AppendAndEditAdapter(List<AppendAndEditItem> items, Context context, AppendAndEditContactPresenterImpl presenter) {
        this.items = items;
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Folds the list into a new Contact in list order. Head rows set the portrait and the name.
     * Content rows map by content type, and non-empty name, company, remark and position values
     * overwrite earlier ones, so the last such row wins. Example: a head named A followed by a
     * name row holding B yields B, while an empty name row leaves A. Unknown content types and
     * rows whose type is neither 1 nor 2 are ignored.
     */
    public Contact buildContact() {
        Contact contact = new Contact();
        for (AppendAndEditItem item : items) {
            if (item.type == 2) {
                // Rows of type 2 must be content items; any other class here throws
                // ClassCastException.
                AppendAndEditContentItem contentItem = (AppendAndEditContentItem) item;
                String value = contentItem.getValue();
                switch (contentItem.getContentType()) {
                    case 1: // name
                        if (value != null && !value.isEmpty())
                            contact.setNameWithSortKey(contentItem.getValue());
                        break;
                    case 4: // email
                        // Email and telephone values are not checked for empty or null here;
                        // addEmailAddress and addPhoneNumber skip empty ones. The contains check
                        // keeps one copy of each exact value.
                        if (!contact.getEmailAddresses().contains(value)) {
                            // avoid to two emails are the same
                            contact.addEmailAddress(value);
                        }
                        break;
                    case 2: // company
                        if (value != null && !value.isEmpty())
                            contact.company = value;
                        break;
                    case 9: // remark
                        if (value != null && !value.isEmpty())
                            contact.remark = contentItem.getValue();
                        break;
                    case 5: // telephone
                        // Same duplicate guard as for email: two phone rows with identical text
                        // add one number.
                        if (!contact.getPhoneNumbers().contains(value)) {
                            // avoid to two phones are the same
                            contact.addPhoneNumber(value);
                        }
                        break;
                    case 3: // position
                        if (value != null && !value.isEmpty()) {
                            contact.companyTitle = contentItem.getValue();
                        }
                        break;
                    default:
                        break;
                }
            } else if (item.type == 1) {
                AppendAndEditHeadItem headItem = (AppendAndEditHeadItem) item;
                // Portrait and name are passed as they are, without the emptiness checks used for
                // content rows.
                contact.portrait = headItem.getAvatarPath();
                contact.setNameWithSortKey(headItem.getName());
            }
        }

        return contact;
    }

    public List<AppendAndEditItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Item type doubles as the view type: 1 produces a head holder and every other value a
        // content holder.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof HeadViewHolder) {
            final AppendEditHeadItemBinding binding = ((HeadViewHolder) viewHolder).binding;
            final AppendAndEditHeadItem item = (AppendAndEditHeadItem) items.get(position);
            if (item.getAvatar() != null) {
                binding.avatarImage.setImageBitmap(item.getAvatar());
            }
            binding.nameEdit.setText(item.getName());
            // Puts the cursor at the end of the name; getName must not be null here, or length()
            // throws.
            binding.nameEdit.setSelection(item.getName().length());
        } else if (viewHolder instanceof ContentViewHolder) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            final AppendEditContentItemBinding binding = contentViewHolder.binding;
            // Card styling on newer OS versions. The first row gets top corners and the divider,
            // the last row gets bottom corners and no divider, and middle rows get only the
            // divider. Position 0 is tested first, so a one-row list takes the first-row branch
            // and gets top corners only.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setCardBackgroundColor(R.color.card_rectangle_bg_color, binding.getRoot());
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(20f), binding.getRoot());
                CardHelper.setViewRadiusLevel(VPixelUtils.dp2Px(16f), binding.labelLayout);
                CardHelper.setViewCornerLevel(VPixelUtils.dp2Px(16f), binding.deleteButton);
                if (position == 0) {
                    CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(4f), binding.editLayout);
                    CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp + 4f), binding.getRoot());
                    CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(12f), binding.getRoot());
                    CardHelper.setCardCorners(VPixelUtils.dp2Px(12f), true, true, false, false, binding.getRoot());
                    CardHelper.setViewVisibility(context, View.VISIBLE, binding.appendDivider);
                } else if (position == items.size() - 1) {
                    CardHelper.setCardCorners(VPixelUtils.dp2Px(12f), false, false, true, true, binding.getRoot());
                    CardHelper.setViewVisibility(context, View.GONE, binding.appendDivider);
                    CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(4f), binding.editLayout);
                    CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp + 4f), binding.getRoot());
                } else {
                    CardHelper.setViewVisibility(context, View.VISIBLE, binding.appendDivider);
                }
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp), binding.editLayout);
                float textSize = context.getResources().getDimension(R.dimen.common_font_size_16sp);
                binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                binding.valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                CardHelper.setTextSizeLevel(ContextCompat.getColor(context, R.color.compose_label_color_os5_0), binding.titleText);
                Rom13FontWeightManager.getInstance().setFontWeight(binding.titleText, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            }
            final AppendAndEditContentItem item = (AppendAndEditContentItem) items.get(position);
            binding.titleText.setText(item.getTitle());
            binding.titleText.setVisibility(View.VISIBLE);
            // The watcher is detached while setText runs. Otherwise filling the editor would fire
            // afterTextChanged, which writes back into the list and can add or remove email or
            // phone rows in the middle of binding.
            binding.valueEdit.removeTextChangedListener(contentViewHolder.textWatcher);
            binding.valueEdit.setText(item.getValue());
            binding.valueEdit.addTextChangedListener(contentViewHolder.textWatcher);
            // Pressing the keyboard action moves focus to the next view below. When that view is a
            // VEditText, its text is set again and the cursor goes to its end. Returning true
            // consumes the action.
            binding.valueEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    View v = textView.focusSearch(View.FOCUS_DOWN);
                    textView.requestFocus();
                    textView.clearFocus();
                    if (v instanceof VEditText) {
                        v.setFocusable(true);
                        v.setFocusableInTouchMode(true);
                        v.requestFocus();
                        VEditText editText = (VEditText) v;
                        String text = editText.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            editText.setText(text);
                            editText.setSelection(text.length());
                        }
                    }
                    return true;
                }
            });
            binding.valueEdit.setTag(position);
            binding.valueEdit.setHint(item.getTitle());
            ViewProperties.resetNightMode(binding.deleteButton);
            // The delete button, filters and input type are reset on every bind because holders
            // are recycled. The switch below then adjusts them per content type, so a row reused
            // from a phone field does not keep the phone keyboard or its 40 character limit.
            binding.deleteButton.setVisibility(View.GONE);
            binding.valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            binding.valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Length limits by content type: company 200 characters, telephone 40, everything else
            // 100.
            switch (item.getContentType()) {
                case 1: // name
                    binding.editIcon.setImageResource(R.drawable.ic_info_name);
                    binding.editIcon.setVisibility(View.VISIBLE);
                    if (item.getValue()!=null&&item.getValue().length()>0) {
                        binding.valueEdit.setSelection(item.getValue().length());
                    }
                    // The name row takes focus on each bind. Showing the soft keyboard is posted
                    // to the editor's queue, so it runs after this bind returns.
                    binding.valueEdit.requestFocus();
                    binding.valueEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            InputControl.showSoftInput(binding.valueEdit);
                        }
                    });
                    break;
                case 2: // company
                    binding.valueEdit.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(200)
                    });
                    binding.editIcon.setImageResource(R.drawable.ic_info_company);
                    binding.editIcon.setVisibility(View.VISIBLE);
                    break;
                case 4: // email
                    binding.editIcon.setImageResource(R.drawable.ic_info_email);
                    binding.editIcon.setVisibility(View.VISIBLE);
                    // Adding the class constant and the variation constant combines their bit
                    // flags, the same as OR-ing them.
                    binding.valueEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case 5: // telephone
                    binding.editIcon.setImageResource(R.drawable.ic_info_telephone);
                    binding.editIcon.setVisibility(View.VISIBLE);
                    binding.valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    binding.valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                    break;
                case 3: // position
                    binding.editIcon.setImageResource(R.drawable.ic_info_position);
                    binding.editIcon.setVisibility(View.VISIBLE);
                    break;
                case 9: // remark
                    binding.editIcon.setImageResource(R.drawable.ic_info_remark);
                    binding.editIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Unknown content types hide the icon but keep its space, and allow up to
                    // three lines.
                    binding.editIcon.setVisibility(View.INVISIBLE);
                    binding.valueEdit.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(100)
                    });
                    binding.valueEdit.setMaxLines(3);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than the head type gets the content layout.
        if (i == headViewType) {
            viewHolder = new HeadViewHolder(AppendEditHeadItemBinding.inflate(LayoutInflater.from(context), viewGroup, false));
        } else {
            viewHolder = new ContentViewHolder(AppendEditContentItemBinding.inflate(LayoutInflater.from(context), viewGroup, false));
        }
        return viewHolder;
    }

    /**
     * Holder for the head row. Its name watcher is attached once here and survives recycling,
     * reading the holder's position each time it fires.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        final AppendEditHeadItemBinding binding;

        HeadViewHolder(AppendEditHeadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.nameEdit.addTextChangedListener(new NameTextWatcher());
        }

        /**
         * Draws a letter avatar from the given initial; empty text leaves the image as it is. The
         * drawable's bounds come from the image view's current width and height.
         */
        private void loadAvatar(final String text) {
            if (StringCompat.isEmpty(text)) {
                return;
            }
            ContactDrawable drawable = new ContactDrawable(AppendAndEditAdapter.this.context.getResources());
            AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(drawable);
            drawable.setBounds(0, 0, binding.avatarImage.getWidth(), binding.avatarImage.getHeight());
            drawable.bind(text, text, false);
            drawable.showIn(AppendAndEditAdapter.this.context, binding.avatarImage);
        }

        private class NameTextWatcher implements TextWatcher {
            /**
             * Latest name text. It is written on the UI thread and read by the background job to
             * detect a newer edit; volatile makes those writes visible across threads.
             */
            volatile String lastName = "";

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Stored before the list update, so a running job sees the new text even if the
                // update below fails.
                lastName = s.toString();
                try {
                    // If the holder has no valid adapter position, the lookup throws and the catch
                    // returns without starting a job, so the avatar stays unchanged.
                    AppendAndEditHeadItem headItem = (AppendAndEditHeadItem) items.get(getAdapterPosition());
                    headItem.setName(lastName);
                } catch (Exception e) {
                    return;
                }
                // The snapshot fixes the text the job scans, while lastName may change as it runs.
                final String snapshot = lastName;
                JobExecutor.execute(new Callable<String>() {
                    @Override
                    public String call() {
                        String text = snapshot;
                        String firstCh = "";
                        // Scans from the last character toward the first. The first primary
                        // initial found wins and ends the scan. Each fallback initial overwrites
                        // the previous one, so with no primary initial the leftmost fallback
                        // character is returned. The scan also stops early once lastName no
                        // longer matches the scanned text, so a newer edit is not answered with a
                        // stale initial.
                        for (int i = text.length() - 1; i >= 0; i--) {
                            // stop scanning once the text has changed
                            if (!lastName.equals(snapshot)) {
                                break;
                            }
                            char c = text.charAt(i);
                            if (CharEx.isPrimaryInitial(c)) {
                                firstCh = String.valueOf(c);
                                break;
                            } else if (CharEx.isFallbackInitial(c)) {
                                firstCh = String.valueOf(c);
                            }
                        }
                        return firstCh;
                    }

                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // An empty result, as for an empty name or one with no initial character,
                        // keeps the current avatar.
                        if (s != null && s.length() > 0) {
                            loadAvatar(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (throwable != null) {
                            // Any failure in the job falls back to the default avatar image.
                            binding.avatarImage.setImageResource(R.drawable.avatar_default_new);
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }
    }

    /**
     * Holder for a content row. Its listeners and its single watcher are set once. Because bind
     * removes and re-adds the watcher around setText, only user edits and the delete button reach
     * afterTextChanged.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        final AppendEditContentItemBinding binding;

        final SimpleTextWatcher textWatcher = new SimpleTextWatcher();

        class SimpleTextWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The layout position selects the item being edited, so the value lands on the row
                // as it is currently laid out.
                final int layoutPosition = getLayoutPosition();
                AppendAndEditContentItem item = (AppendAndEditContentItem) items.get(layoutPosition);
                item.setValue(text);
                if (text.length() > 0) {
                    binding.deleteButton.setVisibility(View.VISIBLE);
                    if (item.getContentType() == 4) {
                        // Email rows whose from value is 5 do not spawn a blank row; phone rows
                        // always try to.
                        if (item.getFrom() != 5) {
                            addEmptyItem(4);
                        }
                    } else if (item.getContentType() == 5) {
                        addEmptyItem(5);
                    }
                }

                // Clearing a field hides the delete button and may remove a surplus blank row of
                // the same kind. After either branch the presenter recomputes whether saving is
                // allowed.
                if (text.length() == 0) { //如果当前内容没有值了，就删除一条空的
                    binding.deleteButton.setVisibility(View.GONE);
                    if (item.getContentType() == 4) {
                        removeEmptyItem(layoutPosition, item, 4);
                    } else if (item.getContentType() == 5) {
                        removeEmptyItem(layoutPosition, item, 5);
                    }
                }
                // 更新 save 按钮的可用状态
                presenter.updateSaveEnabled(items);
            }
        }

        /**
         * Deletes one blank row of the given content type, but only when at least two blanks
         * exist. targetPos ends as the index of the last blank row. When exactly two rows of the
         * type exist, the remaining row is rebound. Example: email rows sit at 3 and 4, row 4 is
         * already blank, and the user clears row 3. Both are now blank, and the item is first in
         * emails, so notChange is 3. Row 4 is removed and row 3 is rebound.
         */
        private void removeEmptyItem(int position, AppendAndEditContentItem item, int emailType) {
            List<AppendAndEditContentItem> emails = new ArrayList<>();
            int targetPos = position;
            int emptyEmailCount = 0;
            for (int i = 0; i < items.size(); i++) {
                AppendAndEditItem tempItem = items.get(i);
                if (tempItem instanceof AppendAndEditContentItem) {
                    AppendAndEditContentItem contentItem = ((AppendAndEditContentItem) tempItem);
                    if (contentItem.getContentType() == emailType) {
                        emails.add(contentItem);
                        if (contentItem.getValue() == null || contentItem.getValue().isEmpty()) {
                            emptyEmailCount += 1;
                            targetPos = i;
                        }
                    }
                }
            }
            // at most one empty item, return 不删除
            if (emptyEmailCount <= 1) {
                return;
            }
            // email count 2
            int notChange = -1;
            // Clearing the second of two rows rebinds the row above, at targetPos - 1. Example:
            // with blanks at 3 and 4 after clearing row 4, row 4 is removed and row 3 rebound.
            // With three or more rows, notChange stays -1 and only the removal is announced.
            if (emails.size() == 2) {
                if (emails.indexOf(item) == 1) {
                    notChange = targetPos - 1;
                } else {
                    notChange = items.indexOf(emails.get(0));
                }
                emails.remove(item);
            } else if (emails.size() < 2) { // 一条都不用删除
                return;
            }
            EmailLog.log(TAG, "remove item  position "+ targetPos);
            items.remove(targetPos);
            notifyItemRemoved(targetPos);
            if (notChange != -1) {
                notifyItemChanged(notChange);
            }
        }

        /**
         * Inserts one blank row after the last row of this content type, unless a blank already
         * exists or ten rows of the type are present. Example: filled email rows at 3 and 4 get a
         * blank inserted at 5. With no rows of the type, lastEmailIndex stays 0 and the blank goes
         * to index 1.
         */
        private void addEmptyItem(int contentType) {
            int emptyEmailCount = 0;
            int emailCount = 0;
            int lastEmailIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                AppendAndEditItem item = items.get(i);
                if (item instanceof AppendAndEditContentItem) {
                    if (((AppendAndEditContentItem) item).getContentType() == contentType) {
                        AppendAndEditContentItem emailItem = (AppendAndEditContentItem) item;
                        if (emailItem.getValue() == null || emailItem.getValue().isEmpty()) {
                            emptyEmailCount += 1;
                        }
                        emailCount += 1;
                        lastEmailIndex = i;
                    }
                }
            }
            if (emptyEmailCount >= 1 || emailCount >= 10) {
                return;
            }
            int insert = lastEmailIndex + 1;
            items.add(insert, new AppendAndEditContentItem("", contentType));
            notifyItemInserted(insert);
        }

        /**
         * The delete button shows only while the editor has focus and holds text; losing focus
         * hides it even when text remains.
         */
        public void onFocusChanged(View v, boolean hasFocus) {
            String text = ((VEditText) v).getText().toString();
            if (hasFocus && !text.isEmpty()) {
                binding.deleteButton.setVisibility(View.VISIBLE);
            } else {
                binding.deleteButton.setVisibility(View.GONE);
            }
        }

        ContentViewHolder(AppendEditContentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onFocusChanged(v, hasFocus);
                }
            });
            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher, which hides this button, may drop a
                    // surplus blank row and updates the save state.
                    binding.valueEdit.setText("");
                }
            });
            if (EmailOsProperties.isNewStyle()) {
                ViewProperties.resetNightMode(binding.editIcon);
            }
        }
    }
}
