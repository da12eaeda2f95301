/*
 * Binds the attachment row of the side navigation tree. It inflates nav_attachment, styles the
 * title and tags the row view with HOLDER_ID under R.id.holder_id. The holder's bindItem ignores
 * the node and view and calls the navigation adapter's onAddFolderClick, so what the row leads to
 * is up to that adapter.
 */
package com.vivo.email.ui.main.slider;

import android.content.Context;
import android.view.View;

import com.android.email.databinding.NavAttachmentBinding;
import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;

/**
 * 侧滑菜单附件入口，点击打开附件列表。
 */
public class AttachmentNodeBinder extends TreeViewBinder<AttachmentNodeBinder.ViewHolder, NavAttachment> {
    /** Apart from folder ids, so the selector can tell this row by its tag. */
    private static final long HOLDER_ID = -10004L;
    private final NavigationAdapter navigationAdapter;
    private final Context context;

    public AttachmentNodeBinder(NavigationAdapter navigationAdapter, Context context) {
        this.navigationAdapter = navigationAdapter;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_attachment;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(NavAttachmentBinding.bind(view));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode<NavAttachment> node) {
        applyTextStyle(holder.binding.content.getTitleView());
        // The tag is set on every bind, so a recycled row view never keeps an id set by another
        // binder.
        holder.itemView.setTag(R.id.holder_id, HOLDER_ID);
    }

    public class ViewHolder extends NavigationViewHolder {
        final NavAttachmentBinding binding;

        ViewHolder(NavAttachmentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindItem(TreeNode<LayoutItemType> node, View view) {
            // Every node passed in gets the same call; only the adapter decides the action.
            navigationAdapter.onAddFolderClick();
        }
    }
}
