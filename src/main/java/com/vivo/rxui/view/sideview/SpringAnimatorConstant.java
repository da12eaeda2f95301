/*
 * Spring settings: base and maximum stiffness and damping for slide-out, one base pair for the
 * back animation, and a maximum back velocity of 18000.
 */
package com.vivo.rxui.view.sideview;

public class SpringAnimatorConstant {
    /*********************************** 弹簧动画系数 **************************************/
    public static final float BASE_SLIDE_OUT_STIFFNESS = 200.0f;

    public static final float MAX_SLIDE_OUT_STIFFNESS = 320.0f;

    public static final float BASE_SLIDE_OUT_DAMPING_RADIO = 0.9f;

    public static final float MAX_SLIDE_OUT_DAMPING_RADIO = 0.95f;

    public static final float BASE_BACK_STIFFNESS = 300.0f;

    public static final float BASE_BACK_DAMPING_RADIO = 0.95f;

    public static final int BACK_MAX_VELOCITY = 18000;
}
