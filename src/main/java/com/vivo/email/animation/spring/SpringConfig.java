package com.vivo.email.animation.spring;

/** Tension and friction of a Spring, given in Origami's units and kept in the spring's own. */
public class SpringConfig {
    public static SpringConfig defaultConfig = fromOrigamiTensionAndFriction(40.0d, 7.0d);

    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public static SpringConfig fromOrigamiTensionAndFriction(double tension, double friction) {
        return new SpringConfig(OrigamiValueConverter.convertOrigamiTension(tension),
                OrigamiValueConverter.convertOrigamiFriction(friction));
    }
}
