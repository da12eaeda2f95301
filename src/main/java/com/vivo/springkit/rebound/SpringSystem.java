package com.vivo.springkit.rebound;

/**
 * SpringSystem is the default implementation of BaseSpringSystem.
 */
public class SpringSystem extends BaseSpringSystem {
    /**
     * Private so instances are only made through create, which always supplies the looper.
     */
    private SpringSystem(SpringLooper springLooper) {
        super(springLooper);
    }

    /**
     * Create a BaseSpringSystem instance that will use the looper created by
     * AndroidSpringLooperFactory.
     */
    public static SpringSystem create() {
        return new SpringSystem(AndroidSpringLooperFactory.createSpringLooper());
    }
}
