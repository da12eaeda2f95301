/*
 * Edits the list of filter conditions for an email rule. Each ConditionItem is a row with a title,
 * an editable value and a delete button, and sender and receiver types add a contact picker
 * button. Edits flow back into the items through a TextWatcher attached once per holder, removals
 * go through the callback, toCondition turns the items into a Condition, and getAvailableTypes
 * reports which of the six types are not yet listed. Picking a contact stores the tapped item in
 * pendingItem, starts ContactSelectActivity and registers with EventBus; onContactSelected then
 * unregisters and writes the first result's display name into that item.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ConditionTypeTitleContainBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ConditionItem;
import com.vivo.email.data.events.ContactSelectResultEvent;
import com.vivo.email.ui.main.contact.ContactSelectActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView条件列表适配器
 */
public class ConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ConditionItem> items;
    Context context;
    ConditionCallbackAdapter callback;
    /**
     * The row whose picker was opened last. onContactSelected writes into it, so openContactPicker
     * must set it before a result arrives.
     */
    ConditionItem pendingItem;

    /**
     * Only this constructor sets callback, which onRemoveClicked calls on every removal.
     */
    public ConditionAdapter(Context context, ConditionCallbackAdapter callback) {
        this(context, new ArrayList<ConditionItem>());
        this.callback = callback;
    }

    public ConditionAdapter(Context context, List<ConditionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void addItem(ConditionItem item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * Drops the context only while the adapter is still registered, that is, after a picker was
     * opened and before its result arrived.
     */
    public void unregisterEventBus() {
        if (EventBus.INSTANCE.isRegistered(this)){
            EventBus.INSTANCE.unregister(this);
            this.context = null;
        }
    }

    /**
     * Starts from all six types in insertion order and removes each one already present, so items
     * of types 1 and 6 leave {2, 3, 4, 7}. Type 5 is never offered.
     */
    public Map<Integer, Integer> getAvailableTypes() {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        map.put(1, 1);
        map.put(2, 2);
        map.put(3, 3);
        map.put(4, 4);
        map.put(6, 6);
        map.put(7, 7);
        for (ConditionItem item : this.items) {
            if (item.getType() == 1) {
                map.remove(1);
            } else if (item.getType() == 2) {
                map.remove(2);
            } else if (item.getType() == 3) {
                map.remove(3);
            } else if (item.getType() == 4) {
                map.remove(4);
            } else if (item.getType() == 6) {
                map.remove(6);
            } else if (item.getType() == 7) {
                map.remove(7);
            }
        }
        return map;
    }

    public Condition toCondition() {
        Condition condition = new Condition();
        if (this.items != null && this.items.size() > 0) {
            for (ConditionItem item : this.items) {
                String value = item.getValue();
                // Blank or whitespace-only values are dropped, but kept values are passed on
                // untrimmed. Type 5 passes this check yet matches no setter below, so it adds
                // nothing. A later item of the same type overwrites an earlier one.
                if (item.getType() != 5
                        && (value == null || value.trim().isEmpty())) {
                    continue;
                }

                if (item.getType() == 1) {
                    condition.setTitleContains(item.getValue());
                } else if (item.getType() == 2) {
                    condition.setTitleNotContains(item.getValue());
                } else if (item.getType() == 3) {
                    condition.setSenderContains(item.getValue());
                } else if (item.getType() == 4) {
                    condition.setSenderNotContains(item.getValue());
                } else if (item.getType() == 6) {
                    condition.setRecieverContains(item.getValue());
                } else if (item.getType() == 7) {
                    condition.setReceiverNotContains(item.getValue());
                }
            }
        }
        return condition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type is the condition type, although onCreateViewHolder inflates the same layout
     * for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public List<ConditionItem> getItems() {
        return items;
    }

    public void onContactSelected(ContactSelectResultEvent event) {
        if (EventBus.INSTANCE.isRegistered(this)) {
            EventBus.INSTANCE.unregister(this);
        }
        // Only the first result is used; its display name becomes the value, and the refresh
        // rebinds the EditText so the name shows.
        this.pendingItem.setValue(event.getResults().get(0).getDisplayName());
        this.notifyDataSetChanged();
    }

    public void setItems(List<ConditionItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Each bind replaces the line-limit TextWatcher on the reused EditText, so only one stays
     * attached as the view is recycled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConditionViewHolder h = (ConditionViewHolder) holder;
        final ConditionTypeTitleContainBinding binding = h.binding;
        ConditionItem item = this.items.get(position);
        binding.titleView.setText(item.getTitle());
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.titleView,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
        binding.contentLayout.setVisibility(View.VISIBLE);

        ViewProperties.applyClickableStyle(binding.deleteView);

        ViewProperties.applyEditTextStyle(0, binding.contentEdit);

        if (EmailOsProperties.isNightModeUsed()) {
            binding.deleteView.setSelected(true);
        }

        // Type 5 rows show only the title, with no editable content.
        if (item.getType() == 5) {
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.contentEdit.setHint(item.getHint());
            binding.contentEdit.setText(item.getValue());
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.addingAction.setVisibility(View.GONE);// 默认不显示选择联系人按钮
            // Types 3, 4, 6 and 7 re-show the picker button. Hiding it just before matters because
            // recycled views keep the previous row's visibility.
            if (item.getType() == 3
                    || item.getType() == 4
                    || item.getType() == 6
                    || item.getType() == 7) {
                binding.addingAction.setVisibility(View.VISIBLE);
            }
        }
        if (OsProperties.isOs15OrLater()) {
            CardHelper.setTextStyle(R.dimen.common_font_size_16sp, binding.contentEdit);
            CardHelper.setTextSizeLevel(ContextCompat.getColor(context,
                    R.color.compose_label_color_os5_0), binding.contentEdit);
            CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14), binding.titleDivider, binding.divider);
            CardHelper.setViewVisibility(context, View.VISIBLE, binding.titleDivider);
            // Hides the bottom divider at position 5, the sixth row, which is the last row
            // possible when all six types from getAvailableTypes are added.
            CardHelper.setViewVisibility(context, position + 1 == 6 ? View.GONE : View.VISIBLE, binding.divider);
        }
        if (h.lineLimitWatcher != null) {
            binding.contentEdit.removeTextChangedListener(h.lineLimitWatcher);
        }
        h.lineLimitWatcher = new TextWatcher() {
            CharSequence previousText = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // previousText is the new text with the just-inserted characters removed. For
               // example, typing "x" at index 5 of "hello world" gives "hellox world", and
               // deleting 5 to 6 restores "hello world".
               previousText = new StringBuilder(s).delete(start, start + count).toString();
                // 每条过滤条件最多3行
               if (binding.contentEdit.getLineCount() >= 4) {
                   int curCursorPosition = previousText.length();
                   binding.contentEdit.setText(previousText.toString());
                   binding.contentEdit.setSelection(curCursorPosition);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        binding.contentEdit.addTextChangedListener(h.lineLimitWatcher);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConditionViewHolder(
                ConditionTypeTitleContainBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    class ConditionViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        final ConditionTypeTitleContainBinding binding;

        /**
         * The watcher from the latest bind, kept so the next bind can detach it before adding its
         * own.
         */
        TextWatcher lineLimitWatcher;

        ConditionViewHolder(ConditionTypeTitleContainBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Attached once for the holder's lifetime and never replaced; it writes into whichever
            // item the holder is bound to when the edit happens.
            this.binding.contentEdit.addTextChangedListener(new OnConditionContentChanged());

            this.binding.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemoveClicked(v);
                }
            });

            ViewProperties.applyClickableStyle(binding.addingAction);

            this.binding.addingAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContactPicker();
                }
            });

            if (OsProperties.isOs15OrLater()) {
                CardHelper.setPaddingEnd(0, binding.deleteView, binding.addingAction);
                CardHelper.clearBackground(binding.containerLayout);
                CardHelper.setPaddingVertical(VPixelUtils.dp2Px(14),
                        binding.titleLayout, binding.contentLayout);
            }

        }

        private void openContactPicker() {
            // The tapped item is remembered before leaving for the picker so the result can be
            // written into it later.
            pendingItem = items.get(getAdapterPosition());
            Intent intent = new Intent(context, ContactSelectActivity.class);
            intent.putExtra("select_type", 2);
            context.startActivity(intent);
            // The check avoids a second registration when the picker is opened again before a
            // result has arrived.
            if (!EventBus.INSTANCE.isRegistered(ConditionAdapter.this)) {
                EventBus.INSTANCE.register(ConditionAdapter.this);
            }
        }

        private void onRemoveClicked(View view) {
            // Clicks whose position falls outside the current list are ignored, so no item is
            // removed and the callback is not called.
            int pos = getLayoutPosition();
            if (pos < 0 || pos >= getItemCount()) return;
            items.remove(pos);
            callback.onItemRemoved();

            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // A full refresh rebinds every row, which also updates the divider of the row that is
            // now last.
            ConditionAdapter.this.notifyDataSetChanged();
        }

        private final class OnConditionContentChanged implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * Runs after every change, including the setText calls in bind and in the line-limit
             * undo, so the item holds the EditText's current text.
             */
            @Override
            public void afterTextChanged(Editable s) {
                int pos = getLayoutPosition();
                if (pos < 0 || pos >= getItemCount()) return;
                ConditionItem item = items.get(pos);
                item.setValue(s.toString());
            }
        }

    }

    /**
     * Called after a row's item has been taken out of the list and before the adapter refreshes.
     */
    public interface ConditionCallbackAdapter {
        void onItemRemoved();
    }

}
