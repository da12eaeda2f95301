/*
 * Swaps the LinearLayoutManager inside a ViewPager2 for one whose smooth scrolls settle in the
 * time set on Banners. reflectLayoutManager reads a private ViewPager2 field and two helper
 * objects through reflection, attaches the new manager to the inner RecyclerView, then writes it
 * into each of those fields so they all refer to the attached manager. smoothScrollToPosition then
 * builds a scroller that reads the banner's scroll time on every call.
 */
package com.vivo.rxui.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/*
 * ViewPager滚动速度控制
 * */
public class ScrollSpeedManger extends LinearLayoutManager {
    /**
     * Held so that each smooth scroll reads the current scroll time rather than a value fixed at
     * construction.
     */
    private Banners banner;

    public ScrollSpeedManger(Banners banners, LinearLayoutManager manager) {
        // Copies only the orientation of the manager being replaced; reverse layout is always
        // false.
        super(banners.getContext(), manager.getOrientation(), false);
        this.banner = banners;
    }


    /*
     * 反射一些成员变量，动态控制ViewPager2滚动速度
     * */
    public static void reflectLayoutManager(Banners banners) {
        // Any failure is only printed, and the pager may then keep its default scroll speed.
        // All fields are looked up before the manager is swapped in the RecyclerView, so a
        // failed lookup leaves the original manager in place.
        try {
            ViewGroup viewPager2 = banners.getViewPager2();

            // Relies on the pager's first child being its RecyclerView. Any other view fails this
            // cast, and the catch ends the method before anything is changed.
            RecyclerView mRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
            //抑制OverScroller效果
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            //取出 ViewPager2 的 LayoutManager 字段
            Field layoutManagerField = ViewPager2.class.getDeclaredField("k");
            layoutManagerField.setAccessible(true);

            // 取出 ViewPager2 的 mScrollEventAdapter 及其内部的 mLayoutManager 字段
            Field mScrollEventAdapterField = ViewPager2.class.getDeclaredField("s");
            mScrollEventAdapterField.setAccessible(true);
            Object mScrollEventAdapter = mScrollEventAdapterField.get(viewPager2);
            Field mAdapterLayoutManagerField = null;
            // A null helper object is skipped rather than treated as an error, and its field is
            // simply not written later.
            if (mScrollEventAdapter != null) {
                mAdapterLayoutManagerField = mScrollEventAdapter.getClass().getDeclaredField("mLayoutManager");
                mAdapterLayoutManagerField.setAccessible(true);
            }

            // 取出 viewPager2 的 mPageChangeEventDispatcher 及其内部的 mLayoutManager 字段
            Field mPageChangeEventDispatcherField = ViewPager2.class.getDeclaredField("p");
            mPageChangeEventDispatcherField.setAccessible(true);
            Object mPageChangeEventDispatcher = mPageChangeEventDispatcherField.get(viewPager2);
            Field mDispatcherLayoutManagerField = null;
            if (mPageChangeEventDispatcher != null) {
                mDispatcherLayoutManagerField = mPageChangeEventDispatcher.getClass().getDeclaredField("mLayoutManager");
                mDispatcherLayoutManagerField.setAccessible(true);
            }

            //替换 RecyclerView 的 LayoutManager
            LinearLayoutManager tempManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // A current manager that is not a LinearLayoutManager fails this cast before
            // setLayoutManager runs, so the original manager stays attached.
            ScrollSpeedManger scrollSpeedLinearLayoutManger = new ScrollSpeedManger(banners, tempManager);
            //设置新的布局管理器
            mRecyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);

            //赋值为变速的 LayoutManager
            layoutManagerField.set(viewPager2, scrollSpeedLinearLayoutManger);
            if (mAdapterLayoutManagerField != null) {
                mAdapterLayoutManagerField.set(mScrollEventAdapter, scrollSpeedLinearLayoutManger);
            }
            if (mDispatcherLayoutManagerField != null) {
                mDispatcherLayoutManagerField.set(mPageChangeEventDispatcher, scrollSpeedLinearLayoutManger);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以 Banners 设定的滚动时长平滑滚动到指定位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return banner.getScrollTime();
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
