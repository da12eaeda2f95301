/*
 * Predicts a spring's settle time, position and velocity in closed form for x'' + damping·x' +
 * stiffness·x = 0 with unit mass. setStartState converts a SpringConfig into clamped stiffness and
 * damping. solve then picks a critically damped, overdamped or underdamped Solution from the sign
 * of damping² − 4·mass·stiffness, and each Solution's constructor computes its duration straight
 * away. The duration search starts from an analytic guess and refines it with Newton steps, plus
 * sampling and interpolation in the underdamped case, until the displacement lies within
 * valueThreshold. Position and velocity queries with a negative time use the time elapsed since
 * setStartState.
 */
package com.vivo.springkit.rebound.duration;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.utils.LogKit;
import com.vivo.springkit.utils.VivoUtils;
import com.vivo.springkit.utils.converter.ReboundValueConversion;

import java.lang.ref.WeakReference;

/**
 * 基于弹簧动力学的时长和位移估算，包含物理参数设置以及对应解析解的求解实现。
 * 按阻尼判别式分为临界阻尼、过阻尼和欠阻尼三种解，
 * 时长先由解析式给出初值，再用数值迭代逼近。
 */
public class SpringEstimateUtils {

    /**
     * Shared base for the three closed-form cases. Positions are displacements from startValue,
     * and value and restThreshold cache the last position and velocity computed. samples holds 17
     * positions at 16 equal steps over the interval that solveRoot is searching.
     */
    private abstract class Solution {
        protected float position;
        protected float restThreshold;
        protected float duration;
        protected float value;
        private float[] samples = new float[17];

        protected Solution() {
            this.position = 0;
            this.restThreshold = 0;
            this.duration = 0;
            this.value = 0;
        }

        public abstract float getDurationSec();

        public abstract float getVelocityAt(float time);

        public abstract float estimateDuration();

        public abstract float getPositionAt(float time);

        /**
         * A run that used more than NEWTON_ITERATIONS maps to the −1 sentinel, which getDurationMs
         * turns into 500 ms.
         */
        private float getClampDuration(float iterationCount, float time) {
            return iterationCount > NEWTON_ITERATIONS ? (float) -1 : time;
        }

        /**
         * Finds, by linear interpolation, the first sample step where the position reaches
         * desireValue. samples must already hold positions for this same x0..x1. The velocity sign
         * at the midpoint decides whether a rising or a falling crossing is sought. Example: x0 =
         * 0 and x1 = 1.6 give steps of 0.1; rising samples 0.5 and 1.5 at i = 2 and 3, with
         * desireValue 1.0, give (2 + 0.5/1.0)·0.1 = 0.25. If no step crosses, it returns x1.
         */
        private float bisect(float desireValue, float x0, float x1) {
            // Width of one of the 16 sample steps, taken as interval length divided by
            // 16. This matches the 17 samples.
            float deltaTimeSec =
                    (x1 - x0) / 16;
            LogKit.debug(TAG, "delta=" + deltaTimeSec);
            boolean isVChange = getVelocityAt((x0 + x1) / 2) > 0;
            int i = 0;
            for (i = 1; i < 17; ++i) {
                float curT = samples[i];
                float lastT = samples[i - 1];
                float delta = curT - lastT;
                if (isVChange && !(curT < desireValue)) {
                    // A flat step cannot be interpolated, so the step's start time is returned.
                    if (delta ==
                            0) {
                        return x0 + (i - 1) * deltaTimeSec;
                    } else {
                        return x0 + (i - 1 + (desireValue -
                                lastT) / delta) * deltaTimeSec;
                    }
                }
                if (!isVChange && !(curT > desireValue)) {
                    if (delta ==
                            0) {
                        return x0 + (i - 1) * deltaTimeSec;
                    } else {
                        // Falling case: the same crossing measured back from sample i. For
                        // example, samples 1.5 then 0.5 with target 1.0 give i − 0.5.
                        return x0 + (i - (curT -
                                desireValue) / delta) * deltaTimeSec;
                    }
                }
            }
            return x1;
        }

        /**
         * Searches x0..x1 for the time the displacement settles within ±valueThreshold. It samples
         * the interval, finds the first step that crosses +valueThreshold or −valueThreshold,
         * interpolates, then polishes the result with Newton steps. It returns x0 when no step
         * crosses, and −1 when Newton runs out of iterations.
         */
        public float solveRoot(final float x0, final float x1) {
            float deltaTimeSec = (x1 - x0) / 16;

            for (int i = 0; i < 17; ++i) {
                samples[i] = getPositionAt(x0 + deltaTimeSec * i);
            }
            boolean hasResult = false;
            float desireValue = 0;

            for (int j = 1; j < 17; ++j) {
                desireValue = valueThreshold;
                // A strictly negative product means the two samples lie on opposite sides of the
                // level; a sample exactly on the level does not count.
                if ((samples[j - 1] -
                        desireValue) * (samples[j] - desireValue) < 0) {
                    hasResult = true;
                    break;
                }
                desireValue = -desireValue;
                if ((samples[j - 1] -
                        desireValue) * (samples[j] - desireValue) < 0) {
                    hasResult = true;
                    break;
                }
            }
            if (hasResult) {
                float endRes = bisect(desireValue, x0, x1);
                // While the found time is still inside the threshold band, the window is cut to
                // x0..endRes and resampled. This stops once a pass shortens the window by less
                // than 1/16 s; the first pass measures against x1.
                float oldRes = x1;
                // 缩小区间重新采样，直到区间收缩不足1/16秒
                while (Math.abs(getPositionAt(endRes)) <
                        valueThreshold &&
                        (oldRes - endRes) >= 1.0f /
                                16) {
                    oldRes =
                            endRes;
                    deltaTimeSec = (endRes - x0) / 16;
                    for (int k = 0; k < 17; ++k) {
                        samples[k] = getPositionAt(x0 + deltaTimeSec
                                * k);
                    }
                    endRes =
                            bisect(desireValue, x0, endRes);
                }
                float mValue = getPositionAt(endRes);
                float v = getVelocityAt(endRes);

                float res = endRes;
                // Newton's method on the displacement: each step subtracts position over velocity,
                // until |position| ≤ valueThreshold.
                float iter = 0;
                while (!(Math.abs(mValue) <= valueThreshold)) {
                    iter++;
                    if (iter > NEWTON_ITERATIONS) {
                        break;
                    }
                    res -= mValue / v;
                    mValue = getPositionAt(res);
                    v = getVelocityAt(res);
                }
                return getClampDuration(iter, res);
            }
            return x0;
        }

    }

    /**
     * Critically damped case: x(t) = (c1 + c2·t)·e^(r·t) with a repeated root r. The constructor
     * runs doEstimate, so duration is ready as soon as the object is built.
     */
    private class Solution1 extends Solution {
        float c1;
        float c2;
        float r;

        public Solution1(float c1, float c2, float r) {
            LogKit.debug(TAG, "Solution3 c1=" + c1 + " , c2=" + c2 + " , r=" + r);
            this.c1 = c1;
            this.c2 = c2;
            this.r = r;
            doEstimate();
        }

        @Override
        public float getPositionAt(float time) {
            // The constant is e, so this is (c1 + c2·t)·exp(r·t).
            value = (float) ((c1 + c2 * time) *
                    Math.pow(2.7182818284590452353, r * time));
            return value;
        }

        @Override
        public float estimateDuration() {
            // Time where the velocity e^(rt)·(r·(c1 + c2·t) + c2) is zero; a negative or infinite
            // time falls back to 0. What is returned is the displacement at that time, not the
            // time itself.
            float ta = -(c2 / r + c1) / c2;
            if (ta < 0 || Float.isInfinite(ta)) {
                ta = 0;
            }
            float mValue = getPositionAt(ta);
            return mValue;
        }

        @Override
        public float getDurationSec() {
            return this.duration;
        }

        @Override
        public float getVelocityAt(float time) {
            float exp = (float) Math.pow(2.718281828459045, r * time);
            // Product rule: r·(c1 + c2·t)·e^(rt) + c2·e^(rt).
            restThreshold =
                    r * (this.c1 + time * this.c2) * exp +
                            this.c2 * exp;
            return restThreshold;
        }

        public final void doEstimate() {
            // The starting guess is the inflection time, where e^(rt)·(r²·(c1 + c2·t) + 2r·c2)
            // vanishes. An invalid guess starts at 0 instead.
            float ta = -(c2 * 2 / r + c1) / c2;
            int i = 0;
            float st = 0, v;
            if (ta < 0 || Float.isInfinite(ta) || Float.isNaN(ta)) {
                ta = 0;
            } else {
                st = getPositionAt(ta);
                // After more than NEWTON_ITERATIONS halvings, the halved guess itself becomes the
                // duration.
                int halvings = 0;
                // 位移过小时向0折半
                while (isLess(Math.abs(st), valueThreshold, 0)) {
                    if (++halvings > NEWTON_ITERATIONS) {
                        break;
                    }
                    ta = (ta + 0) / 2;
                    st = getPositionAt(ta);
                }
                if (halvings > NEWTON_ITERATIONS) {
                    duration = ta;
                    return;
                }
            }
            st = getPositionAt(ta);
            v = getVelocityAt(ta);
            // currentVelocity records the velocity where the Newton search starts.
            currentVelocity = v;
            LogKit.debug(TAG, "Solution1 curVelocity=" + currentVelocity);
            while (isGreater(Math.abs(st), valueThreshold, 0)) {
                if (++i > NEWTON_ITERATIONS) {
                    break;
                }
                // A step that lands before 0 or is not finite ends the estimate with duration 0.
                // Running past NEWTON_ITERATIONS gives −1.
                ta = ta - st / v;
                if (ta < 0 || Float.isNaN(ta) || Float.isInfinite(ta)) {
                    duration = 0;
                    return;
                }
                st = getPositionAt(ta);
                v = getVelocityAt(ta);
            }
            if (i > NEWTON_ITERATIONS) {
                duration = -1.0f;
                return;
            }
            duration = ta;
            return;
        }

    }


    /**
     * Overdamped case: x(t) = c1·e^(r1·t) + c2·e^(r2·t) with two distinct real roots. doEstimate
     * runs in the constructor, as in Solution1.
     */
    private class Solution2 extends Solution {

        float c1;
        float c2;
        float r1;
        float r2;

        public Solution2(float c1, float c2, float r1, float r2) {
            LogKit.debug(TAG, "Solution2 c1=" + c1 + " , c2=" + c2 + " , r1=" + r1 + " , r2=" + r2);
            this.c1 = c1;
            this.c2 = c2;
            this.r1 = r1;
            this.r2 = r2;
            doEstimate();
        }

        @Override
        public float getVelocityAt(float time) {
            restThreshold =
                    (c1 * r1 * (float) Math.pow(2.718281828459045, r1 * time) +
                            c2 *
                                    r2 * (float) Math.pow(2.718281828459045, r2 * time));


            return restThreshold;
        }

        @Override
        public float getPositionAt(float time) {
            value = (c1 * (float) Math.pow(2.718281828459045, r1 * time) +
                    c2 * (float) Math.pow(2.718281828459045, r2 * time));
            return value;
        }

        @Override
        public float estimateDuration() {
            // Solves c1·r1·e^(r1·t) = −c2·r2·e^(r2·t) for the zero-velocity time using logarithms
            // of magnitudes. As in Solution1, the displacement at that time is returned.
            float ta = ((float) Math.log(Math.abs(c1 * r1)) -
                    (float) Math.log(Math.abs(-c2 * r2))) / (r2 - r1);
            if (ta < 0 || Float.isInfinite(ta)) {
                ta = 0;
            }
            float mValue = getPositionAt(ta);
            return mValue;
        }

        @Override
        public float getDurationSec() {
            return this.duration;
        }

        public final void doEstimate() {
            LogKit.debug(TAG, "Solution2 doEstimateDuration");
            // The squared roots give the inflection time, where c1·r1²·e^(r1·t) + c2·r2²·e^(r2·t)
            // = 0. The rest follows Solution1.doEstimate step for step.
            float ta = ((float) Math.log(Math.abs(c1 * r1 * r1)) -
                    (float) Math.log(Math.abs(-c2 * r2 * r2))) / (r2 - r1);
            int i = 0;
            float st = 0, v;
            if (ta < 0 || Float.isInfinite(ta) || Float.isNaN(ta)) {
                ta = 0;
            } else {
                st = getPositionAt(ta);
                int halvings = 0;
                // 位移过小时向0折半
                while (isLess(Math.abs(st), valueThreshold,
                        0)) {
                    if (++halvings > NEWTON_ITERATIONS) {
                        break;
                    }
                    ta = (ta + 0) / 2;
                    st = getPositionAt(ta);
                }
                if (halvings > NEWTON_ITERATIONS) {
                    duration = ta;
                    return;
                }
            }

            st = getPositionAt(ta);
            v = getVelocityAt(ta);
            currentVelocity = v;
            LogKit.debug(TAG, "Solution2 curVelocity=" + currentVelocity);
            while (isGreater(Math.abs(st), valueThreshold, 0)) {
                if (++i > NEWTON_ITERATIONS) {
                    break;
                }
                ta = ta - st / v;
                if (ta < 0 || Float.isNaN(ta) ||
                        Float.isInfinite(ta)) {
                    duration = 0;
                    return;
                }
                st = getPositionAt(ta);
                v = getVelocityAt(ta);
            }
            if (i > NEWTON_ITERATIONS) {
                duration = -1.0f;
                return;
            }
            duration = ta;
        }
    }

    /**
     * Underdamped case: x(t) = e^(r·t)·(c1·cos(ω·t) + c2·sin(ω·t)), with decay rate r and damped
     * frequency omega.
     */
    private class Solution3 extends Solution {
        float c1;
        float c2;
        float omega;
        float r;

        public Solution3(float c1, float c2, float omega, float r) {
            this.c1 = c1;
            this.c2 = c2;
            this.omega = omega;
            this.r = r;
            doEstimate();
        }

        @Override
        public float estimateDuration() {
            // zeta and omegaNaught are recomputed from the outer damping, stiffness and mass, and
            // omegaA = ω0·√(1 − ζ²) is the damped frequency. The method returns the displacement
            // at the computed phase time.
            float zeta = (float) Math.sqrt(damping * damping / (4 * mass *
                    stiffness));
            float omegaNaught = (float) Math.sqrt(stiffness / mass);

            float omegaA = (float) (omegaNaught *
                    Math.sqrt(1 - zeta * zeta));

            float phi =
                    (float) Math.atan(c2 / c1);
            float zeroCross =
                    (float) ((Math.acos(0) +
                            (float) Math.atan(omegaA /
                                    (zeta * omegaNaught)) +
                            phi) %
                            Math.PI /
                            omegaA);
            return getPositionAt(zeroCross);
        }

        @Override
        public float getDurationSec() {
            return this.duration;
        }

        @Override
        public float getVelocityAt(float time) {
            float exp = (float) Math.pow(2.718281828459045, this.r * time);
            float cos = (float) Math.cos(this.omega * time);
            float sin = (float) Math.sin(this.omega * time);
            // Product rule: the derivative of the oscillating part times e^(rt), plus r times the
            // position.
            restThreshold =
                    (this.c2 * this.omega * cos - this.omega * this.c1 * sin) * exp +
                            this.r * exp * (this.c2 * sin + this.c1 * cos);
            return restThreshold;
        }

        @Override
        public float getPositionAt(float time) {
            value = (float) Math.pow(2.718281828459045, this.r * time) *
                    (this.c1 * (float) Math.cos(this.omega * time) +
                            this.c2 * (float) Math.sin(this.omega * time));
            return value;
        }

        public final void doEstimate() {
            LogKit.debug(TAG, "Solution3 doEstimateDuration");
            float zeta = (float) Math.sqrt(damping * damping / (4 * mass *
                    stiffness));
            float omegaNaught = (float) Math.sqrt(stiffness / mass);

            float omegaA = (float) Math.sqrt(1 - zeta * zeta) * omegaNaught;
            // Half a period of the damped oscillation; candidate times advance by this step below.
            float tt = (float) Math.PI / omegaA; // 始终为正数

            float phi =
                    (float) Math.atan(c2 / c1);
            // atan(c2/c1) is NaN when both coefficients are 0, that is, when start displacement
            // and velocity are both 0; duration is then 0.
            if (Float.isNaN(phi)) {
                duration = 0;
                return;
            }
            // Java evaluates % and / left to right, so this is ((π/2 + phi) mod π)/omega. Since
            // phi lies in [−π/2, π/2], the time falls within the first half period.
            float returnTime = ((float) Math.acos(0) + phi) %
                    (float) Math.PI / omega;

            float curVelocity = getVelocityAt(returnTime);

            currentVelocity = curVelocity;
            LogKit.debug(TAG, "Solution3 curVelocity=" + currentVelocity);

            int i = 0;
            // zeroCross adds the phase atan(omegaA/(zeta·omegaNaught)) and is reduced the same
            // way. It moves in lockstep with returnTime, so the gap between them stays fixed.
            float zeroCross =
                    ((float) Math.acos(0) +
                            (float) Math.atan(omegaA /
                                    (zeta * omegaNaught)) +
                            phi) %
                            (float) Math.PI /
                            omegaA;
            // 累计向后推移的时长
            float shift = 0;
            // Advances returnTime half a period at a time until its velocity is within
            // velocityThreshold; shift totals the distance moved. If the loop uses up its
            // iteration budget, the duration is −1.
            while (!(Math.abs(curVelocity) <= velocityThreshold)) {
                if (i++ >= NEWTON_ITERATIONS)
                    break;
                returnTime += tt;
                curVelocity = getVelocityAt(returnTime);
                shift += tt;
                zeroCross += tt;
            }
            if (i >= NEWTON_ITERATIONS) {
                this.duration = -1;
                return;
            }

            float res = -1;
            // Chooses the half-period window for solveRoot. If zeroCross lies in [shift,
            // returnTime), the window starts at zeroCross; if returnTime comes first, the window
            // ends at zeroCross and is not allowed below 0. If neither holds, res stays −1.
            if ((shift <= zeroCross && zeroCross < returnTime) ||
                    shift == returnTime) {
                res = this.solveRoot(zeroCross, zeroCross + tt);
                LogKit.debug(TAG, "res=" + res);
            } else if (shift < returnTime &&
                    returnTime < zeroCross) {
                res = this.solveRoot(Math.max(0, zeroCross - tt), zeroCross);
            }

            duration = res;

        }
    }

    /**
     * Velocity at the point where the last Solution began its search; it is 0 until a solve runs.
     */
    private float currentVelocity;
    /**
     * Bound on |velocity| for the underdamped step search. setRestSpeed sets it to 62.5 times the
     * value threshold; setThresholds sets it directly.
     */
    protected float velocityThreshold = Float.MIN_VALUE;//临界值
    private float restFactor = 1;
    /**
     * Public defaults; setStartState replaces them with clamped values before solving.
     */
    public float damping = 15;
    public float stiffness = 800;
    public float mass = 1;
    protected float startValue = 0;

    protected float startVelocity = 0;
    protected float velocity = 0;
    /**
     * Displacement band treated as settled, used by every duration search and by isAtRest.
     */
    protected float valueThreshold = Float.MIN_VALUE;
    /**
     * elapsedRealtime in ms, taken once setStartState has solved; negative query times are
     * measured from here.
     */
    protected long startTime = 0;
    /**
     * Last refresh rate read by updateMaxDeltaTime; it is 60 until then.
     */
    private int fps = 60;


    public float getCurrentVelocity() {
        return currentVelocity;
    }

    /**
     * A negative time asks for the current velocity, using the seconds since startTime. With no
     * solution yet, it returns 0.
     */
    public float getVelocityAt(float time) {
        if (time < 0) {
            long elapseTime = SystemClock.elapsedRealtime();
            time = (float) ((elapseTime - startTime) / 1000.0);
        }
        if (solution != null) {
            return solution.getVelocityAt(time);
        }
        return 0;
    }

    /**
     * Open interval (start − end, start + end), so values exactly on an edge are outside it.
     */
    private boolean isWithin(float v, float start, float end) {
        return v > start - end && v < start + end;
    }

    private boolean isNearZero(float value, float threshold) {
        return isWithin(value, 0, threshold);
    }

    public float getStartValue() {
        return startValue;
    }

    public float getDurationMs() {
        // Requires setStartState to have built a solution. The −1 sentinel from a search that used
        // up its iterations becomes a fixed 500 ms.
        float durationSec = solution.getDurationSec();
        if (Float.compare(durationSec, -1.0f) == 0) {
            return 500.0f;
        }
        return durationSec * 1000;
    }

    /**
     * Compares a with b shifted down by start; the calls in this class pass 0, which makes it
     * plain a > b.
     */
    public boolean isGreater(float a, float b, float start) {
        return a > b - start;
    }

    public boolean isLess(float a, float b, float start) {
        return a < b - start;
    }

    /**
     * Delegates to estimateDuration, which yields a displacement rather than the stored duration.
     * Returns 0 when there is no solution.
     */
    public float getDurationSec() {
        if (solution != null) {
            return solution.estimateDuration();
        }
        return 0;
    }

    /**
     * Reads the refresh rate through the weakly held Context and maps it to a whole-millisecond
     * frame length; for example, 120 Hz gives 8. Rates outside the table keep the previous value,
     * and a missing or collected context changes nothing.
     */
    private void updateMaxDeltaTime() {
        LogKit.debug(TAG, "setMaxDeltaTimeSec");
        if (null == mContextWeakReference) {
            LogKit.debug(TAG, "null == mContextWeakReference");
            return;
        }
        Context context = mContextWeakReference.get();
        if (null == context) {
            LogKit.debug(TAG, "null == context");
            return;
        }
        fps = VivoUtils.getRefreshRate(context);
        switch (fps) {
            case 30:
                DELTA_TIME_SEC = 33;
                break;
            case 60:
                DELTA_TIME_SEC = 16;
                break;
            case 72:
                DELTA_TIME_SEC = 14;
                break;
            case 90:
                DELTA_TIME_SEC = 11;
                break;
            case 120:
                DELTA_TIME_SEC = 8;
                break;
            case 144:
                DELTA_TIME_SEC = 7;
                break;
            default:
                break;
        }
        LogKit.debug(TAG, "DELTA_TIME_SEC="+DELTA_TIME_SEC);
    }

    /**
     * Cap shared by every Newton loop, halving loop and half-period step loop. Exceeding it gives
     * −1 (500 ms), except in the halving loop, where the halved guess is kept.
     */
    private static final int NEWTON_ITERATIONS = 999;//迭代次数
    private Solution solution;

    public float getStartVelocity() {
        return startVelocity;
    }

    public float getStartTime() {
        return startTime;
    }

    /**
     * Gives 0.75 with the default restFactor of 1; the constructor passes it to setRestSpeed.
     */
    public float getRestThreshold() {
        return restFactor * 0.75f;
    }

    public float getPositionAt(float time) {
        if (time < 0) {
            long elapseTime = SystemClock.elapsedRealtime();
            time = (float) ((elapseTime - startTime) / 1000.0);
        }

        if (solution != null) {
            // Solution positions are offsets, so startValue is added back.
            return startValue + solution.getPositionAt(time);
        }
        return 0;
    }

    public boolean isAtRest(float time) {
        if (time < 0) {
            long elapseTime = SystemClock.elapsedRealtime();
            time = (float) ((elapseTime - startTime) / 1000.0);
        }
        // Settled means the position is within valueThreshold of startValue and the speed is
        // within that same value threshold, not velocityThreshold.
        return isWithin(getPositionAt(time),
                startValue, valueThreshold) && isNearZero(getVelocityAt(time), valueThreshold);
    }

    /**
     * Order matters: thresholds are set before solve because each Solution constructor runs its
     * estimate immediately, and startTime is stamped only after solving. configType 0 uses tension
     * and friction directly; any other type converts stiffness and damping first.
     */
    public void setStartState(float startVelocity, float startValue, float vol, SpringConfig config, float vThreshold, float tThreshold) {
        updateMaxDeltaTime();
        double tension;
        double friction;
        float mass = 1;
        this.mass = mass;

        if (config.configType == 0) {
            tension = config.tension;
            friction = config.friction;
        } else {
            friction = ReboundValueConversion.dampingToFriction(config.damping, config
                    .stiffness);
            tension = ReboundValueConversion.stiffnessToTension(config.stiffness);
        }

        // Stiffness is clamped to [1, 999] and damping to [1, 99]. With the DEFAULT config (176,
        // 26), 26² − 4·176 = −28, so solve picks the underdamped case.
        this.stiffness = (float) tension;
        this.stiffness = Math.min(Math.max(1, this.stiffness), 999);
        this.damping = (float) friction;
        this.damping = Math.min(Math.max(1, this.damping), 99);

        solution = null;
        this.startVelocity = startVelocity;
        this.startValue = startValue;
        this.velocity = vol;
        this.startTime = 0;
        setThresholds(vThreshold, tThreshold);
        // The solved displacement is the first argument minus startValue. So getPositionAt(0)
        // equals the first argument, and the motion settles on startValue; vol is the initial
        // velocity.
        float start = this.startVelocity -
                this.startValue;
        float v = this.velocity;
        solution = solve(start, v);
        long elapseTime = SystemClock.elapsedRealtime();
        this.startTime = elapseTime;
    }


    public SpringEstimateUtils setRestSpeed(float s) {
        // With the constructor's 0.75, this gives valueThreshold 0.75 and velocityThreshold
        // 46.875.
        valueThreshold = Math.abs(s);
        velocityThreshold = (float) (valueThreshold * 62.5);
        return this;
    }

    public SpringEstimateUtils setThresholds(float value, float velocity) {
        valueThreshold = Math.abs(value);
        // Only the value threshold is forced non-negative.
        velocityThreshold = velocity;
        return this;
    }

    public SpringEstimateUtils(Context context) {
        // The Context is held through a WeakReference, so once it is collected, updateMaxDeltaTime
        // returns without changes.
        mContextWeakReference = new WeakReference<Context>(context);
        setRestSpeed(getRestThreshold());
    }

    public Solution solve(float start, float v) {
        LogKit.debug(TAG, "solve : s=" + start + " , velocity="+v);
        // The sign of damping² − 4·mass·stiffness chooses the case, and Float.compare tests exact
        // equality for the critical case.
        float discriminant = this.damping * this.damping - 4 * this.mass *
                this.stiffness;
        int compare = Float.compare(this.damping * this.damping,
                4 * this.mass *
                        this.stiffness);
        LogKit.debug(TAG, "compare="+compare);
        if (compare == 0) {
            // Repeated root r = −damping/(2·mass). From x(0) = c1 and x'(0) = r·c1 + c2, c1 =
            // start and c2 = v − r·start.
            float r = (-this.damping / (2 * this.mass));
            return new Solution1(start, v - r * start, r);
        } else if (compare > 0) {
            float r1 =
                    (float) ((-this.damping - Math.sqrt((double) discriminant)) /
                            (2 * this.mass));
            float r2 =
                    (float) ((-this.damping + Math.sqrt((double) discriminant)) /
                            (2 * this.mass));

            // Derived from x(0) = c1 + c2 and x'(0) = r1·c1 + r2·c2.
            float c2 = (v - r1 * start) / (r2 - r1);
            float c1 = (start - c2);

            return new Solution2(c1, c2, r1, r2);
        } else
            {
                    // Damped frequency √(4·mass·stiffness − damping²)/(2·mass) and decay rate a =
                    // −damping/(2·mass); c2 follows from x'(0) = a·c1 + omegaD·c2. For the DEFAULT
                    // config these are √28/2 ≈ 2.65 and −13.
                    float omegaD = (float) (Math.sqrt((double) (4 *
                            this.mass *
                            this.stiffness) - this.damping * this.damping) / (2 * this.mass));
                    float a = (-this.damping / (2 * this.mass));
                    return new Solution3(start, (v - a * start) / omegaD, omegaD, a);

            }
    }

    private WeakReference<Context> mContextWeakReference = null;
    private static final String TAG = "SpringEstimateUtils";
    /**
     * Frame length in whole ms; it is refresh-dependent and defaults to 16.
     */
    private float DELTA_TIME_SEC = 16;
}
