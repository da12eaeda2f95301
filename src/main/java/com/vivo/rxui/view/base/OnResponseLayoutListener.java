/*
 * Receives BaseResponseLayout's initial responsive state and each later switch into or out of that
 * form.
 */
package com.vivo.rxui.view.base;

public interface OnResponseLayoutListener {
    void onInit(boolean isResponse);
    void onResponseShow();
    void onResponseHide();
}
