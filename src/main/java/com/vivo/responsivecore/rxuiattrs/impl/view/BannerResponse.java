/*
 * Switches a banner between a plain layout and one that shows neighbouring pages. It finds a
 * ViewPager2 as the first child of the parent's first ViewGroup child. On entering the response,
 * it pads the pager's inner RecyclerView unevenly after layout so nearby pages show. On leaving,
 * it removes that padding. Both paths scroll back to the current item, and the method always
 * returns false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.rxui.util.LogUtils;

/**
 * Banner的响应式组件响应式实现类
 *
 */
public class BannerResponse implements IViewResponse {
    private final String logTag = "BannerResponse";

    @Override
    public boolean applyResponse(View view, boolean response, final RxuiAttrs attrs) {

        view.getContext().getResources();

        LogUtils.d(logTag, "response: " + response);

        // Non-ViewGroup views, or a disabled banner setting, leave the view untouched.
        if (attrs.getResponseAttrs().getBanner().isEnabled() && view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;

            int childCount = parent.getChildCount();

            LogUtils.w(logTag, "childCount: " + childCount);

            if (childCount > 0) {
                ViewPager2 bannerPager = null;
                // 只查看第一个ViewGroup子控件的首个子View
                for (int i = 0; i < childCount; ++i) {
                    View child = parent.getChildAt(i);
                    if (!(child instanceof ViewGroup)) {
                        continue;
                    }

                    child = ((ViewGroup) child).getChildAt(0);
                    if (child instanceof ViewPager2) {
                        bannerPager = (ViewPager2) child;
                    }
                    break;
                }

                final ViewPager2 bp = bannerPager;
                if (response) {
                    // Posting defers the padding until after layout, when getWidth() is no longer
                    // 0. The pager is copied into the final bp so the runnable can use it.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.w(logTag, "parent.getWidth(): " + view.getWidth());
                            // Padding is a fraction of width/2.2: 0.1 of it on the left and 1.1 of
                            // it on the right. For a width of 1100 the unit is 500, giving 50 px
                            // left and 550 px right.
                            int leftPadding = (int) (view.getWidth() / 2.2 * 0.1);
                            int rightPadding = (int) (view.getWidth() / 2.2 * 1.1);

                            LogUtils.w(logTag, "rxuiAttrs.getAndroidAttrs().getLayoutWidth(): " + attrs.getDefaultAttrs().getLayoutWidth());

                            if (bp != null) {
                                // The ViewPager2's first child is cast to RecyclerView and holds
                                // the pages; the padding goes on it.
                                RecyclerView recyclerView = (RecyclerView) bp.getChildAt(0);
                                if (recyclerView != null) {
                                    recyclerView.setPadding(leftPadding, 0, rightPadding, 0);
                                    // Scrolling to the current item keeps the same page in view
                                    // after the padding changes the scroll range.
                                    recyclerView.scrollToPosition(bp.getCurrentItem());
                                }
                            }
                        }
                    });
                } else {
                    // The reset runs at once rather than posted, because zero padding does not
                    // depend on the width.
                    if (bannerPager != null) {
                        RecyclerView recyclerView = (RecyclerView) bannerPager.getChildAt(0);
                        if (recyclerView != null) {
                            recyclerView.setPadding(0, 0, 0, 0);
                            recyclerView.scrollToPosition(bannerPager.getCurrentItem());
                        }
                    }
                }
            }
        }

        return false;
    }
}
