package com.vivo.responsivecore.rxuiattrs.api;

/**
 * Callbacks for the response view becoming visible or hidden.
 */
public interface OnResponseListener {

    /**
     * Rxui Response View show.
     */
    void onResponseShow();

    /**
     * Rxui Response View hide.
     */
    void  onResponseHide();
}
