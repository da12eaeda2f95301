/*
 * Callbacks for the start and end of showing and hiding, for the main and supply sides, plus move
 * progress.
 */
package com.vivo.rxui.view.sideview;

/**
 * 展开控件的回调行为
 */

public interface OnSideViewListener {
    void onHide(int showType);

    void onShow(int showType);

    void onMove(float rate);

    void onStartHide();

    void onStartShow();

    void onSupplyHide();

    void onSupplyShow();

    void onSupplyStartHide();

    void onSupplyStartShow();
}
