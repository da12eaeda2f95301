/*
 * Connects a NestedScrollLayout whose first child is a RecyclerView to a top blur view and an
 * optional bottom menu, turning scroll position into blur and divider alpha. The RecyclerView's
 * own scroll listener and the layout's scroll-change and content-translation callbacks each ask
 * VRecycleViewScrollBlur to compute values, passing this adapter as the listener for the results.
 * onScrollTopCalculated and onScrollBottomCalculated apply those values to whichever view types
 * the blur view and menu are, and forward them to an optional alpha listener. Instances come only
 * from the static factories, which all end in the private constructor.
 */
package com.vivo.email.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

/**
 * 给 NestedScrollLayout 设置滚动监听的适配器
 *
 */
public class SpaceNestedScrollListenerAdapter implements NestedScrollListener, OnScrollCalculatedListener {

    public interface OnScrollAlphaChangedListener {
        void onBottomAlphaChanged(float alpha);

        void onTopAlphaChanged(float alpha);
    }


    // 监听滑动事件
    private final RecyclerView recyclerView;

    // 滑动模糊
    private final VRecycleViewScrollBlur scrollBlur;

    // 滑动view
    private final NestedScrollLayout scrollLayout;

    // 透明度更改监听器
    private OnScrollAlphaChangedListener alphaChangedListener;

    // 底部blurView
    private final VLinearMenuView menuView;

    // 顶部blurView
    private View blurView;

    // 模糊偏移量top
    private int topOffset;

    // 模糊偏移量bottom
    private int bottomOffset;

    // 是否更新标题分割线
    private final boolean titleDividerEnabled;


    /**
     * Child 0 must be a RecyclerView, otherwise IllegalArgumentException is thrown before any
     * listener is registered; getChildAt returns null for an empty layout, which fails the same
     * check.
     */
    private SpaceNestedScrollListenerAdapter(NestedScrollLayout layout, View blur, VLinearMenuView menuView, boolean titleDividerEnabled) {
        scrollLayout = layout;
        View v = layout.getChildAt(0);
        this.titleDividerEnabled = titleDividerEnabled;

        if (!(v instanceof RecyclerView)) {
            throw new IllegalArgumentException("SpaceNestedScrollListenerAdapter only support RecyclerView");
        }

        recyclerView = (RecyclerView) v;
        scrollBlur = new VRecycleViewScrollBlur();
        blurView = blur;
        this.menuView = menuView;
        layout.setNestedListener(this);
        // 添加监听滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleDivider(recyclerView.canScrollVertically(-1));
                // 计算list模糊
                scrollBlur.calculateBlurForRecyclerOffset(recyclerView, topOffset, menuView == null ? 0 : bottomOffset,
                        blurView, menuView, SpaceNestedScrollListenerAdapter.this);
            }
        });
        // Puts the top blur into its at-top state at once; the factory assigns the alpha listener
        // only after construction, so this first value reaches the views but not the listener.
        onScrollTopCalculated(0.0f);
        layout.setAllowedListenOutOfChild(true);
    }

    public static SpaceNestedScrollListenerAdapter createDefault(NestedScrollLayout layout,View blur,VLinearMenuView menuView){
        return createWithDivider(layout,blur,menuView,true);
    }


    public static SpaceNestedScrollListenerAdapter createWithDivider(NestedScrollLayout layout, View blur, VLinearMenuView menuView, boolean titleDividerEnabled){
        return createWithAlphaListener(layout,blur,menuView , titleDividerEnabled , null);
    }

    /**
     * @param blurView 顶部模糊栏目
     * @param menuView 底部栏目
     */
    public static SpaceNestedScrollListenerAdapter createWithAlphaListener(NestedScrollLayout layout, View blurView, VLinearMenuView menuView, boolean titleDividerEnabled, OnScrollAlphaChangedListener listener){
        SpaceNestedScrollListenerAdapter adapter = new SpaceNestedScrollListenerAdapter(layout , blurView , menuView, titleDividerEnabled);
        adapter.alphaChangedListener = listener;
        return adapter;
    }

    private void updateTitleDivider(boolean canScroll) {
        // Only a VToolbar or VBlurLinearLayout gets divider updates; with the flag off or another
        // view type nothing changes.
        if (titleDividerEnabled) {
            if (blurView instanceof VToolbar) {
                ((VToolbar) blurView).setTitleDividerVisibility(canScroll);
            } else if (blurView instanceof VBlurLinearLayout) {
                ((VBlurLinearLayout) blurView).setShowDivider(canScroll);
            }
        }
    }

    /**
     * Left empty: the fling and interrupt callbacks don't affect blur or divider.
     */
    @Override
    public void OnFlingOverScrollEnd() {

    }

    @Override
    public void OnFlingOverScrollStart() {
    }

    @Override
    public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A negative scrollY from the layout also shows the divider, even when the list is at its
        // top.
        updateTitleDivider(recyclerView.canScrollVertically(-1) || scrollY < 0);
        scrollBlur.calculateBlurForRecyclerOffset(recyclerView, topOffset, menuView == null ? 0 : bottomOffset,
                blurView, menuView, this);
    }

    @Override
    public void OnTransContent(float alpha) {
        // Values below -10 also show the divider: -12 shows it, while -5 with the list at its top
        // leaves it hidden. The value is then passed on as the scroll amount for the blur
        // calculation.
        updateTitleDivider(alpha < -10 || recyclerView.canScrollVertically(-1));
        scrollBlur.calculateBlurForRecyclerScroll(recyclerView, SpaceNestedScrollListenerAdapter.this.topOffset,
                menuView == null ? 0 : bottomOffset, blurView, menuView, alpha,
                this);
    }

    @Override
    public void OnUserInterruptScroll() {

    }

    public SpaceNestedScrollListenerAdapter setOffsets(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        // Re-reports top alpha 0 right away, resetting the top blur and also notifying any
        // listener even if the list is scrolled; returns this for chaining.
        onScrollTopCalculated(0);
        return this;
    }

    @Override
    public void onScrollBottomCalculated(float offset) {
        if (alphaChangedListener != null) {
            alphaChangedListener.onBottomAlphaChanged(offset);
        }
        // Only these two menu types take the bottom alpha; any other VLinearMenuView is left
        // unchanged, though the listener still hears the value.
        if (menuView instanceof EmailBottomMenuView) {
            ((EmailBottomMenuView) menuView).setViewBlurAlpha(offset);
        } else if (menuView instanceof SpaceNavigationView) {
            ((SpaceNavigationView) menuView).setViewBlurAlpha(offset);
        }
    }

    @Override
    public void onScrollTopCalculated(float offset) {
        if (alphaChangedListener != null) {
            alphaChangedListener.onTopAlphaChanged(offset);
        }
        // A toolbar's divider alpha always follows the value, and its blur alpha does too when
        // blur succeeded.
        if (blurView instanceof VToolbar) {
            VToolbar toolbar = (VToolbar) blurView;
            toolbar.setTitleDividerAlpha(offset);
            if (toolbar.isBlurSuccess()) {
                toolbar.setVToolbarBlureAlpha(offset);
            } else {
                toolbar.setTitleDividerAlpha(offset);
            }
        } else if (blurView instanceof VBlurLinearLayout) {
            VBlurLinearLayout linearLayout = (VBlurLinearLayout) blurView;
            linearLayout.setDividerAlpha(offset);
            VBlurUtils.setMaterialAlpha(linearLayout, offset);
        } else {
            // Any other view gets its material alpha set directly.
            VBlurUtils.setMaterialAlpha(blurView, offset);
        }
    }
}
