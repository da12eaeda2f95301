/*
 * Defines the optional seekbar feature set as default no-op methods, so an implementer overrides
 * only what it supports. Setters it leaves alone silently do nothing, and the tick-count and
 * tick-level getters return 0.
 */
package com.torviria.widget.vgearseekbar;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract interface VBaseSeekbarCompat {
    default void setOnSeekBarChangeListener(OnCommonSeekBarChangeListener l){}//设置seekbar监听
    default void setToastListener(OnCommonToastListener listener){}//设置当前档位回调
    default void setTickMark(Drawable tickMark){}//设置刻度图标
    default void setTickCount(int tickCount){}//设置刻度个数
    default int getTickCount(){return 0;}//获取刻度个数
    default void setCurrentTickLevel(int progress){}//设置当前档位
    default int getCurrentTickLevel(){return 0;}//获取当前档位
    default void setShowTickMark(boolean isShowTick){}//是否展示刻度图标
    default void setContinuous(boolean continuous){}//设置是否连续档位或者等分档位
    default void setVigourStyle(boolean isVigourStyle){}//设置是否使用旧样式
    default void setSeekbarTalkbackCallback(SeekbarTalkbackCallback callback){}

    default void setFollowSystemCallback(boolean isFollowSystemCallback) {

    }

    /**
     * 设置无障碍读出多个刻度文本
     */
    default void setTickContentDes(List<String> tickContentDes) {

    }

    /**
     * 设置离散档位
     */
    default void setTickProgress(int[] tickProgress){

    }

    /**
     * 是否设置进度条等圆角
     *
     * @param isNeedRadius 是否需要圆角
     */
    default void setNeedRadius(boolean isNeedRadius) {

    }

    /**
     * Overloads setToastListener by parameter type. A bare null argument matches both unrelated
     * interfaces and will not compile without a cast.
     */
    default void setToastListener(OnToastListener listener) {

    }

}
