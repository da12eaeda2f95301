package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.api.RefreshFooter;
import com.torviria.widget.smartrefresh.api.RefreshHeader;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Follows everything the refresh layout does: the header's and footer's moves, releases and
 * finishes, the state, and the refresh and load-more requests. The names are the short ones its
 * users implement.
 */
public interface OnMultiListener extends OnRefreshListener, OnLoadMoreListener {
    /** onHeaderReleased. */
    void F(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** onHeaderStartAnimator: the header settles into its refreshing place. */
    void U(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** onHeaderMoving. */
    void b0(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderFinish. */
    void y0(RefreshHeader header, boolean success);

    /** onFooterReleased. */
    void p1(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** onFooterStartAnimator. */
    void t0(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** onFooterMoving. */
    void J(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onFooterFinish. */
    void x(RefreshFooter footer, boolean success);

    /** onStateChanged. */
    void h(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
