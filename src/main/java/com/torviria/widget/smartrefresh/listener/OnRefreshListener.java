package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.api.RefreshLayout;

/** Told when the user released the header to refresh. */
public interface OnRefreshListener {
    /** onRefresh. */
    void q0(RefreshLayout refreshLayout);
}
