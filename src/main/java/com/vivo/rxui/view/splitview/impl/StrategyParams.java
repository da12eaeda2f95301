/*
 * Collects split options through chained setters that each return this, then build() turns them
 * into an ISplitStrategy. build() instantiates the class named by setSplitStrategy by reflection
 * and passes these params to its initByStrategyParams; when no name is set or that path yields no
 * strategy, it falls back to a new SplitStrategy initialised with the same params. The getters let
 * a strategy read the options back during initialisation.
 */
package com.vivo.rxui.view.splitview.impl;

import android.text.TextUtils;

import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.splitview.api.ISplitStrategy;

/**
 * 策略参数构建
 */
public class StrategyParams {

    private final String TAG = "StrategyParams";

    /**
     * 是否在pad上(竖直方向) 进行 分屏  默认false
     */
    private boolean mPadSplit = false;

    /**
     * 是否在横屏进行分屏 默认false
     */
    private boolean mLandscapeSplit = false;

    /**
     * 扩展的 自定义分屏策略  ，需要实现 {@link ISplitStrategy}
     * 当且仅当 {@link #splitStrategy } 为{@link ISplitStrategy} 的实现类名 时才会生效
     */
    private String splitStrategy = "";

    /**
     * 竖屏分屏比  默认1
     */
    private float mPortraitSplitProportion = 1.f;
    /**
     * 横屏分屏比  默认1
     */
    private float mLandscapeSplitProportion = 1.f;

    /**
     * 是否支持拖动
     */
    private boolean canDragLine=false;

    /**
     * 支持拖动的情况下，拖动的比例
     */
    private float dragProportion=0;

    /**
     * Falls back to the default when the name is empty, the class is not found, it cannot be
     * created with a no-argument constructor, the object is not an ISplitStrategy, or
     * initByStrategyParams throws; the finally block swaps any null for the default.
     */
    public ISplitStrategy build() {
        ISplitStrategy splitStrategy = null;
        if (!TextUtils.isEmpty(this.splitStrategy )) {
            try {
                // The name must be a fully qualified class name, and newInstance needs an
                // accessible no-argument constructor.
                Object object = Class.forName(this.splitStrategy ).newInstance();
                LogUtils.i(TAG, "build ISplitStrategy :" + object);
                if(object instanceof ISplitStrategy){
                    splitStrategy =(ISplitStrategy) object;
                    splitStrategy.initByStrategyParams(this);
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, "build t : " + t);
                splitStrategy = null;
            }finally {
                if(null == splitStrategy){
                    splitStrategy =new SplitStrategy().initByStrategyParams(this);
                }
            }
        } else {
            splitStrategy =new SplitStrategy().initByStrategyParams(this);
        }
        return splitStrategy;
    }

    public float getDragProportion() {
        return dragProportion;
    }

    public float getLandscapeSplitProportion() {
        return mLandscapeSplitProportion;
    }

    public float getPortraitSplitProportion() {
        return mPortraitSplitProportion;
    }

    public String getSplitStrategy() {
        return splitStrategy;
    }

    public boolean isCanDragLine() {
        return canDragLine;
    }

    public boolean isLandscapeSplit() {
        return mLandscapeSplit;
    }

    public boolean isPadSplit() {
        return mPadSplit;
    }

    public StrategyParams setCanDragLine(boolean canDragLine) {
        this.canDragLine = canDragLine;
        return this;
    }

    /**
     * Stays 0 unless set here; it is only returned to the strategy, whatever canDragLine says.
     */
    public StrategyParams setDragProportion(float dragProportion) {
        this.dragProportion = dragProportion;
        return this;
    }

    public StrategyParams setLandscapeSplit(boolean mLandscapeSplit) {
        this.mLandscapeSplit = mLandscapeSplit;
        return this;
    }

    public StrategyParams setLandscapeSplitProportion(float mLandscapeSplitProportion) {
        this.mLandscapeSplitProportion = mLandscapeSplitProportion;
        return this;
    }

    public StrategyParams setPadSplit(boolean mPadSplit) {
        this.mPadSplit = mPadSplit;
        return this;
    }

    public StrategyParams setPortraitSplitProportion(float mPortraitSplitProportion) {
        this.mPortraitSplitProportion = mPortraitSplitProportion;
        return this;
    }

    public StrategyParams setSplitStrategy(String splitStrategy) {
        this.splitStrategy = splitStrategy;
        return this;
    }
}
