/*
 * Binds the footer row that NavFooter items use in the sort mode. Binding only applies the shared
 * text style to the create-folder label.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;

import com.android.email.databinding.NavFooterBinding;
import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;

/**
 * 排序模式下的脚布局。
 */
public class FooterNodeBinder extends TreeViewBinder<FooterNodeBinder.ViewHolder, NavFooter> {
    /**
     * Kept from the constructor but not read by the methods shown here.
     */
    private final NavigationAdapter navigationAdapter;

    public FooterNodeBinder(NavigationAdapter navigationAdapter) {
        this.navigationAdapter = navigationAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_footer;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(NavFooterBinding.bind(view));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode<NavFooter> node) {
        // Only the create-folder label's text style is set here; no click listener is attached in
        // this binder.
        applyTextStyle(holder.binding.tvCreateFolder);
    }

    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        final NavFooterBinding binding;

        ViewHolder(NavFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
