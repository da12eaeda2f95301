/*
 * Callbacks from a split view for layout size, init, main and full moves, split show and hide,
 * edit mode and full modes, plus the inherited focus type change.
 */
package com.vivo.rxui.view.splitview.api;

public interface OnSplitViewListener extends OnFocusTypeChange {
    void onSplitViewLayout(int w, int h);

    void onInit();

    void onMainMove(float absMoveSize, float absMoveSizeUI, int rtlStyle);

    void onSplitShow();

    void onSplitHide();


    /**
     * 全屏界面移动距离
     *
     * @param rx
     */
    void onFullMove(float rx);

    /**
     * The main-full callbacks have empty defaults, so implementers may leave them out.
     */
    default void onMainFullMove(float rx) {

    }


    void onEditModeEnter(int type);

    void onEditModeExit(int type);


    default void onMainFullModeEnter() {

    }

    void onFullModeEnter();

    void onFullModeExit();

    default void onMainFullModeExit() {
    }
}
