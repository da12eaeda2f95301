package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.api.RefreshLayout;

/** Told when the user released the header to refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
