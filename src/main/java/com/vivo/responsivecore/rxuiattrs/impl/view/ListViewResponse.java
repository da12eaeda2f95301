/*
 * Tells a response-aware ListView adapter that the list is entering or leaving the response. It
 * then detaches and re-attaches the adapter so all rows are rebuilt. Returns true for any ListView
 * and false for any other view.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.responsivecore.rxuiattrs.api.OnResponseListener;

/**
 * ListView的响应式组件响应式实现类
 */
public class ListViewResponse implements IViewResponse {

    @Override
    public boolean applyResponse(View parent, boolean response, RxuiAttrs rxuiAttrs) {
        if (parent instanceof ListView) {
            ListView view = (ListView) parent;
            ListAdapter adapter = view.getAdapter();
            // Adapters that do not implement OnResponseListener get no callback but are still
            // re-attached.
            if (adapter instanceof OnResponseListener) {
                if (response) {
                    ((OnResponseListener) adapter).onResponseShow();
                } else {
                    ((OnResponseListener) adapter).onResponseHide();
                }
            }
            //先置空再重新设置Adapter
            view.setAdapter(null);
            // Detaching first makes the list drop its current rows before the same adapter is
            // attached again.
            view.setAdapter(adapter);
            return true;
        }
        return false;
    }

}
