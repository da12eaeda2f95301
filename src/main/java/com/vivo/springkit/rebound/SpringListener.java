package com.vivo.springkit.rebound;

/**
 * SpringListener is an interface which contains event handlers that will be invoked in response to
 * changes in a Spring's motion as it is advanced by a BaseSpringSystem.
 */
public interface SpringListener {

    /**
     * This method is callled by a BaseSpringSystem on the Spring's it is advancing when that spring
     * transitions to a new end value.
     */
    public void onSpringEndStateChange(Spring spring);

    /**
     * This method is called by a BaseSpringSystem on the Spring's it is advancing when that spring
     * transitions from an active state to an at rest state.
     */
    public void onSpringAtRest(Spring spring);

    /**
     * This method is called by a BaseSpringSystem on the Spring's it is advancing when that spring
     * transitions from an at rest state to an active state.
     */
    public void onSpringActivate(Spring spring);

    /**
     * This method is called by a BaseSpringSystem on the Spring's it is advancing each time a spring's
     * position is advanced.
     */
    public void onSpringUpdate(Spring spring);
}
