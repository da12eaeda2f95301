package com.vivo.springkit.rebound;

/**
 * SpringSystemListener is an interface which allows for a running BaseSpringSystem to notify the
 * developer who is driving it when the spring simulations are executed and how much elapsed time
 * they simulated. This is done by providing a reliable in-frame hook in which the work to advance
 * the simulation can be performed.
 */
public interface SpringSystemListener {

    /**
     * This is called prior to the running BaseSpringSystem integrating all of its Springs for a frame
     * of their simulation.
     */
    public void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * This is called after the running BaseSpringSystem integrates all of its Springs for a frame of
     * their simulation.
     */
    public void onAfterIntegrate(BaseSpringSystem springSystem);
}
