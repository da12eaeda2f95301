/*
 * Wraps an androidx SpringForce. The final position goes into its constructor, and stiffness and
 * damping ratio are forwarded to it. SpringAnimation reads the package-visible force when it
 * installs this spring.
 */
package com.vivo.springkit.google;

/** Stiffness, damping ratio and rest position of a SpringAnimation's spring. */
public class SpringForce {
    final androidx.dynamicanimation.animation.SpringForce force;

    public SpringForce(float finalPosition) {
        this(new androidx.dynamicanimation.animation.SpringForce(finalPosition));
    }

    SpringForce(androidx.dynamicanimation.animation.SpringForce force) {
        this.force = force;
    }

    public SpringForce setStiffness(float stiffness) {
        force.setStiffness(stiffness);
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        force.setDampingRatio(dampingRatio);
        return this;
    }
}
