/*
 * Simulates a damped spring that moves a value from a start value toward an end value, using
 * tension and friction from a SpringConfig. The caller feeds frame durations to advance, which
 * runs fixed-size integration steps and blends any leftover fraction of a step between the last
 * two states. Setters such as setEndValue, setCurrentValue and setVelocity change the target or
 * state between calls. isAtRest and isOvershooting read the same shared position, velocity, start
 * and end values, and advance uses them to decide when to settle.
 */
package com.vivo.email.animation.spring;

public class Spring {
    /**
     * Static and shared by every Spring, so ids run spring:0, spring:1 and so on in the order
     * instances are built.
     */
    private static int instanceCounter = 0;
    private SpringConfig config;
    private double endValue;
    private boolean overshootClamped;
    private final String springId;
    private double startValue;
    /**
     * Holds simulated time not yet consumed by a whole 1 ms step; it is carried over between
     * advance calls.
     */
    private double timeAccumulator = 0.0d;
    private boolean atRest = true;
    /**
     * currentState is the value callers see, previousState is the state before the final step of a
     * call, and lastState is the trial end-of-step state, reused as the start position of the next
     * call's first step.
     */
    private final PhysicsState currentState = new PhysicsState();
    private final PhysicsState previousState = new PhysicsState();
    private final PhysicsState lastState = new PhysicsState();
    /**
     * A spring counts as at rest only when its speed and its distance from the end value are both
     * within 0.005.
     */
    private double restVelocityThreshold = 0.005d;
    private double restDisplacementThreshold = 0.005d;

    private static class PhysicsState {
        double position;
        double velocity;

        private PhysicsState() {
        }
    }

    public Spring() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("spring:");
        int i = instanceCounter;
        // Each id number is taken once and the counter moves up.
        instanceCounter = i + 1;
        stringBuilder.append(i);
        this.springId = stringBuilder.toString();
        setSpringConfig(SpringConfig.defaultConfig);
    }

    /**
     * Settled springs skip all work, so calling this every frame costs little once the motion has
     * ended.
     */
    public void advance(double currentTimeSeconds) {
        boolean atRestNow = isAtRest();
        // Runs unless both the live rest test and the stored flag say the spring is at rest.
        if (!atRestNow || !this.atRest) {
            // Caps a long frame gap at 64 ms, so a 0.5 s pause still runs at most 64 steps instead
            // of 500.
            if (currentTimeSeconds > 0.064d) {
                currentTimeSeconds = 0.064d;
            }
            // Example: a 0.0165 s frame with an empty accumulator runs 16 steps and leaves about
            // 0.0005 s for interpolation.
            this.timeAccumulator += currentTimeSeconds;
            double tension = this.config.tension;
            double friction = this.config.friction;
            double position = this.currentState.position;
            double velocity = this.currentState.velocity;
            double tempPosition = this.lastState.position;
            double tempVelocity = this.lastState.velocity;
            // fixed 1 ms Runge-Kutta steps
            while (this.timeAccumulator >= 0.001d) {
                this.timeAccumulator -= 0.001d;
                // Saves the state before the final step, which interpolateState blends with
                // afterwards.
                if (this.timeAccumulator < 0.001d) {
                    this.previousState.position = position;
                    this.previousState.velocity = velocity;
                }
                double aAcceleration = (this.endValue - tempPosition) * tension - friction * velocity;
                double bVelocity = velocity + aAcceleration * 0.001d * 0.5d;
                double bAcceleration = (this.endValue - (velocity * 0.001d * 0.5d + position)) * tension - friction * bVelocity;
                double cVelocity = velocity + bAcceleration * 0.001d * 0.5d;
                double cAcceleration = (this.endValue - (position + bVelocity * 0.001d * 0.5d)) * tension - friction * cVelocity;
                tempPosition = position + cVelocity * 0.001d;
                tempVelocity = velocity + cAcceleration * 0.001d;
                double dAcceleration = (this.endValue - tempPosition) * tension - friction * tempVelocity;
                // Combines the four stage values with weights 1, 2, 2, 1 divided by 6.
                position += (velocity + (bVelocity + cVelocity) * 2.0d + tempVelocity) * 0.16666666666666666d * 0.001d;
                velocity += (aAcceleration + (bAcceleration + cAcceleration) * 2.0d + dAcceleration) * 0.16666666666666666d * 0.001d;
            }
            // Stores the trial state so the next call starts its first stage from it.
            this.lastState.position = tempPosition;
            this.lastState.velocity = tempVelocity;
            this.currentState.position = position;
            this.currentState.velocity = velocity;
            // A leftover of 0.0005 s gives an alpha of 0.5, an even mix of the last two states.
            if (this.timeAccumulator > 0.0d) {
                interpolateState(this.timeAccumulator / 0.001d);
            }
            // With overshoot clamping, a spring that passes its target stops there instead of
            // bouncing back.
            if (isAtRest() || (this.overshootClamped && isOvershooting())) {
                // With pull toward the target the value lands exactly on endValue; with zero
                // tension nothing pulls, so the target moves to wherever the value stopped.
                if (tension > 0.0d) {
                    this.startValue = this.endValue;
                    this.currentState.position = this.endValue;
                } else {
                    this.endValue = this.currentState.position;
                    this.startValue = this.endValue;
                }
                setVelocity(0.0d);
                atRestNow = true;
            }
            // Together these two steps leave atRest equal to atRestNow.
            if (this.atRest) {
                this.atRest = false;
            }
            if (atRestNow) {
                this.atRest = true;
            }
        }
    }

    public double getCurrentValue() {
        return this.currentState.position;
    }

    public double getEndValue() {
        return this.endValue;
    }

    /**
     * With zero tension only speed counts, because the spring has no target to reach.
     */
    public boolean isAtRest() {
        return Math.abs(this.currentState.velocity) <= this.restVelocityThreshold && (distanceFromEndValue(this.currentState) <= this.restDisplacementThreshold || this.config.tension == 0.0d);
    }

    public boolean isOvershooting() {
        if (this.config.tension <= 0.0d) {
            return false;
        }
        // Overshoot is judged by direction of travel from startValue; when start and end are equal
        // it never counts.
        if ((this.startValue < this.endValue && getCurrentValue() > this.endValue) || (this.startValue > this.endValue && getCurrentValue() < this.endValue)) {
            return true;
        }
        return false;
    }

    private double distanceFromEndValue(PhysicsState physicsState) {
        return Math.abs(this.endValue - physicsState.position);
    }

    /**
     * alpha is the leftover fraction of a step, from 0 up to 1.
     */
    private void interpolateState(double alpha) {
        this.currentState.position = (this.currentState.position * alpha) + ((1.0d - alpha) * this.previousState.position);
        this.currentState.velocity = (this.currentState.velocity * alpha) + ((1.0d - alpha) * this.previousState.velocity);
    }

    /**
     * Making the current position the target and zeroing speed means the next isAtRest call
     * reports true.
     */
    public Spring snapToCurrentValue() {
        this.endValue = this.currentState.position;
        // Also resets the trial position so a later step does not start from the old place.
        this.lastState.position = this.currentState.position;
        this.currentState.velocity = 0.0d;
        return this;
    }

    public Spring setCurrentValue(double currentValue) {
        return setCurrentValueWithSnap(currentValue, true);
    }

    /**
     * When snap is true the spring also snaps here and stays at rest. Otherwise it will move from currentValue
     * toward the old end value.
     */
    public Spring setCurrentValueWithSnap(double currentValue, boolean snap) {
        this.startValue = currentValue;
        this.currentState.position = this.startValue;
        if (snap) {
            snapToCurrentValue();
        }
        return this;
    }

    /**
     * Asking again for the same target while resting does nothing.
     */
    public Spring setEndValue(double target) {
        if (this.endValue == target && isAtRest()) {
            return this;
        }
        // Records where this move starts, so isOvershooting measures direction from here.
        this.startValue = getCurrentValue();
        this.endValue = target;
        return this;
    }

    /**
     * A null config is rejected here, because advance and isAtRest read it without a check.
     */
    public Spring setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.config = springConfig;
        return this;
    }

    public Spring setVelocity(double velocity) {
        if (velocity == this.currentState.velocity) {
            return this;
        }
        this.currentState.velocity = velocity;
        return this;
    }
}
