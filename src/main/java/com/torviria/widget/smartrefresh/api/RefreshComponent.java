package com.torviria.widget.smartrefresh.api;

import android.view.View;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;

/**
 * A header or footer of a VSmartRefreshLayout: it is told the layout's state and when a refresh
 * or load ends.
 */
public interface RefreshComponent {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * @return how long, in milliseconds, the finished state stays shown before the layout closes
     */
    int onFinish(RefreshLayout layout, boolean success, boolean manual);
}
