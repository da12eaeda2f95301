/*
 * Receives an animation's changing values and its start and end events.
 */
package com.vivo.rxui.view.sideview;

/**
 * 控制侧边栏动效的三个回调
 */
interface AnimateCallBack {
    void onAnimationUpdate(float value);

    void onAnimationStart();

    void onAnimationEnd();

}
