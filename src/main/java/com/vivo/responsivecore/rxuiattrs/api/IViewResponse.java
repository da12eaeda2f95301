package com.vivo.responsivecore.rxuiattrs.api;

import android.view.View;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;

/**
 * Receives the view's parsed RxuiAttrs together with the current responding flag.
 */
public interface IViewResponse {

    /**
     * view handle response
     *
     * @param view
     * @param isResponding
     * @param mResponseAttrs
     * @return
     */
    boolean applyResponse(View view, boolean isResponding, RxuiAttrs mResponseAttrs);

}
