package com.vivo.springkit.rebound;

/**
 * SpringLooper
 * 动画驱动
 */
public abstract class SpringLooper {
    protected BaseSpringSystem springSystem;

    /**
     * 设置SpringSystem
     */
    public void setSpringSystem(BaseSpringSystem springSystem) {
        // Replaces any earlier system; start and stop act on whichever system was set last.
        this.springSystem = springSystem;
    }

    /**
     * Begin the looper's cycle and advance any attached BaseSpringSystems as they have Springs whose
     * motion is moving toward an active state.
     * 开始动画循环
     */
    public abstract void start();

    /**
     * Stop the looper, typically no more BaseSpringSystems will be advanced after this point.
     * 停止动画循环
     */
    public abstract void stop();
}
