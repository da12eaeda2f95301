/*
 * Binds the contacts row of the side navigation tree. It inflates nav_contact, styles the title
 * view and tags the row with HOLDER_ID under R.id.holder_id. The holder's bindItem ignores its
 * node and view and calls the navigation adapter's onManageClick, so that adapter decides what the
 * row opens.
 */
package com.vivo.email.ui.main.slider;

import android.content.Context;
import android.view.View;

import com.android.email.databinding.NavContactBinding;
import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;

/**
 * 侧滑菜单联系人入口，点击打开联系人。
 */
public class ContactNodeBinder extends TreeViewBinder<ContactNodeBinder.ViewHolder, NavContact> {
    /** Apart from folder ids, so the selector can tell this row by its tag. */
    private static final long HOLDER_ID = -10003L;
    private final NavigationAdapter navigationAdapter;
    private final Context context;

    public ContactNodeBinder(NavigationAdapter navigationAdapter, Context context) {
        this.navigationAdapter = navigationAdapter;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_contact;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(NavContactBinding.bind(view));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode<NavContact> node) {
        applyTextStyle(holder.binding.content.getTitleView());
        // The tag is set again on each bind, because row views are reused across positions.
        holder.itemView.setTag(R.id.holder_id, HOLDER_ID);
    }

    public class ViewHolder extends NavigationViewHolder {
        final NavContactBinding binding;

        ViewHolder(NavContactBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindItem(TreeNode<LayoutItemType> node, View view) {
            // The same adapter call is made whichever node is passed.
            navigationAdapter.onManageClick();
        }
    }
}
