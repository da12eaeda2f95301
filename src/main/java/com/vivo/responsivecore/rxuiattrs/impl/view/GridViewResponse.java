/*
 * Updates a GridView when the response state changes. It sets the column count when one is
 * configured, and tells a response-aware adapter which state it is entering. It then detaches and
 * re-attaches the adapter so the cells are rebuilt. Returns true for any GridView and false for
 * any other view.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.responsivecore.rxuiattrs.api.OnResponseListener;

/**
 * GridView的响应式组件响应式实现类
 */
public class GridViewResponse implements IViewResponse {

    @Override
    public boolean applyResponse(View parent, boolean response, RxuiAttrs rxuiAttrs) {
        if (parent instanceof GridView) {
            GridView view = (GridView) parent;
            // Both the response attrs' column count and the resolved count must be positive;
            // otherwise the current columns are kept.
            if (rxuiAttrs.getResponseAttrs().getNumColumns() > 0 && rxuiAttrs.getNumColumns() > 0) {
                //只有在GridView对应的响应式列数大于0（也就是有配置该属性）才需要更新列
                view.setNumColumns(rxuiAttrs.getNumColumns());
            }
            ListAdapter adapter = view.getAdapter();
            if (adapter instanceof OnResponseListener) {
                if (response) {
                    ((OnResponseListener) adapter).onResponseShow();
                } else {
                    ((OnResponseListener) adapter).onResponseHide();
                }
            }
            //先置空再重新设置Adapter
            view.setAdapter(null);
            // The same adapter instance goes back in after null, so the grid drops its item views
            // and recreates them for the new column count.
            view.setAdapter(adapter);
            return true;
        }
        return false;
    }

}
