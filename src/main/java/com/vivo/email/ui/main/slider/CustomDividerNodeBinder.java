/*
 * Supplies the divider rows of the navigation tree: a nav_custom_divider view with a bare holder
 * and an empty bind, since the row shows no data.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;

/**
 * 自定义分割线：纯分割视图，不绑定数据。
 */
public class CustomDividerNodeBinder extends TreeViewBinder<RecyclerView.ViewHolder, NavCustomDivider> {

    @Override
    public int getLayoutId() {
        return R.layout.nav_custom_divider;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, TreeNode<NavCustomDivider> node) {
    }
}
