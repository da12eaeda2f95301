/*
 * Wraps a SwipeMenuRecyclerView in a pull-to-refresh and load-more layout, and switches between
 * four views: the list, a blank page, a retry page and a search-loading prompt. The blank page's
 * icon, text and buttons depend on an empty mode. The constructor inflates the binding, styles the
 * header and footer and starts in empty mode 0. setupRefreshLayout must then supply the fragment,
 * layout manager and listeners before the scrolling helpers work. Each show method sets the
 * visibility of all four views at once. scrollToPosition and RecyclerViewListener share the scroll
 * target and pending flag, so a far target can be aligned once a smooth scroll has moved it into
 * view.
 */
package com.vivo.email.widget.swipetoload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.LayoutSuperRefreshRecyclerV1Binding;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.footer.VClassicsFooter;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.eml.EmlListAdapter;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.listFilter.EmailListFilterManager;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.ui.main.MailCursorAdapter;
import com.vivo.email.ui.main.ViewHolderAnimationController;
import com.vivo.email.ui.main.contact.vip.AddVipContactDialogHelper;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.widget.WrapContentLinearLayoutManager;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

/*
RecyclerView封装(下拉刷新&&上拉加载)
 */
public class SuperRefreshRecyclerViewV1 extends FrameLayout {
    /**
     * Both constructors end in initView, so every instance is fully wired before any public method
     * can be called.
     */
    public SuperRefreshRecyclerViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperRefreshRecyclerViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private LayoutSuperRefreshRecyclerV1Binding binding;
    VClassicsHeader classicsHeader;
    VClassicsFooter classicsFooter;
    private VSmartRefreshLayout swipeToLoadLayout;
    private SwipeMenuRecyclerView recyclerView;
    private VBlankView emptyViewContainer;
    private RelativeLayout emptyTipLayout;
    private RelativeLayout retryLayout;
    private VBlankView.Builder emptyViewBuilder;
    private View promptView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter position that scrollToPosition last asked for; RecyclerViewListener reads it to
     * finish aligning that item.
     */
    private int scrollTargetPosition;
    /**
     * Set only when the target lay below the visible range; the next onScrolled call clears it and
     * aligns the target to the top.
     */
    private boolean scrollToPositionPending;
    private int listStyle;
    /**
     * Kept for the VIP empty-page button, which needs a fragment to show its dialog; it stays null
     * until setupRefreshLayout runs.
     */
    private EmailBaseFragment<?> fragment;
    /**
     * The empty mode set by setEmptyMode. Modes 0 to 3 pick the no-mail, no-search-result, filter
     * and VIP blank pages; showEmptyPageOrLoading also branches on modes 2 and 3.
     */
    private int emptyMode;
    private final long animationDuration = 167;
    /**
     * The last MotionEvent action seen by the recycler's intercept hook. It starts at 1, the value
     * of ACTION_UP.
     */
    private int touchState = 1;

    /**
     * Puts the header and footer into classics style 1. initView calls this right after binding
     * them.
     */
    private void applyClassicsStyle() {
        classicsHeader.setClassicsStyle(1);
        classicsFooter.setClassicsStyle(1);
    }

    /**
     * Writes static default labels for every header and footer. initView calls it before
     * inflation, so these values are already set when the layout's header and footer are created.
     */
    private void initClassicsTexts(){
        VClassicsHeader.defaultPullingText = getResources().getString(R.string.pull_to_refresh);
        VClassicsHeader.defaultRefreshingText = getResources().getString(R.string.refreshing);
        VClassicsHeader.defaultWaitLoadingText = getResources().getString(R.string.loading_conversation);
        VClassicsHeader.defaultReleaseText = getResources().getString(R.string.release_to_refresh);
        VClassicsHeader.defaultFinishText = getResources().getString(R.string.refresh_success);
        // Whether the failure text reads as no connection or as a network error is fixed by
        // connectivity at the moment this runs, not when a refresh actually fails.
        VClassicsHeader.defaultFailedText = getResources().getString(!NetworkConnectivity.isConnected() ? R.string.unable_to_conneect_v1 : R.string.network_error_dialog_title);

        // Every footer state uses the same loading string, so the footer text never changes
        // between pull, release, loading and finish.
        VClassicsFooter.defaultPullUpText = getResources().getString(R.string.load_more_loading);
        VClassicsFooter.defaultReleaseText = getResources().getString(R.string.load_more_loading);
        VClassicsFooter.defaultLoadingText = getResources().getString(R.string.load_more_loading);
        VClassicsFooter.defaultWaitRefreshText = getResources().getString(R.string.load_more_loading);
        VClassicsFooter.defaultFinishText = getResources().getString(R.string.load_more_loading);
        VClassicsFooter.defaultFailedText = getResources().getString(!NetworkConnectivity.isConnected() ? R.string.unable_to_conneect_v1 : R.string.network_error_dialog_title);
        VClassicsFooter.defaultNoMoreText = getResources().getString(!NetworkConnectivity.isConnected() ? R.string.unable_to_conneect_v1 : R.string.network_error_dialog_title);
    }

    private void initView(Context context) {
        initClassicsTexts();
        // The true attach flag inflates the layout straight into this FrameLayout; every view
        // field below is then read from the binding.
        binding = LayoutSuperRefreshRecyclerV1Binding.inflate(LayoutInflater.from(context), this, true);
        classicsHeader = binding.refreshHeader;
        classicsFooter = binding.loadMoreFooter;
        applyClassicsStyle();
        emptyViewContainer = binding.emptyView;
        emptyViewBuilder = new VBlankView.Builder(emptyViewContainer);
        // Must follow the assignment of emptyViewContainer, because setEmptyMode does nothing
        // while that field is null.
        setEmptyMode(0);
        emptyTipLayout = binding.errorLayout;
        retryLayout = binding.loadingLayout.getRoot();
        swipeToLoadLayout = binding.smartRefreshLayout;
        recyclerView = binding.swipeTarget;
        promptView = binding.searchLoadingLayout.getRoot();

        // Item animations on the inner list stay off until a caller passes one to setItemAnimator.
        recyclerView.setItemAnimator(null);
        listStyle = MailCursorAdapter.defaultMaxLines;

        ViewProperties.resetNightModeRecursive(emptyViewContainer, true);

        emptyViewContainer.setOverScrollMode(OVER_SCROLL_NEVER);

        // Touches on the blank page are passed to the refresh layout and consumed here, so
        // pull-to-refresh still works while the empty page covers the list.
        emptyViewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeToLoadLayout.dispatchTouchEvent(event);
                return true;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Records each gesture action before interception is decided, so getTouchState
                // reports the latest one, such as ACTION_DOWN during a press.
                touchState = e.getAction();
                // Defers to this FrameLayout's own interception logic instead of claiming the
                // event for the recycler.
                return SuperRefreshRecyclerViewV1.super.onInterceptTouchEvent(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void finishRefreshOnDelay() {
        swipeToLoadLayout.finishRefresh();
    }

    private void finishLoadMoreOnDelay() {
        swipeToLoadLayout.finishLoadMore();
    }

    private void finishLoadMoreAfterRefresh() {
        swipeToLoadLayout.finishLoadMore();
    }

    /**
     * Starts an automatic refresh only when refresh is enabled. It then schedules the header to
     * finish after a delay of 2500 and the footer after 2000, so neither indicator stays open if
     * no caller ends it.
     */
    public void autoRefresh() {
        if (isRefreshEnabled()) {
            swipeToLoadLayout.autoRefresh(0, false, true, false);
            MainDispatcher.postDelayed(2500, () -> {
                finishRefreshOnDelay();
            });
            MainDispatcher.postDelayed(2000, () -> {
                finishLoadMoreOnDelay();
            });
        }
    }

    /**
     * Guarded by whether load-more is enabled, not refresh. It calls the four-argument
     * finishRefresh and then the plain one, and closes the footer after a delay of 2000.
     */
    public void completeRefresh() {
        if (isLoadMoreEnabled()) {
            swipeToLoadLayout.finishRefresh(0, false, true, false);
            swipeToLoadLayout.finishRefresh();
            MainDispatcher.postDelayed(2000, () -> {
                finishLoadMoreAfterRefresh();
            });
        }
    }

    public void showEmptyPage(boolean illegalSelector) {
        showEmptyPageOrLoading(illegalSelector, true);
    }

    /**
     * If illegalSelector is true, the blank page is hidden while the list stays visible. Otherwise
     * showEmpty picks an animated or an immediate display, and the current empty mode may add an
     * event report. In every case the error, retry and prompt views end up gone.
     */
    public void showEmptyPageOrLoading(boolean illegalSelector, boolean showEmpty) {
        swipeToLoadLayout.setVisibility(VISIBLE);

        if(illegalSelector) {
            emptyViewContainer.hideBlank();

        } else {
            if (showEmpty) {
                emptyViewContainer.showAnimated();
            } else {
                emptyViewContainer.showImmediately();
            }
            // In the filter mode, the filter key, filter state and current account are read and
            // reported on a background job. A failure there is only logged.
            if (emptyMode == 2) {
                JobExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LocaleRequest.getInstance(getContext()).t018_26_5_7(EmailListFilterManager.getSelectedFilterKey(),EmailListFilterManager.getAccountFilterState(),
                                    AppDataFactory.getUiAccountDb().getCurrentAccountInfo());
                        } catch (Exception e) {
                            EmailLog.logThrowable("SuperRefreshRecyclerView", e,"filter empty page show event code upload failed");
                        }
                    }
                });
            } else if (emptyMode == 3) {
                swipeToLoadLayout.setEnableRefresh(false);
                setLoadingMoreEnable(false);
                try {
                    LocaleRequest.getInstance(getContext()).t018_41_1_7();
                } catch (Exception e) {
                    EmailLog.logThrowable("SuperRefreshRecyclerView", e ,"vip empty page show event code upload failed");
                }
            }
        }
        emptyTipLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        promptView.setVisibility(GONE);
    }

    /**
     * Keeps the refresh layout's space with INVISIBLE while hiding every overlay, unlike the error
     * and prompt pages, which use GONE.
     */
    public void showInvisibleState() {
        swipeToLoadLayout.setVisibility(INVISIBLE);
        emptyViewContainer.hideBlank();
        retryLayout.setVisibility(GONE);
        emptyTipLayout.setVisibility(GONE);
        promptView.setVisibility(GONE);
    }

    public void showErrorPage(OnClickListener listener) {
        swipeToLoadLayout.setVisibility(GONE);
        emptyViewContainer.hideBlank();
        emptyTipLayout.setVisibility(GONE);
        promptView.setVisibility(GONE);
        retryLayout.setVisibility(VISIBLE);
        // A null listener leaves any listener set earlier on the retry view in place.
        if (listener != null) {
            retryLayout.setOnClickListener(listener);
        }
    }

    public void showPrompt(OnClickListener listener) {
        showPromptWithTopPadding(listener, 0);
    }

    /**
     * Only the top padding is replaced; the prompt's left, right and bottom padding are kept as
     * they are. The list is removed with GONE while the prompt shows.
     */
    public void showPromptWithTopPadding(OnClickListener listener, int paddingTop) {
        emptyViewContainer.hideBlank();
        emptyTipLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        promptView.setPadding(promptView.getPaddingLeft(), paddingTop, promptView.getPaddingRight(), promptView.getPaddingBottom());
        promptView.setVisibility(VISIBLE);
        swipeToLoadLayout.setVisibility(GONE);
        if (listener != null) {
            promptView.setOnClickListener(listener);
        }
    }

    public int getCurrentEmptyMode() {
        return emptyMode;
    }

    public VBlankView getEmptyViewContainer() {
        return emptyViewContainer;
    }

    public SwipeMenuRecyclerView getInnerRecycleView() {
        return recyclerView;
    }

    public VSmartRefreshLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    public int getTouchState() {
        return touchState;
    }

    /**
     * Rebuilds the blank page from a reset builder on each call, so buttons or assist text from
     * the previous mode do not carry over. A mode outside 0 to 3 is still stored, but gets only
     * vertical centering and no icon or text.
     */
    public void setEmptyMode(int mode) {
        if (emptyViewContainer != null) {
            emptyViewBuilder.reset();
            emptyViewBuilder.setPageCenterVertical(true);
            emptyMode = mode;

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
                    emptyViewBuilder.setCenterButtons(ReferencesKt.getApplication().getString(R.string.btn_filter_empty_reset), null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reset button clears the list filters first and then reports the
                            // click. A failed report is logged and does not undo the reset.
                            EmailListFilterManager.resetFilters(false);
                            try {
                                LocaleRequest.getInstance(getContext()).t018_38_1_10(AppDataFactory.getUiAccountDb().getCurrentAccountInfo());
                            } catch (Exception e) {
                                EmailLog.logThrowable("SuperRefreshRecyclerView", e ,"filter empty page reset button event code upload failed");
                            }
                        }
                    }, null);
                    break;
                case 3:
                    emptyViewBuilder.setIconResId(R.drawable.icon_empty_view_no_result_contact_os_2);
                    emptyViewBuilder.setBlankText(ReferencesKt.getApplication().getString(R.string.no_vip_contact));
                    emptyViewBuilder.setBlankAssistText(ReferencesKt.getApplication().getString(R.string.vip_contact_empty_page_desc));
                    emptyViewBuilder.setCenterButtons(ReferencesKt.getApplication().getString(R.string.add_vip_contact), null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add-VIP dialog opens only after setupRefreshLayout has supplied
                            // a fragment; before that, the button does nothing.
                            if (fragment != null) {
                                AddVipContactDialogHelper.getInstance().showAddVipDialog(fragment, 2);
                            }
                        }
                    }, null);
                    break;
            }

            // None of the builder settings reach the view until build is called.
            emptyViewBuilder.build();
        }
    }

    /**
     * Closes the load-more footer only when refresh, not load-more, is enabled.
     */
    public void stopLoadMore() {
        if (isRefreshEnabled()) {
            swipeToLoadLayout.finishLoadMore();
        }
    }

    /**
     * Walks the attached children. Only the last one that implements ViewHolderAnimationController
     * gets a listener, which clears the adapter's selection and refreshes the adapter. Every other
     * such child gets null.
     */
    public void animateItemsIn() {
        int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            if (viewHolder instanceof ViewHolderAnimationController) {
                ViewHolderAnimationController itemController = (ViewHolderAnimationController)viewHolder;
                if (i == childCount - 1) {
                    itemController.removeAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (recyclerView.getAdapter() instanceof MailCursorAdapter) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                                ((MailCursorAdapter)recyclerView.getAdapter()).clearSelection();
                            }
                            if (recyclerView.getAdapter() instanceof EmlListAdapter) {
                                ((EmlListAdapter)recyclerView.getAdapter()).clearSelection();
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    itemController.removeAnimatorListener(null);
                }
            }
        }
    }

    /**
     * Must run before scrollToPosition, which casts the layoutManager stored here; it also gives
     * the VIP button its fragment. Each call adds another scroll listener, without removing
     * earlier ones.
     */
    public void setupRefreshLayout(EmailBaseFragment<?> fragment, WrapContentLinearLayoutManager layoutManager, OnRefreshListenerV1 onRefreshListener,
                                   OnLoadMoreListenerV1 onLoadMoreListener, OnRecyclerViewScrollEndListener scrollEndListener) {
        this.fragment = fragment;
        recyclerView.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);

        recyclerView.addOnScrollListener(new RecyclerViewListener(scrollEndListener));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyImage(int resId) {
        // Changes only the builder; the image appears after the next build, which runs inside
        // setEmptyMode.
        emptyViewBuilder.setIconResId(resId);
    }

    public void setEmptyText(int resId) {
        // Writes the text straight to the blank view, so the next setEmptyMode call overwrites it.
        emptyViewContainer.setBlankText(ReferencesKt.getApplication().getString(resId));
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * True starts a load-more. False closes the header or footer only when refresh is enabled.
     */
    public void setLoadingMore(boolean loadingMore) {
        if(loadingMore) {
            swipeToLoadLayout.autoLoadMore();
        } else {
            if(isRefreshEnabled()) {
                swipeToLoadLayout.closeHeaderOrFooter();
            }
        }
    }

    public void setLoadingMoreEnable(boolean enable) {
        EmailLog.logInfo("SuperRefreshRecyclerView","setLoadingMoreEnable: " + enable);
        swipeToLoadLayout.setEnableLoadMore(enable);
    }

    public void setRefreshEnabled(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setEnableRefresh(enable);
        }
    }

    /**
     * True starts an automatic refresh. False shows the success text with a finish duration of
     * 2000, but only when load-more is enabled.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            swipeToLoadLayout.autoRefresh();
        } else {
            if (isLoadMoreEnabled()) {
                classicsHeader.setNoMoreDataText(getResources().getString(R.string.refresh_success));
                classicsHeader.setFinishDuration(2000);
                swipeToLoadLayout.finishRefresh(0, true, false, true);
                swipeToLoadLayout.finishRefresh();
            }
        }
    }

    public boolean isRefreshEnabled() {
        return swipeToLoadLayout.isEnableRefresh();
    }

    public boolean isLoadMoreEnabled() {
        return swipeToLoadLayout.isEnableLoadMore();
    }

    /**
     * Example: with items 10 to 20 visible, target 5 smooth-scrolls up. Target 15 scrolls at once
     * by the top of child 5, putting it at the top. Target 30 smooth-scrolls and sets the pending
     * flag, so the listener finishes aligning it.
     */
    public void scrollToPosition(int position) {
        scrollTargetPosition = position;
        LinearLayoutManager linearLayoutManager= (LinearLayoutManager)layoutManager;
        int firstPosition=linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition=linearLayoutManager.findLastVisibleItemPosition();

        if (position <= firstPosition){
            recyclerView.smoothScrollToPosition(position);
        }else if (position <= lastPosition){
            // The child index is the offset from the first visible position, because getChildAt
            // counts only attached views.
            int top = recyclerView.getChildAt(position - firstPosition).getTop();
            recyclerView.scrollBy(0,top);
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollToPositionPending = true;
        }
    }

    /**
     * Holds the optional end listener supplied to setupRefreshLayout. On every scroll, it also
     * finishes a pending alignment started by scrollToPosition.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        private final OnRecyclerViewScrollEndListener scrollEndListener;

        RecyclerViewListener(OnRecyclerViewScrollEndListener scrollEndListener) {
            this.scrollEndListener = scrollEndListener;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollEndListener != null) {
                // The value is true while the list can still move toward its top, so the listener
                // can tell whether the first item is fully visible.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                scrollEndListener.onScrollEnd(canScrollUp, dy);
            }
            if (scrollToPositionPending) {
                EmailLog.e("ConversationListFragment", "continue scroll");
                // The flag is cleared before aligning, so the scrollBy below, which can trigger
                // onScrolled again, does not repeat the alignment.
                scrollToPositionPending = false;
                // 平滑滚动结束后，继续滚动使目标项对齐到顶部
                LinearLayoutManager linearLayoutManager= (LinearLayoutManager)layoutManager;
                int position= scrollTargetPosition - linearLayoutManager.findFirstVisibleItemPosition();
                // If the target is still not among the attached children, alignment is skipped;
                // the flag is already cleared, so no later attempt is made.
                if(position >= 0 &&  position < recyclerView.getChildCount()) {
                    View commandView = recyclerView.getChildAt(position);
                    recyclerView.scrollBy(0, commandView.getTop());
                }
            }
        }
    }

    /**
     * Registers a listener only on the last ViewHolderAnimationController child. When its
     * animation ends, the whole adapter refreshes. Every earlier such child gets a null listener.
     */
    public void animateItemsOut() {
        int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof ViewHolderAnimationController) {
                ViewHolderAnimationController itemController = (ViewHolderAnimationController)viewHolder;
                if (i == childCount - 1) {
                    itemController.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    itemController.addAnimatorListener(null);
                }
            }
        }
    }
}
