/*
 * Single callback that receives the new focus type as an int.
 */
package com.vivo.rxui.view.splitview.api;

public interface OnFocusTypeChange {
    /**
     * 焦点类型切换回调
     *
     * @param focusType
     */
    void onFocusTypeChange(int focusType);
}
