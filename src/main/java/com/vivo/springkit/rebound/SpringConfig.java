package com.vivo.springkit.rebound;

import com.vivo.springkit.utils.converter.AfterEffectValueConversion;
import com.vivo.springkit.utils.converter.ReboundValueConversion;

/**
 * SpringConfig holds either the tension and friction or the stiffness and damping used by the
 * physical simulation of a Spring.
 */
public class SpringConfig {
    /**
     * 0 means tension and friction are set; 1 means stiffness and damping are set and tension and
     * friction may be derived.
     */
    public int configType;

    public double tension;//弹性系数
    public double friction;//摩擦系数

    public static SpringConfig DEFAULT = new SpringConfig(176, 26);

    /**
     * Create a SpringConfig with the given tension and friction coefficients.
     */
    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;

        configType = 0;
    }

    public double stiffness;//弹性系数
    public double damping; //阻尼

    /**
     * The configType argument is ignored; this constructor always marks the config as type 1.
     */
    public SpringConfig(double stiffness, double damping, int configType) {
        this.stiffness = stiffness;
        this.damping = damping;

        this.configType = 1;
    }

    public double dampingRatio;//阻尼比
    public double duration;//周期


    public static SpringConfig fromOrigamiTensionAndFriction(double inStiffness, double inDamping) {
        // The arguments go in as given: inStiffness becomes stiffness and inDamping becomes
        // damping.
        SpringConfig config = new SpringConfig(inStiffness, inDamping, 1);

        // dampingRatio and duration are only filled in by this factory, never by either
        // constructor.
        config.dampingRatio = AfterEffectValueConversion.computeDampingRatio(config.stiffness, config.damping);
        config.duration = AfterEffectValueConversion.computeDuration(config.stiffness, config.dampingRatio);
        config.tension = ReboundValueConversion.stiffnessToTension(config.stiffness);
        config.friction = ReboundValueConversion.dampingToFriction(config.damping, config.stiffness);

        return config;
    }

    @Override
    public String toString() {
        return "tension,friction=[" + tension + "," + friction + "]stiffness,damping=[" + stiffness + "," + damping + "]";
    }

    /** A config for a damping ratio and a stiffness (unit mass). */
    public static SpringConfig fromDampingRatioAndStiffness(double dampingRatio, double stiffness) {
        double tension = ReboundValueConversion.stiffnessToTension(stiffness);
        SpringConfig config = new SpringConfig(tension, ReboundValueConversion.dampingRatioToFriction(dampingRatio, tension));
        config.stiffness = stiffness;
        config.dampingRatio = dampingRatio;
        return config;
    }
}
