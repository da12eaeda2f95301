/*
 * Horizontal recycler strip that shows recommendation chips from a RecommendAdapter and can swap
 * places with a separate loading view. Callers attach the loading view and click listener, call
 * showLoading and hideLoading around a fetch, then push results through loadData or reset them
 * with clearData. isAtStart and isAtEnd report the scroll edges from the first and last visible
 * child positions. The adapter's dataList is the shared state that every data method edits in
 * place before notifying the adapter.
 */
package com.vivo.aiwriter.ui.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.aiwriter.ui.anim.WrapLinerLayoutManager;
import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;

import anim.PanelAnimUtils;

import recommend.OnRecommendClickListener;
import recommend.RecommendAdapter;

import app.draritia.util.Logger;

import java.util.List;

public class BackwardRecommendView extends RecyclerView {

    public RecommendAdapter recommendAdapter;

    public View loadingView;

    public BackwardRecommendView(Context context) {
        this(context, null);
    }

    public BackwardRecommendView(Context context, AttributeSet attrs) {
        // Both shorter constructors funnel into the three-argument one with defStyleAttr -1, so
        // init runs during construction whichever constructor is used.
        this(context, attrs, -1);
    }

    public BackwardRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }
    
    public void setOnRecommendClickListener(final OnRecommendClickListener onRecommendClickListener) {
        // recommendAdapter is assigned by init during construction, so it already exists here; the
        // listener is stored on the adapter, not on this view.
        recommendAdapter.listener = onRecommendClickListener;
    }

    public final void init(Context context) {
        recommendAdapter = new RecommendAdapter();
        // Horizontal and not reversed, so item 0 sits at the left edge; isAtStart and isAtEnd rely
        // on that orientation.
        LayoutManager layoutManager = new WrapLinerLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(recommendAdapter);
    }

    /**
     * Shows the loading view in place of the chips until hideLoading.
     */
    public void showLoading() {
        Logger.info("BackwardRecommendView", "showLoading");
        // Without a loading view this does nothing and the list stays as it is. Alpha is set to 1
        // so a view left partly transparent shows fully opaque before the list is hidden with
        // GONE.
        if (loadingView != null) {
            loadingView.setAlpha(1f);
            loadingView.setVisibility(VISIBLE);
            this.setVisibility(GONE);
        }
    }

    /**
     * 将预加载部分信息隐藏，将推荐数据可见
     */
    public void hideLoading() {
        Logger.info("BackwardRecommendView", "hideLoading");
        if (loadingView != null) {
            PanelAnimUtils.fadeOut(loadingView, "LoadingView");
            // The second fadeIn argument is 100 while the loading view is still visible and 0
            // otherwise, and it is read after fadeOut has been started.
            PanelAnimUtils.fadeIn(this, loadingView.getVisibility() == VISIBLE ? 100 : 0, "RecyclerView");
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否在刻度起始位置
     *
     * @return 是否在刻度起始位置
     */
    public boolean isAtStart() {
        LayoutManager layoutManager = getLayoutManager();
        // Returns false when the layout manager is not a LinearLayoutManager or no child is laid
        // out, for example with an empty list.
        if (layoutManager instanceof LinearLayoutManager linearLayoutManager) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleView != null) {
                int left = firstVisibleView.getLeft();
                // Example: paddingLeft 16 and first child left 16 gives 0, so true; after
                // scrolling 6 px the left is 10, giving -6 and false.
                return left - getPaddingLeft() >= 0;
            }
        }
        return false;
    }

    /**
     * 是否在刻度末尾位置
     *
     * @return 是否在刻度末尾位置
     */
    public boolean isAtEnd() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager linearLayoutManager) {
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            View lastVisibleView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
            if (lastVisibleView != null) {
                int parentW = getWidth();
                int right = lastVisibleView.getRight();
                // Example: width 1080, paddingRight 16 and last child right 1064 gives 1080 <=
                // 1080, so true; a right of 1070 means content still runs past the padding, so
                // false.
                return right + getPaddingRight() <= parentW;
            }
        }
        return false;
    }

    /**
     * 载入数据
     *
     * @param data 载入多个推荐数据
     */
    public void loadData(List<RecommendDataProxy> data) {
        // A null or empty list is only logged, and the chips already shown are kept rather than
        // cleared.
        if (data == null || data.isEmpty()) {
            Logger.info("BackwardRecommendView", "loadData data is empty");
        } else {
            recommendAdapter.dataList.clear();
            if (data.isEmpty()) {
                recommendAdapter.notifyDataSetChanged();
            } else {
                // addAll adds the same object references, so the loop below changes itemType on
                // the caller's own proxies; only entries still at the default 0 are touched.
                recommendAdapter.dataList.addAll(data);
                // 未设置指令类型的数据按子类型补全
                for (RecommendDataProxy proxy : recommendAdapter.dataList) {
                    if (proxy.getItemType() == 0) {
                        int recommendSubType = proxy.recommendSubType;
                        proxy.setItemType(RecommendAdapter.itemTypeMap.get(recommendSubType));
                    }
                }
                Logger.info("BackwardRecommendAdapter", "setDataList data size " + data.size());
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        Logger.info("BackwardRecommendView", "clearData.");
        // Scrolls back to the first item before emptying, so the next data set starts at the left;
        // this is skipped when there is no layout manager or nothing to scroll.
        if ((getLayoutManager() != null) && (recommendAdapter.dataList.size() != 0)) {
            getLayoutManager().scrollToPosition(0);
        }
        recommendAdapter.dataList.clear();
        recommendAdapter.notifyDataSetChanged();
    }
}
