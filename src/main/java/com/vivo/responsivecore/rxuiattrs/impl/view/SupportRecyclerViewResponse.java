/*
 * Updates a RecyclerView when the response state changes. If both the current attrs and the
 * resolved column count are positive, it sets a vertical grid or staggered layout manager's span
 * count to the resolved value. It then notifies an adapter that implements OnResponseListener and
 * re-attaches that adapter so items are rebound. A RecyclerView returns true, other views return
 * false, and any Throwable is logged and also yields false.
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
public class SupportRecyclerViewResponse implements IViewResponse {
    private final String logTag = "SupportRecyclerViewResponse";

    @Override
    public boolean applyResponse(View parent, boolean response, RxuiAttrs rxuiAttrs) {
        try {
            if (parent instanceof RecyclerView) {
                RecyclerView view = (RecyclerView) parent;
                // A null current attrs throws here and ends in the catch, so the method returns
                // false.
                if (rxuiAttrs.getCurrentAttrs().getNumColumns() > 0 && rxuiAttrs.getNumColumns() > 0) {
                    //只有响应式列数大于0（也就是有配置该属性）才需要更新列
                    RecyclerView.LayoutManager layoutManager = (view).getLayoutManager();
                    //根据实现类的不同设置生效的spanCount
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        // Horizontal layouts and matching span counts are left unchanged. For
                        // example, span 3 with a resolved 2 becomes 2.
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
                // Detaching, then attaching the same adapter, forces every item to be recreated
                // under the new span count.
                view.setAdapter(adapter);
                return true;
            }
        } catch (Throwable t) {
            // The failure is logged, and the method then returns false as if the view were
            // unhandled.
            LogUtils.e(logTag, "onResponseChanged t : " + t.getMessage());
        }

        return false;
    }
}
