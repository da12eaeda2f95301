/*
 * A FrameLayout that inflates a layout holding an error bar, a loading layout, a
 * pull-to-refresh/load-more container around a swipe-menu RecyclerView, a search loading layout
 * and a blank page. Most setters forward refresh, load-more and header-button state to the
 * SwipeToLoadLayout, while setEmptyMode, setEmptyLoading and setEmptyLayoutVisible switch between
 * the blank page and the loading layouts. setup must run before use: it gives the list its layout
 * manager, the refresh and load-more listeners, a scroll listener and the fragment used by the VIP
 * empty page's button.
 */
package com.vivo.email.widget.swipetoload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.LayoutSuperRefreshRecyclerBinding;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.blank.VBlankView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.listFilter.EmailListFilterManager;
import com.vivo.email.ui.main.MailCursorAdapter;
import com.vivo.email.ui.main.contact.vip.AddVipContactDialogHelper;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.widget.WrapContentLinearLayoutManager;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * 这里是上拉加载、下拉刷新的组件的代码
 */

public class SuperRefreshRecyclerView extends FrameLayout {
    private final long animDuration = 167;
    private LayoutSuperRefreshRecyclerBinding binding;
    private VBlankView emptyView;
    private VBlankView.Builder emptyViewBuilder;
    /**
     * 顶部错误信息栏
     */
    private RelativeLayout topLayout;
    private RelativeLayout emptyLayout;
    /**
     * 底部叉出内容的layout，用于搜索列表作为底布局默认有显示加载状态的view
     */
    private View bottomLayout;
    /**
     * 有下拉加载、上拉刷新功能的组件
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * 带侧滑删除功能的recycleview
     */
    private SwipeMenuRecyclerView innerRecyclerView;
    /**
     * Set by setup; until then it is null and the add-VIP button on the mode 3 blank page does
     * nothing.
     */
    private EmailBaseFragment<?> fragment;
    private RecyclerView.LayoutManager layoutManager;
    private int emptyImageRes;
    //标记列表需要继续滑动
    private boolean continueScroll;
    /**
     * Adapter position that the scroll listener aligns to the top of the list while continueScroll
     * is set.
     */
    private int scrollPosition;
    /**
     * Mode last passed to setEmptyMode; starts at 0, the no-mail page.
     */
    private int emptyMode = 0;

    public SuperRefreshRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // With attachToRoot true the inflated views become children of this frame, and every view
        // field below is read from the binding.
        binding = LayoutSuperRefreshRecyclerBinding.inflate(LayoutInflater.from(context), this, true);
        emptyView = binding.emptyView;
        //构造空页面
        emptyViewBuilder = new VBlankView.Builder(emptyView);
        // This must come after emptyView and the builder are assigned, because setEmptyMode
        // returns early while emptyView is null.
        setEmptyMode(0);
        topLayout = binding.errorLayout;
        emptyLayout = binding.loadingLayout.getRoot();
        swipeToLoadLayout = binding.swipeToLoad;
        innerRecyclerView = binding.swipeTarget;
        bottomLayout = binding.searchLoadingLayout.getRoot();

        // A null animator turns off item change animations; setItemAnimator can put one back.
        innerRecyclerView.setItemAnimator(null);
        this.emptyImageRes = MailCursorAdapter.defaultMaxLines;

        ViewProperties.resetNightModeRecursive(emptyView, true);
        emptyView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Each touch on the blank page is passed to swipeToLoadLayout and consumed, so
        // pull-to-refresh still works while the list is empty; returning true keeps the rest of
        // the gesture coming here.
        emptyView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeToLoadLayout.dispatchTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Rebuilds the blank page for a mode. reset() first drops what the previous mode set, such as
     * its buttons or assist text. Mode 0 is no mail, 1 no search result, 2 an empty filter result
     * with a reset button, 3 no VIP contact with an add button. Any other value keeps only the
     * vertical centering. build() applies the settings to emptyView.
     */
    public void setEmptyMode(int mode) {
        if (emptyView == null) {
            return;
        }
        emptyViewBuilder.reset();
        emptyViewBuilder.setPageCenterVertical(true);
        this.emptyMode = mode;
        switch (mode) {
            case 0:
                emptyViewBuilder.setIconResId(R.drawable.icon_empty_view_no_email);
                emptyViewBuilder.setBlankText(ReferencesKt.getApplication().getString(R.string.list_empty_no_mail));
                break;
            case 1:
                emptyViewBuilder.setIconResId(R.drawable.icon_empty_view_no_search_result_os2_0);
                emptyViewBuilder.setBlankText(ReferencesKt.getApplication().getString(R.string.search_result_empty));
                break;
            case 2:
                emptyViewBuilder.setIconResId(R.drawable.icon_empty_view_no_email);
                emptyViewBuilder.setBlankText(ReferencesKt.getApplication().getString(R.string.filter_empty_list_tip));
                emptyViewBuilder.setCenterButtons(ReferencesKt.getApplication().getString(R.string.btn_filter_empty_reset), null,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Filters are reset first; the event report after it may throw,
                                // and that error is logged and swallowed so the reset still
                                // stands.
                                EmailListFilterManager.resetFilters(false);
                                try {
                                    LocaleRequest.getInstance(getContext()).t018_38_1_10(AppDataFactory.getUiAccountDb().getCurrentAccountInfo());
                                } catch (Exception e) {
                                    EmailLog.logException("SuperRefreshRecyclerView", e, "filter empty page reset button event code upload failed");
                                }
                            }
                        }, null);
                break;
            case 3:
                emptyViewBuilder.setIconResId(R.drawable.icon_empty_view_no_result_contact_os_2);
                emptyViewBuilder.setBlankText(ReferencesKt.getApplication().getString(R.string.no_vip_contact));
                emptyViewBuilder.setBlankAssistText(ReferencesKt.getApplication().getString(R.string.vip_contact_empty_page_desc));
                emptyViewBuilder.setCenterButtons(ReferencesKt.getApplication().getString(R.string.add_vip_contact), null,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (fragment != null) {
                                    AddVipContactDialogHelper.getInstance().showAddVipDialog(fragment, 2);
                                }
                            }
                        }, null);
                break;
            default:
                break;
        }
        // Applies the settings but does not show the page; setEmptyLoading(false), setEmptyImage
        // and setEmptyText call showAnimated.
        emptyViewBuilder.build();
    }

    /**
     * 获取当前适配的空页面类型
     *
     * @return 当前适配的空页面类型
     */
    public int getCurrentEmptyMode() {
        return emptyMode;
    }

    public VBlankView getEmptyViewContainer() {
        return emptyView;
    }

    public SwipeMenuRecyclerView getInnerRecycleView() {
        return innerRecyclerView;
    }

    public NestedScrollLayout getSwipeTargetBounceLayout() {
        return binding.swipeTargetBounceLayout;
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    /**
     * Each call adds another scroll listener to the list, so calling it twice makes both listeners
     * fire on every scroll. The stored layout manager is what the continue-scroll step in the
     * scroll listener reads.
     */
    public void setup(EmailBaseFragment<?> fragment,
                      final WrapContentLinearLayoutManager layoutManager,
                      OnRefreshListener refreshListener,
                      OnLoadMoreListener loadMoreListener,
                      final OnRecyclerViewScrollEndListener scrollEndListener) {
        this.fragment = fragment;
        innerRecyclerView.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(loadMoreListener);
        innerRecyclerView.addOnScrollListener(new RecyclerViewListener(scrollEndListener));
    }

    /**
     * 设置刷新动作是否可见
     *
     * @param type    UI类型
     * @param visible true可见；false不可见
     */
    public void setHeaderVisibility(final int type, final boolean visible) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setHeaderVisibility(type, visible);
        }
    }

    /**
     * 设置加载动作是否可见
     *
     * @param type    UI类型
     * @param visible true可见；false不可见
     */
    public void setFooterVisibility(final int type, final boolean visible) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setFooterVisibility(type, visible);
        }
    }

    public void setRefreshControls(boolean isAllUnreadButtonVisible, boolean isEditButtonVisible, boolean isUnreadFilterVisible) {
        swipeToLoadLayout.setRefreshControls(isAllUnreadButtonVisible, isEditButtonVisible, isUnreadFilterVisible);
    }

    /**
     * true hides the blank page and false shows it with animation; in both cases the loading
     * layout and the search loading layout are hidden.
     */
    public void setEmptyLoading(boolean loading) {
        if (loading) {
            emptyView.hideBlank();
        } else {
            emptyView.showAnimated();
        }
        emptyLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
    }

    public void setEmptyLayoutVisible(boolean visible) {
        emptyView.hideBlank();
        // The flag is inverted: visible true sets the loading layout GONE and false shows it. The
        // blank page and search loading layout are hidden either way.
        emptyLayout.setVisibility(visible ? GONE : VISIBLE);
        bottomLayout.setVisibility(GONE);
    }


    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        innerRecyclerView.setAdapter(adapter);
    }

    public void setAllReadButtonEnable(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setAllReadButtonEnable(enable);
        }
    }

    public void setAllReadButtonText(int resId) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setAllReadButtonText(resId);
        }
    }

    public void setEditButtonEnable(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setEditButtonEnable(enable);
        }
    }

    /**
     * Changes only the icon of the current builder without reset, so the text and buttons of the
     * current mode stay, then shows the page.
     */
    public void setEmptyImage(int resId) {
        emptyViewBuilder.setIconResId(resId);
        emptyViewBuilder.build();
        emptyView.showAnimated();
    }

    /**
     * Like setEmptyImage, only the text is replaced; the string is read from the application
     * context.
     */
    public void setEmptyText(int resId) {
        emptyViewBuilder.setBlankText(ReferencesKt.getApplication().getString(resId));
        emptyViewBuilder.build();
        emptyView.showAnimated();
    }

    public void setHeaderButtonsEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setHeaderButtonsEnabled(enable);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        innerRecyclerView.setItemAnimator(animator);
    }

    /**
     * 用于上滑加载完情况 设置加载状态为非加载中
     *
     * @param loadingMore true 上滑加载中状态；false 非上滑加载中状态
     */
    public void setLoadingMore(boolean loadingMore) {
        // Unlike the setters that check swipeToLoadLayout for null, this calls it directly;
        // initView always assigns it in the constructor.
        swipeToLoadLayout.setLoadingMore(loadingMore);
    }

    public void setLoadingMoreEnable(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    public void setOnHeaderButtonClickListener(View.OnClickListener listener) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setOnHeaderButtonClickListener(listener);
        }
    }

    /**
     * 设置是否允许刷新
     */
    public void setRefreshEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(enable);
        }
    }

    /**
     * 是否正在下拉刷新
     *
     * @param refreshing true 下拉刷新状态；false 非下拉刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    public void setUnreadFilterButtonText(int resId) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setUnreadFilterButtonText(resId);
        }
    }

    /**
     * Scroll listener added by setup. On each scroll it reports whether the list is at its top
     * and, when continueScroll is set, aligns the item at scrollPosition to the top once.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        private final OnRecyclerViewScrollEndListener scrollEndListener;

        RecyclerViewListener(OnRecyclerViewScrollEndListener listener) {
            scrollEndListener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollEndListener != null) {
                // canScrollVertically(-1) is true while content remains above the visible area, so
                // false means the list is at its top; dy is positive when the content moves up.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                scrollEndListener.onScrollEnd(canScrollUp, dy);
            }
            if (continueScroll) {
                EmailLog.e("ConversationListFragment", "continue scroll");
                // The flag is cleared before scrollBy, since scrollBy fires onScrolled again and
                // would otherwise repeat the correction.
                continueScroll = false;
                // This cast needs setup to have run, since layoutManager stays null before it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) SuperRefreshRecyclerView.this.layoutManager;
                // Converts the adapter position into a child index. For example, with
                // scrollPosition 12 and first visible item 10, the index is 2.
                int lastItemPosition = scrollPosition - layoutManager.findFirstVisibleItemPosition();
                // If the target is above the first visible item or beyond the laid-out children,
                // no correction is made.
                if (lastItemPosition >= 0 && lastItemPosition < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(lastItemPosition).getTop();
                    // Scrolling by the child's top moves it to the list's top edge. A child at top
                    // 300 gives scrollBy(0, 300).
                    recyclerView.scrollBy(0, top);
                }

            }
        }
    }
}
