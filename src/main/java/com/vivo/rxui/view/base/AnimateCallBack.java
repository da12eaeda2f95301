/*
 * Callbacks for the start and end of an animation, plus an optional per-frame progress ratio that
 * defaults to doing nothing.
 */
package com.vivo.rxui.view.base;

public interface AnimateCallBack {
    void onAnimationStart();
    void onAnimationEnd();

    default void onAnimationUpdate(float curRatio) {}
}
