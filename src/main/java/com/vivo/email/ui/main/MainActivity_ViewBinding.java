/*
 * Wires MainActivity's layout into its fields: the constructor looks up nine views by id inside
 * source and assigns them to the activity, and unbind() clears those same fields. The constructor
 * must run after the activity's content view exists, because every lookup is required and a
 * missing id fails right there rather than later. The binding keeps only the target reference as
 * state, and after unbind() the activity no longer holds any of the views.
 */
package com.vivo.email.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.app.BottomNavigationBar;
import com.vivo.email.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType both checks that the view exists and casts it, so a view of
        // another class under this id fails here with a message naming the field.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'mNavigation'", BottomNavigationBar.class);
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        // These three are kept as plain View, so their class is not checked.
        target.listDivider = Utils.findRequiredView(source, R.id.list_divider, "field 'listDivider'");
        target.mOptionMenu = Utils.findRequiredView(source, R.id.bottomOptionMenu, "field 'mOptionMenu'");
        target.mRoot = Utils.findRequiredView(source, R.id.ll_root, "field 'mRoot'");
        target.flSearchLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_layout, "field 'flSearchLayout'", FrameLayout.class);
        target.mMoveContainer = Utils.findRequiredView(source, R.id.ll_content, "field 'mMoveContainer'");
        target.layoutBottomGroup = Utils.findRequiredViewAsType(source, R.id.layout_bottom_group, "field 'layoutBottomGroup'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind() finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.mNavigation = null;
        target.drawer_layout = null;
        target.listDivider = null;
        target.mOptionMenu = null;
        target.mRoot = null;
        target.flSearchLayout = null;
        target.mMoveContainer = null;
        target.layoutBottomGroup = null;
    }
}
