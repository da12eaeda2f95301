/*
 * Holds position and velocity as doubles. Its setters ask its system, when it has one, to put it
 * in the active set. The system then calls advance each frame with seconds; advance fires
 * onSpringActivate on the first step out of rest, onSpringUpdate on every step, and onSpringAtRest
 * when it settles. Without a system, the caller drives it through advance or advanceTo. The
 * thresholds and the config are read again on every advance.
 */
package com.vivo.springkit.rebound;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped harmonic spring that moves a value from its current value to its end value. advance
 * integrates it with RK4 in fixed 1 ms steps (at most 64 ms a frame), blending the last partial
 * step; it rests once speed and distance to the end are under their thresholds, or at once when
 * overshoot clamping is on and the value passes the end.
 */
public class Spring {
    private static final double MAX_DELTA_TIME_SEC = 0.064;
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    /**
     * Shared by all springs, so each spring made gets the next id, the first being spring:0.
     */
    private static int sId;

    private final String id;
    private final BaseSpringSystem springSystem;
    private SpringConfig springConfig = SpringConfig.DEFAULT;
    private boolean overshootClampingEnabled;
    private double position;
    private double velocity;
    private double previousPosition;
    private double previousVelocity;
    private double startValue;
    private double endValue;
    /**
     * Starts true so that the first advance that moves the spring reports onSpringActivate.
     */
    private boolean wasAtRest = true;
    /**
     * Both thresholds are in the spring's own units: with 0.005, a speed of 0.003 together with a
     * distance of 0.004 counts as rest.
     */
    private double restSpeedThreshold = 0.005;
    private double displacementFromRestThreshold = 0.005;
    /**
     * Time not yet integrated, carried from one advance call to the next; after advance returns it
     * is below one solver step.
     */
    private double timeAccumulator;
    private boolean vertical;
    private Context context;
    private final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();

    /** A spring driven by hand through advance. */
    public Spring() {
        this(null);
    }

    Spring(BaseSpringSystem springSystem) {
        this.springSystem = springSystem;
        id = "spring:" + sId++;
    }

    public String getId() {
        return id;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public Spring setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.springConfig = springConfig;
        return this;
    }

    public SpringConfig getSpringConfig() {
        return springConfig;
    }

    /** Jumps to the value and, by default, makes it the end value too, at rest. */
    public Spring setCurrentValue(double currentValue) {
        return setCurrentValue(currentValue, true);
    }

    public Spring setCurrentValue(double currentValue, boolean setAtRest) {
        // The new value also becomes the start value that isOvershooting compares against.
        startValue = currentValue;
        position = currentValue;
        if (springSystem != null) {
            springSystem.activateSpring(getId());
        }
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        if (setAtRest) {
            // Makes the end value the new position with zero speed, so isAtRest holds straight
            // away.
            setAtRest();
        }
        return this;
    }

    public double getCurrentValue() {
        return position;
    }

    public double getStartValue() {
        return startValue;
    }

    public double getCurrentDisplacementDistance() {
        return Math.abs(endValue - position);
    }

    public Spring setEndValue(double endValue) {
        // Skipping only when the spring already rests at that end keeps a repeated call from
        // notifying listeners again; a moving spring still takes the new end and start.
        if (this.endValue == endValue && isAtRest()) {
            return this;
        }
        // startValue records where this move began, which is what isOvershooting and the overshoot
        // clamp read.
        startValue = getCurrentValue();
        this.endValue = endValue;
        if (springSystem != null) {
            springSystem.activateSpring(getId());
        }
        for (SpringListener listener : listeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public double getEndValue() {
        return endValue;
    }

    public Spring setVelocity(double velocity) {
        // An unchanged velocity does not activate the spring.
        if (velocity == this.velocity) {
            return this;
        }
        this.velocity = velocity;
        if (springSystem != null) {
            springSystem.activateSpring(getId());
        }
        return this;
    }

    public double getVelocity() {
        return velocity;
    }

    public double getCurrentVelocity() {
        return velocity;
    }

    public Spring setRestSpeedThreshold(double restSpeedThreshold) {
        this.restSpeedThreshold = restSpeedThreshold;
        return this;
    }

    public double getRestSpeedThreshold() {
        return restSpeedThreshold;
    }

    public Spring setRestDisplacementThreshold(double threshold) {
        displacementFromRestThreshold = threshold;
        return this;
    }

    public double getRestDisplacementThreshold() {
        return displacementFromRestThreshold;
    }

    public Spring setOvershootClampingEnabled(boolean enabled) {
        overshootClampingEnabled = enabled;
        return this;
    }

    public boolean isOvershootClampingEnabled() {
        return overshootClampingEnabled;
    }

    /** Past the end value in the direction it started from (with a tension). */
    public boolean isOvershooting() {
        return springConfig.tension > 0
                && ((startValue < endValue && getCurrentValue() > endValue)
                || (startValue > endValue && getCurrentValue() < endValue));
    }

    /** Integrates the spring over the real time passed, in seconds. */
    public void advance(double realDeltaTime) {
        boolean isAtRest = isAtRest();
        // A spring that became still without a reported rest (wasAtRest false) still goes through
        // once, so that onSpringAtRest fires.
        if (isAtRest && wasAtRest) {
            return;
        }
        // A long frame is capped: 0.2 s integrates as 0.064 s, which is 64 steps, so a stall does
        // not throw the spring far.
        double adjustedDeltaTime = Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
        timeAccumulator += adjustedDeltaTime;
        double tension = springConfig.tension;
        double friction = springConfig.friction;
        double p = position;
        double v = velocity;
        double tempPosition;
        double tempVelocity;
        // With nothing carried over, 0.0165 s runs 16 steps and leaves about 0.0005 s for the next
        // call.
        while (timeAccumulator >= SOLVER_TIMESTEP_SEC) {
            timeAccumulator -= SOLVER_TIMESTEP_SEC;
            // On the last step of this call, the state before that step is kept for the blend
            // below.
            if (timeAccumulator < SOLVER_TIMESTEP_SEC) {
                previousPosition = p;
                previousVelocity = v;
            }
            double aVelocity = v;
            // Unit-mass spring: the acceleration pulls toward endValue by tension and is slowed by
            // friction times speed. The following lines sample it at the start, twice at the half
            // step, and at the full step.
            double aAcceleration = tension * (endValue - p) - friction * v;
            tempPosition = p + aVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = v + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double bVelocity = tempVelocity;
            double bAcceleration = tension * (endValue - tempPosition) - friction * tempVelocity;
            tempPosition = p + bVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = v + bAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double cVelocity = tempVelocity;
            double cAcceleration = tension * (endValue - tempPosition) - friction * tempVelocity;
            tempPosition = p + cVelocity * SOLVER_TIMESTEP_SEC;
            tempVelocity = v + cAcceleration * SOLVER_TIMESTEP_SEC;
            double dVelocity = tempVelocity;
            double dAcceleration = tension * (endValue - tempPosition) - friction * tempVelocity;
            // Weights of 1, 2, 2 and 1 over 6 give the RK4 slope for both position and speed.
            double dxdt = 1.0 / 6.0 * (aVelocity + 2.0 * (bVelocity + cVelocity) + dVelocity);
            double dvdt = 1.0 / 6.0 * (aAcceleration + 2.0 * (bAcceleration + cAcceleration) + dAcceleration);
            p += dxdt * SOLVER_TIMESTEP_SEC;
            v += dvdt * SOLVER_TIMESTEP_SEC;
        }
        position = p;
        velocity = v;
        if (timeAccumulator > 0) {
            // With 0.0005 s left, alpha is 0.5, so the reported state sits halfway between the
            // last two steps.
            double alpha = timeAccumulator / SOLVER_TIMESTEP_SEC;
            position = position * alpha + previousPosition * (1 - alpha);
            velocity = velocity * alpha + previousVelocity * (1 - alpha);
        }
        if (isAtRest() || (overshootClampingEnabled && isOvershooting())) {
            // With tension, the spring snaps to its end. With no tension nothing pulls it there,
            // so the end moves to where friction stopped it.
            if (tension > 0) {
                startValue = endValue;
                position = endValue;
            } else {
                endValue = position;
                startValue = endValue;
            }
            velocity = 0;
            // Marks rest for the notifications below even when the clamp, and not the thresholds,
            // stopped the spring.
            isAtRest = true;
        }
        boolean notifyActivate = false;
        if (wasAtRest) {
            wasAtRest = false;
            notifyActivate = true;
        }
        boolean notifyAtRest = false;
        if (isAtRest) {
            wasAtRest = true;
            notifyAtRest = true;
        }
        // For each listener, activate comes before update and at-rest comes after it; one call can
        // send all three.
        for (SpringListener listener : listeners) {
            if (notifyActivate) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            if (notifyAtRest) {
                listener.onSpringAtRest(this);
            }
        }
    }

    public boolean systemShouldAdvance() {
        // True while moving, or when the spring became still without an advance reporting it, such
        // as after setAtRest during a move.
        return !isAtRest() || !wasAtRest();
    }

    public boolean wasAtRest() {
        return wasAtRest;
    }

    /** Still when its speed is under the threshold and it is near the end (or has no tension). */
    public boolean isAtRest() {
        return Math.abs(velocity) <= restSpeedThreshold
                && (getCurrentDisplacementDistance() <= displacementFromRestThreshold || springConfig.tension == 0);
    }

    /** Stops where it is: the current value becomes the end value. */
    public Spring setAtRest() {
        endValue = position;
        velocity = 0;
        return this;
    }

    public Spring addListener(SpringListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("newListener is required");
        }
        listeners.add(listener);
        return this;
    }

    public Spring removeListener(SpringListener listener) {
        listeners.remove(listener);
        return this;
    }

    public Spring removeAllListeners() {
        listeners.clear();
        return this;
    }

    public void destroy() {
        listeners.clear();
        if (springSystem != null) {
            // Removes it from both the registry and the active set, so the system stops advancing
            // it.
            springSystem.deregisterSpring(this);
        }
    }

    private double timeDriven;

    /** Moves the spring on to the given time, in seconds since the caller started it. */
    public void advanceTo(float time) {
        // For a rising time, the step is the time since the last call: advanceTo(0.1) followed by
        // advanceTo(0.116) advances by 0.016 s.
        advance(time < timeDriven ? time : time - timeDriven);
        timeDriven = time;
    }
}
