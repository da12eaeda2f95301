/*
 * Supplies the footer row of the navigation tree: it names the nav_footer2 layout, builds holders
 * that bind the edit button, and passes that button's clicks to the NavigationAdapter given at
 * construction.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;
import com.vivo.email.view.GlobalTextView;

public class Footer2NodeBinder extends TreeViewBinder {

    private NavigationAdapter adapter;

    public Footer2NodeBinder( NavigationAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, TreeNode node) {
        // Casts to this binder's ViewHolder; the typed overload does no per-node work, so the
        // footer row looks the same at every position.
        bindHolder((ViewHolder)holder, position, node);
    }

    public void bindHolder(ViewHolder holder, int i, TreeNode treeNode) {

    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {
        @BindView(R.id.bt_Edit)
        GlobalTextView bt_Edit;

        private NavigationAdapter adapter;

        public ViewHolder(View rootView, NavigationAdapter adapter) {
            super(rootView);
            // Binding fills bt_Edit and attaches the onClick handler, so it must run before any
            // click can reach the adapter.
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        @OnClick(R.id.bt_Edit)
        public void onClick(View v) {
           adapter.handleClick(v);
        }

    }

    @Override
    public int getLayoutId() {
        // This is the same layout id that NavFooter2.getLayoutId returns.
        return R.layout.nav_footer2;
    }

}
