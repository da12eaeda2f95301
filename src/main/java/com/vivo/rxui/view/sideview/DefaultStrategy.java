/*
 * Decides a side view's starting state from the slide flag, edit mode, show type, rotation,
 * responsive state and compress state, and supplies default side widths. onInit checks its rules
 * in a fixed order and returns at the first match, so earlier rules win. getSideWidthByDefault is
 * final and delegates to the overridable getSideWidth for an ordinary main side.
 */
package com.vivo.rxui.view.sideview;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.util.LogUtils;

/**
 * 默认的副侧初始化策略，实现不同状态下默认行为
 */
public class DefaultStrategy implements InitSideStrategy {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * True only for the listed responsive state values; any other value, including 0, gives false.
     */
    private boolean isMult(int state) {
        return state == 2 || state == 4 || state == 8 || state == 32
                || state == 64 || state == 128 || state == 256;
    }

    @Override
    public int getSideWidth(SideView sideView, DeviceInfo deviceInfo, InitSideParam param) {
        int mainSideWidth;
        // Rotation 2 takes the landscape width; every other value takes the portrait width.
        if (deviceInfo.getRotation() == 2) {
            mainSideWidth = param.getLandscapeSideWidth();
        } else {
            mainSideWidth = param.getPortraitSideWidth();
        }
        LogUtils.d(TAG, "mainSideWidth is :" + mainSideWidth);
        return mainSideWidth;
    }

    @Override
    public final int getSideWidthByDefault(SideView sideView, DeviceInfo deviceInfo, InitSideParam param) {
        int showType = sideView.getShowType();

        if(showType == 2){
            // 副侧，填充满
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            // Applies only to a side of showType 0 whose content side has showType 2. The product
            // is truncated, e.g. 0.4 × 1000px = 400 and 0.45 × 999px = 449.
            if(sideView.getContentSideView() != null && showType == 0
                && sideView.getContentSideView().getSideShowType() == 2){
                // 副侧展开后的主侧，按比例占宽
                return (int)(sideView.phoneSupplySideWidthProp * sideView.getWidth());
            }else{
                // 主侧，占的宽度，走默认的
                return getSideWidth(sideView, deviceInfo, param);
            }

        }
    }

    /**
     * 副侧初始化实现
     */
    @Override
    public int onInit(SideView sideView, DeviceInfo deviceInfo, InitSideParam param) {
        // Missing inputs fall back to hiding instead of throwing.
        if(sideView == null || deviceInfo == null || param == null){
            return InitSideParam.INIT_STATE_HIDE_SIDE;
        }

        // 1.不可以滑动时，仅编辑态展开主侧
        if(!param.isEnableSlide()){
            if(param.isEdit()){
                return InitSideParam.INIT_STATE_SHOW_SIDE;
            }
            return InitSideParam.INIT_STATE_HIDE_SIDE;
        }

        // 2.三栏且上次为副侧状态时，恢复展开状态
        if(param.isTriad() && !isMult(deviceInfo.getResponsiveState())){
            if(param.getLastState() == InitSideParam.INIT_STATE_SHOW_SUPPLY_SIDE
                    || param.getLastState() == InitSideParam.INIT_STATE_HIDE_SUPPLY_SIDE){

                if(param.isSupply()){
                    // 当前是副侧，则展开
                    return InitSideParam.INIT_STATE_SHOW_SUPPLY_SIDE;
                }else if(param.getParentSideView() != null
                        && param.getParentSideView().isSideShow()){
                    // 父view展开状态时，则保持展开
                    return InitSideParam.INIT_STATE_SHOW_SIDE;
                }

            }
        }

        // 3.展示类型为1时的处理
        if(param.getShowType() == 1){
            // Compress state 6 or 7, or a supply side, starts hidden; any other main side of show
            // type 1 starts shown.
            if(param.getCompressState() == 6
                    || param.getCompressState() == 7){
                return InitSideParam.INIT_STATE_HIDE_SIDE;
            }
            if(param.isSupply()){
                return InitSideParam.INIT_STATE_HIDE_SIDE;
            }
            return InitSideParam.INIT_STATE_SHOW_SIDE;
        }

        // 4.展示类型为0时的处理
        if(param.getShowType() == 0){
            // 4.1 竖向处理
            if(deviceInfo.getRotation() == Configuration.ORIENTATION_PORTRAIT){
                // Reads the side view's live state, not lastState, to carry over what was open
                // before the change.
                if(param.isMultStateChanged()){
                    // 状态变化时，保持已经展开或隐藏的状态不变，否则隐藏
                    if(sideView.isSupplySideShow()){
                        return InitSideParam.INIT_STATE_SHOW_SUPPLY_SIDE;
                    }
                    if(sideView.isSupplySideHide()
                            || sideView.isSideShow()
                            || param.isEdit()){
                        return InitSideParam.INIT_STATE_SHOW_SIDE;
                    }
                    return InitSideParam.INIT_STATE_HIDE_SIDE;
                }else{
                    // 编辑态时展开，其他时不展开
                    if(param.isEdit()){
                        return InitSideParam.INIT_STATE_SHOW_SIDE;
                    }
                }
                return InitSideParam.INIT_STATE_HIDE_SIDE;
            }

            // 4.2 这些响应式状态下不展开
            if(deviceInfo.getResponsiveState() == 32
                    || deviceInfo.getResponsiveState() == 64
                    || deviceInfo.getResponsiveState() == 128
                    || deviceInfo.getResponsiveState() == 256){
                return InitSideParam.INIT_STATE_HIDE_SIDE;
            }

            // 4.3 压缩状态为6或7时不展开
            if(param.getCompressState() == 6
                    || param.getCompressState() == 7){
                return InitSideParam.INIT_STATE_HIDE_SIDE;
            }

            // A landscape main side that reaches this line starts shown. For example, with slide
            // enabled, showType 0, landscape, responsive state 4 and compress state 0: rule 2 is
            // skipped because 4 is in isMult, and 4.2 and 4.3 do not match, so the result is
            // SHOW_SIDE.
            return InitSideParam.INIT_STATE_SHOW_SIDE;
        }

        // Show types other than 0 and 1 open only in edit mode.
        if(param.isEdit()){
            return InitSideParam.INIT_STATE_SHOW_SIDE;
        }
        return InitSideParam.INIT_STATE_HIDE_SIDE;
    }
}
