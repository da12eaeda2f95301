/*
 * Shows the blacklist as a RecyclerView of address rows plus spacer entries, with an edit mode
 * that adds a check box to each row. Selection lives on each BlackListItem, while the adapter
 * keeps a running selectedCount and reports changes through
 * OnActionListener.onSelectionCountChanged. Each binding handed to onBindViewHolder is remembered
 * in boundBindings, so setEditMode can animate rows already on screen without a full rebind.
 * Selection changes come from check-box toggles, toggleSelectAll and setEditMode(false), and each
 * of these paths updates both the item flags and selectedCount.
 */
package com.vivo.email.ui.filter.black_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.BlackListItemBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.mail.bitmap.ContactDrawable;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.BaseBlackListItem;
import com.vivo.email.data.bean.item.BlackListItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_BOTTOM_SPACE = 1;

    Context context;

    /**
     * Holds BlackListItem rows mixed with other BaseBlackListItem entries. Any entry that is not a
     * BlackListItem is drawn with the bottom spacer layout.
     */
    List<BaseBlackListItem> items = new ArrayList<>();
    private boolean editMode = false;
    OnActionListener actionListener;

    /**
     * Holders are recycled with their binding, so this set grows only up to the number of holders
     * created. Because it is a HashSet, rebinding the same holder adds nothing.
     */
    Set<BlackListItemBinding> boundBindings = new HashSet<>();


    public BlackListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new ContactDrawable is built on every bind. Its bounds come from the icon view's current
     * size, which is 0 until that view has been laid out.
     */
    private void bindContactDrawable(BlackListItemBinding binding, String name, String email) {
        @SuppressLint("UseCompatLoadingForDrawables")
        ContactDrawable drawable = new ContactDrawable(context.getResources());
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(drawable);
        drawable.setBounds(0, 0, binding.iconView.getWidth(), binding.iconView.getHeight());
        drawable.bind(name, email, false);
        drawable.loadInto(context, binding.iconView);
    }

    /**
     * 切换全选/取消全选
     */
    public void toggleSelectAll() {
        // 判断是否存在已选中的条目
        boolean isAllSelected = false;
        // A single selected row is enough to make the toggle clear everything. For example, five
        // rows with one selected become all unselected, and five rows with none selected become
        // all selected.
        for (BaseBlackListItem item : items) {
            if (item instanceof BlackListItem && ((BlackListItem) item).isSelected()) {
                isAllSelected = true;
                break;
            }
        }

        // 存在已选中条目则全部取消选中，否则全选
        for (BaseBlackListItem item : items) {
            if (item instanceof BlackListItem) {
                ((BlackListItem) item).setSelected(!isAllSelected);
            }
        }


        // items.size() - 1 counts every entry except one. With four rows and one trailing spacer,
        // selecting all gives 4.
        selectedCount = isAllSelected ? 0 : items.size() - 1;
        if (actionListener != null) {
            actionListener.onSelectionCountChanged(selectedCount);
        }
        // Rebinding pushes each item's new flag into its check box. The check-box listener then
        // sees isSelected() == isChecked and returns early, so selectedCount is not changed a
        // second time.
        notifyDataSetChanged(); // 刷新所有 item
    }

    public void clearBoundBindings() {
        boundBindings.clear();
    }

    /**
     * Returns addresses in list order, and an empty list when nothing is selected. Spacer entries
     * are skipped by the type check.
     */
    public List<String> getSelectedAddresses() {
        List<String> selected = new ArrayList<>();
        for (BaseBlackListItem item : items) {
            if (item instanceof BlackListItem) {
                BlackListItem blackItem = (BlackListItem) item;
                if (blackItem.isSelected()) {
                    selected.add(blackItem.getAddress());
                }
            }
        }
        return selected;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen by class only. A BlackListItem gets the row layout, and anything
        // else, including a null entry, gets the spacer.
        Object obj = items.get(position);
        if (obj instanceof BlackListItem) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_BOTTOM_SPACE;
        }
    }

    /**
     * Counts only real rows and leaves out spacer entries. Returns 0 for a null or empty list.
     */
    int countBlackListItems() {
        int count = 0;
        if (items == null || items.isEmpty()) {
            return count;
        }
        for (BaseBlackListItem item : items) {
            if (item instanceof BlackListItem) {
                count++;
            }
        }
        return count;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Keeps the caller's list object itself rather than a copy. It does not reset selectedCount.
     */
    public void setItems(List<BaseBlackListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only bindings in boundBindings are animated here. Rows bound later pick up editMode in
     * onBindViewHolder through setViewsOffsetState or resetViewsToDefault.
     */
    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        for (BlackListItemBinding binding : boundBindings) {
            if (isEdit) {
                binding.slideLayout.playShowAnimations();
            } else {
                binding.slideLayout.playHideAnimations();
                binding.checkBox.setChecked(false);
            }
        }

        if (!isEdit) {
            selectedCount = 0;
            // Rows with no binding in boundBindings have no check box to uncheck, so their flags
            // are cleared directly here.
            for (BaseBlackListItem item : items) {
                if (item instanceof BlackListItem) {
                    ((BlackListItem) item).setSelected(false);
                }
            }
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Running count of selected rows, changed by the check-box listener, toggleSelectAll and
     * setEditMode(false). setSelectedCount overwrites it without notifying the listener.
     */
    int selectedCount = 0;

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BlackListViewHolder) {
            BlackListItemBinding binding = ((BlackListViewHolder) holder).binding;
            boundBindings.add(binding); // 记录 binding

            // The cast holds because BlackListViewHolder is created only for VIEW_TYPE_ITEM, and
            // getItemViewType returns that only for BlackListItem.
            BlackListItem item = (BlackListItem) items.get(position);
            if (item != null) {
                binding.addressView.setText(item.getAddress());
                binding.nameView.setText(item.getName());


                Rom13FontWeightManager.getInstance().applyFontWeight(binding.nameView,
                        context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
                Rom13FontWeightManager.getInstance().applyFontWeight(binding.nameView,
                        context.getResources().getInteger(R.integer.os_2_0_text_weight_55));


                // 地址为空时不显示头像
                if (item.getAddress() != null && !item.getAddress().isEmpty()) {
                    // When the address is null or empty, only the two text views are updated.
                    // Avatar, edit-mode state and background stay as the holder's previous bind
                    // left them.
                    bindContactDrawable(binding, item.getName(), item.getAddress());
                    if (editMode) {
                        // In edit mode the row jumps straight to its offset state without
                        // animation. The setChecked that follows fires the listener, which returns
                        // early because the value already matches the item.
                        binding.slideLayout.setViewsOffsetState();
                        binding.checkBox.setChecked(item.isSelected());
                    } else {
                        binding.slideLayout.resetViewsToDefault();
                    }
                    int total = getItemCount();
                    // lastPosition is the last adapter index. When the list ends with a spacer,
                    // that index belongs to the spacer, not to the last row.
                    int lastPosition = total - 1;
                    if (OsProperties.isOs15OrLater()) {
                        float radius = 14f;
                        CardHelper.setCardBackgroundStyle(context, binding.getRoot(), position, lastPosition);
                        CardHelper.setPaddingAll(0, 0, VPixelUtils.dp2Px(radius), 0, binding.infoLayout);
                        CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(radius), binding.iconView);

                        // With four rows plus a spacer (count 5), rows 0 to 2 show a divider and
                        // row 3, the last real row, hides it.
                        if (position < getItemCount() - 2) {
                            CardHelper.setViewVisibility(context, View.VISIBLE, binding.divider);
                        } else {
                            CardHelper.setViewVisibility(context, View.GONE, binding.divider);
                        }

                        int vPixelValue = VPixelUtils.dp2Px(4.0F);
                        // Padding is reset first because a recycled holder keeps the padding from
                        // its previous position. After that, 4dp is added above row 0 and below
                        // the row at count - 2.
                        CardHelper.setPaddingAll(0, 0, 0, 0, binding.getRoot());
                        if (position == 0) {
                            CardHelper.setPaddingAll(0, vPixelValue, 0, 0, binding.getRoot());
                        }
                        if (position == getItemCount() - 2) {
                            CardHelper.setPaddingAll(0, 0, 0, vPixelValue, binding.getRoot());
                        }
                    } else {
                        // OS versions before 15 use the plain list background instead of the card
                        // style.
                        ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    @SuppressLint({"InflateParams", "UseCompatLoadingForDrawables"})
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the spacer layout.
        if (viewType == VIEW_TYPE_ITEM) {
            // 加载正常的列表项布局
            BlackListItemBinding binding = BlackListItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new BlackListViewHolder(binding);
        } else { // VIEW_TYPE_BOTTOM_SPACE
            // 加载layout_bottom_space_item布局
            View spaceView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_space_item, parent, false);
            return new SpaceViewHolder(spaceView);
        }
    }

    /**
     * Non-static so its listeners can read the adapter's editMode, items and actionListener, and
     * update selectedCount.
     */
    class BlackListViewHolder extends RecyclerView.ViewHolder {
        final BlackListItemBinding binding;

        @SuppressLint("NotifyDataSetChanged")
        BlackListViewHolder(BlackListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // In edit mode a tap only flips the check box. The selection bookkeeping
                        // happens in the checked-change listener below.
                        binding.checkBox.setChecked(!binding.checkBox.isChecked());
                    } else {
                        if (actionListener != null) {
                            int position = getAdapterPosition();
                            // getAdapterPosition can be NO_POSITION (-1) while a layout is
                            // pending, and the tap is ignored in that case.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            BlackListItem item = (BlackListItem) items.get(position);
                            actionListener.onItemClick(item.getName(), item.getAddress());
                        }
                    }
                }
            });

            this.binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    BlackListItem item;
                    try {
                        // getAdapterPosition can be NO_POSITION (-1), and items.get(-1) throws.
                        // The catch turns that case into a silent return.
                        item = (BlackListItem) items.get(getAdapterPosition());

                        if (item == null) {
                            return;
                        }
                    } catch (Exception ignored) {
                        return;
                    }

                    // This guard stops double counting when the box is set in code to the value
                    // the item already has, as happens during onBindViewHolder or after
                    // toggleSelectAll.
                    if (item.isSelected() == isChecked) {
                        return;
                    }

                    item.setSelected(isChecked);
                    if (isChecked) {
                        // For example, checking two rows and then unchecking one leaves
                        // selectedCount at 1, and the listener is called with 1, 2 and 1 in turn.
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    if (actionListener != null) {
                        actionListener.onSelectionCountChanged(selectedCount);
                    }
                }
            });
        }
    }


    static class SpaceViewHolder extends RecyclerView.ViewHolder {
        SpaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * onItemClick fires only outside edit mode. onSelectionCountChanged fires after each check-box
     * count change and after toggleSelectAll.
     */
    interface OnActionListener {
        void onItemClick(String name, String address);

        void onSelectionCountChanged(int count);
    }
}
