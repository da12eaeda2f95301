package com.vivo.rxui.view.sideview;

/**
 * handleMsg处理的参数
 */
public class SideContent {
    boolean enableSlide;// 是否允许滑动
    boolean animate;// 是否动画
    boolean isSpringAnimate = false;
    /**
     * 2 means show and 6 means hide; other values are ignored.
     */
    int msgCode;// 消息码
}
