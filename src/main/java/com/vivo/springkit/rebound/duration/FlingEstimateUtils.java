/*
 * Estimates how long and how far a fling runs when its speed decays as v0·e^(−friction·t) until it
 * reaches a threshold speed. setParams must run first: it stores the speed's size and its sign
 * separately, and before that the sign is 0, so every distance comes out 0. getDistance reads the
 * duration field written by the duration methods, so call one of those first. The inflection
 * variants either use a fixed secondary friction for slow flings or adjust the single-friction
 * result with fixed constants.
 */
package com.vivo.springkit.rebound.duration;

import com.vivo.springkit.utils.LogKit;

public class FlingEstimateUtils {
    private float duration;
    private float startPosition;
    private float startVelocity;
    private float threshold;
    private float velocitySign;
    private float distance;
    private float friction;

    /**
     * These defaults keep startVelocity and threshold above zero, so the zero checks do not trip
     * before setParams.
     */
    public FlingEstimateUtils() {
        this.threshold = Float.MIN_VALUE;
        this.startVelocity = Float.MIN_VALUE;
        this.startPosition = 0;
        this.friction = 2.2f;

    }

    public float getDuration() {
        if (startVelocity == 0) {
            LogKit.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            LogKit.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        // Solves threshold = v0·e^(−friction·t) for t in seconds, and abs keeps t positive.
        // Example: v0 = 1000, threshold = 1 and friction = 2.2 give ln(0.001)/2.2 ≈ −3.14, so the
        // method returns 3140 ms.
        duration = (float) (Math.log(threshold / startVelocity) / friction);
        duration = Math.abs(duration);
        return duration * 1000;
    }


    public float getDistance() {
        if (startVelocity == 0) {
            LogKit.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            LogKit.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        // Uses the duration stored by the last duration call, which is 0 if no such call has run.
        distance = getDistanceAt(duration);
        return distance;
    }

    public float getDistanceAt(float duration) {
        // Integrates the decaying speed from 0 to duration, giving v0/friction·(1 −
        // e^(−friction·t)) with the fling's sign. With the numbers above this is 1000/2.2·0.999 ≈
        // 454.
        return velocitySign * (float) (startVelocity / -friction * (Math.exp(-friction * duration) - 1));
    }

    public float getDurationWithInflection() {
        if (startVelocity == 0) {
            LogKit.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            LogKit.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        float reboundFriction = getSecondaryFriction();
        // The secondary friction is used only for slow flings, and only when it is larger than the
        // primary friction. Example: v0 = 1000 with friction 2.2 gives ln(0.001)/3.2 ≈ 2.16 s.
        if (startVelocity < 2000.0f && reboundFriction > friction) {
            duration = (float) (Math.log(threshold / startVelocity) / reboundFriction);
            duration = Math.abs(duration);
        } else {
            duration = (float) (Math.log(threshold / startVelocity) / friction);
            duration = Math.abs(duration);
            float decayDuration = getDecayTime();
            float offset = getSecondaryOffset();
            // The time the speed takes to decay from 2000 to the threshold is removed, and a fixed
            // offset in seconds is added.
            duration = duration - decayDuration + offset;
        }
        return duration * 1000;
    }

    private float getSecondaryOffset() {
        return 1.157f;
    }

    public float getDistanceWithInflection() {
        if (startVelocity == 0) {
            LogKit.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0;
        }
        if (friction == 0) {
            LogKit.error("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0;
        }
        float reboundFriction = getSecondaryFriction();
        if (startVelocity < 2000.0f && reboundFriction > friction) {
            // getDurationWithInflection recomputes and overwrites the duration field before the
            // distance is taken.
            distance = getDistanceAtWithFriction(getDurationWithInflection() / 1000f, reboundFriction);
        } else {
            // getDuration overwrites the duration field. The distance covered while decaying from
            // 2000 is then removed, and a fixed constant with the fling's sign is added.
            distance = getDistanceAt(getDuration() / 1000f);
            distance = distance - getDecayDistance() + getDistanceConstant();
        }
        return distance;
    }

    private float getSecondaryFriction() {
        return 3.2f;
    }

    private float getDecayTime() {
        return Math.abs((float) (Math.log(threshold / 2000.0) / friction));
    }

    private float getDecayDistance() {
        return velocitySign * (float) (2000.0 / -friction * (Math.exp(-friction * getDecayTime()) - 1));
    }

    private float getDistanceConstant() {
        return 557 * velocitySign;
    }

    public float getDistanceAtWithFriction(float duration, float reboundFriction) {
        return velocitySign * (float) (startVelocity / -reboundFriction * (Math.exp(-reboundFriction * duration) - 1));
    }

    /**
     * velocitySign (−1, 0 or 1) restores the direction that the stored magnitude drops.
     */
    public void setParams(float startPosition, float startVelocity, float threshold, float friction) {
        this.threshold = threshold;
        this.startVelocity = Math.abs(startVelocity);
        this.friction = friction;
        this.velocitySign = Math.signum(startVelocity);
        this.startPosition = startPosition;
    }


}
