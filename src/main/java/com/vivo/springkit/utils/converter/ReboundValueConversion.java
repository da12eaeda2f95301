package com.vivo.springkit.utils.converter;

/**
 * Physical spring values (stiffness k, damping c, unit mass) to the tension and friction the
 * rebound Spring integrates: acceleration = tension * (end - x) - friction * v.
 */
public class ReboundValueConversion {

    public static double stiffnessToTension(double stiffness) {
        return stiffness;
    }

    /** With unit mass the damping coefficient is the friction; stiffness does not change it. */
    public static double dampingToFriction(double damping, double stiffness) {
        return damping;
    }

    /** Friction for a damping ratio: ratio times the critical damping 2 * sqrt(tension). */
    public static double dampingRatioToFriction(double dampingRatio, double tension) {
        return dampingRatio * 2 * Math.sqrt(tension);
    }
}
