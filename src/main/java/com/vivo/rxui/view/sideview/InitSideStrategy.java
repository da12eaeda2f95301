/*
 * Contract for choosing a side view's starting state as an InitSideParam code; both width hooks
 * return 0 unless overridden.
 */
package com.vivo.rxui.view.sideview;

import com.vivo.responsivecore.DeviceInfo;

/**
 * 副侧的初始化策略接口，响应式框架的业务模块可以自定义副侧初始化实现
 */
public interface InitSideStrategy{
    int onInit(SideView sideView, DeviceInfo deviceInfo, InitSideParam param);

    default int getSideWidthByDefault(SideView sideView, DeviceInfo deviceInfo, InitSideParam param){

        return 0;
    }

    default int getSideWidth(SideView sideView, DeviceInfo deviceInfo, InitSideParam param){
        return 0;
    }
}
