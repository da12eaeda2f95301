/*
 * Updates a RecyclerView when the response state changes. When columns are configured, it sets the
 * span count of a vertical GridLayoutManager or StaggeredGridLayoutManager to the resolved column
 * count. It then notifies a response-aware adapter and re-attaches it so items are rebound. A
 * RecyclerView returns true, other views return false, and any Throwable is logged and also yields
 * false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.responsivecore.rxuiattrs.api.OnResponseListener;
import com.vivo.rxui.util.LogUtils;

/**
 * RecyclerView 的响应式实现类，根据LayoutManager的类型（GridLayoutManager、StaggeredGridLayoutManager）更新列数。
 */
public class RecyclerViewResponse implements IViewResponse {
    private final String logTag = "RecyclerViewResponse";

    @Override
    public boolean applyResponse(View parent, boolean response, RxuiAttrs rxuiAttrs) {
        try {
            if (parent instanceof RecyclerView) {
                RecyclerView view = (RecyclerView) parent;
                // Both the current attrs' column count and the resolved column count must be
                // positive. If the current attrs are null, this line throws, and the catch below
                // logs it.
                if (rxuiAttrs.getCurrentAttrs().getNumColumns() > 0 && rxuiAttrs.getNumColumns() > 0) {
                    //只有响应式列数大于0（也就是有配置该属性）才需要更新列
                    RecyclerView.LayoutManager layoutManager = (view).getLayoutManager();
                    //根据实现类的不同设置生效的spanCount
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        LogUtils.i(logTag, "onResponseChanged change nowNumColumns : " + rxuiAttrs.getCurrentAttrs().getNumColumns()
                                + " , curNumColumns : " + rxuiAttrs.getNumColumns() + " , spanCount : " + gridLayoutManager.getSpanCount());
                        // Only vertical layouts are changed, since in a horizontal grid the span
                        // count counts rows. The call is skipped when the count already matches.
                        // For example, span 2 with a resolved 4 becomes 4, while 4 with 4 is left
                        // alone.
                        if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL && gridLayoutManager.getSpanCount() != rxuiAttrs.getNumColumns()) {
                            gridLayoutManager.setSpanCount(rxuiAttrs.getNumColumns());
                        }
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL && gridLayoutManager.getSpanCount() != rxuiAttrs.getNumColumns()) {
                            gridLayoutManager.setSpanCount(rxuiAttrs.getNumColumns());
                        }
                    } else {
                        //其它LayoutManager不支持，仅打印日志
                        LogUtils.d(logTag, "updateRecyclerViewLayoutManager not support :");
                    }
                }
                RecyclerView.Adapter adapter = view.getAdapter();
                if (adapter instanceof OnResponseListener) {
                    OnResponseListener listener = (OnResponseListener) adapter;
                    if (response) {
                        listener.onResponseShow();
                    } else {
                        listener.onResponseHide();
                    }
                }
                //先置空再重新设置Adapter
                view.setAdapter(null);
                // Re-attaching makes the RecyclerView discard its views and bind them again under
                // the new span count.
                view.setAdapter(adapter);
                return true;
            }
        } catch (Throwable t) {
            // Whatever threw, the view is reported as not handled, so the method returns false.
            LogUtils.e(logTag, "onResponseChanged t : " + t.getMessage());
        }

        return false;
    }
}
