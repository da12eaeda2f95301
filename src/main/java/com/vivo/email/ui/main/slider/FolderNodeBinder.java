/*
 * Binds one folder row of the navigation drawer from a FolderItem node: the title, an unread count
 * shown only when above zero, the folder id as a view tag and the selected state. While the
 * NavigationAdapter is in edit mode, a long press hands the holder to the adapter's onDragStart.
 * Binding the folder for which isOtherFolder() is true also records that row's view, which
 * getAnchorView returns.
 */
package com.vivo.email.ui.main.slider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ItemSliderFolderBinding;
import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;

/**
 * 侧滑菜单文件夹行：名称和未读数；排序模式下长按开始拖动。
 */
public class FolderNodeBinder extends TreeViewBinder<FolderNodeBinder.ViewHolder, FolderItem> {
    private final NavigationAdapter navigationAdapter;
    private final Context context;
    /**
     * Only assigned when the folder for which isOtherFolder() is true is bound, so it stays null
     * until that row has been bound once.
     */
    private View anchorView;

    public FolderNodeBinder(NavigationAdapter navigationAdapter, Context context) {
        this.navigationAdapter = navigationAdapter;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_slider_folder;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(ItemSliderFolderBinding.bind(view));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode<FolderItem> node) {
        FolderItem folder = node.getContent();
        holder.binding.content.setTitle(folder.name);
        // The summary is the count as text only when it is positive, for example 3 gives "3" while
        // 0 gives an empty summary.
        holder.binding.content.setSummary(folder.unreadCount > 0 ? String.valueOf(folder.unreadCount) : "");
        applyTextStyle(holder.binding.content.getTitleView());
        // The folder id is stored under R.id.holder_id so code holding only the view can tell
        // which folder the row shows.
        holder.itemView.setTag(R.id.holder_id, folder.id);
        holder.itemView.setSelected(folder.selected);
        // The "Other" row is where the drawer points its folder-sorting tip.
        if (folder.isOtherFolder()) {
            anchorView = holder.itemView;
        }
        // The listener is set to null outside edit mode, so a row recycled from edit mode cannot
        // start a drag. Returning true consumes the long press.
        holder.itemView.setOnLongClickListener(navigationAdapter.isEditMode() ? v -> {
            navigationAdapter.onDragStart(holder);
            return true;
        } : null);
    }

    /** The row the tips popup points at, or null while it is not shown. */
    public View getAnchorView() {
        return anchorView;
    }

    /** Not a NavigationViewHolder: the adapter's node listener handles a folder's click itself. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemSliderFolderBinding binding;

        ViewHolder(ItemSliderFolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
