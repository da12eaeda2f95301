package com.vivo.rxui.view.splitview.api;

/**
 * 焦点切换动画完成回调
 */
public interface OnFocusChangeCallBack {
    /**
     * 焦点切换动画开始
     */
    default void onFocusChangeStart() {
    }

    /**
     * 焦点切换动画结束
     */
    void onFocusChangeEnd();
}
