/*
 * Runs two-axis scroll animations by pairing an X and a Y SplineOverScroller, each of which moves
 * a rebound Spring or a time-based curve and exposes the result as an integer position. Callers
 * start an animation with fling, a positioning, bounce, cubic, water or settle call, or
 * startScroll, then call computeScrollOffset once per frame and read getCurrX/getCurrY until it
 * returns false. Animation mode 0 steps both axes along one interpolator curve timed by the X
 * axis, while mode 1 lets each axis advance its own spring through updateState, which turns a
 * fling into a bounce when it leaves its allowed range. With the flywheel on, a fling that follows
 * soon after another in the same direction adds the previous spring velocity. Spring configs,
 * relay ratios and the frame interval are static, so setters that change them affect every
 * instance.
 */
package com.vivo.springkit.scorller;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vivo.springkit.rebound.SimpleSpringListener;
import com.vivo.springkit.rebound.Spring;
import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.rebound.SpringListener;
import com.vivo.springkit.rebound.SpringSystem;
import com.vivo.springkit.rebound.SpringSystemListener;
import com.vivo.springkit.rebound.duration.FlingEstimateUtils;
import com.vivo.springkit.rebound.duration.SpringEstimateUtils;
import com.vivo.springkit.utils.LogKit;
import com.vivo.springkit.utils.VivoUtils;

import java.lang.ref.SoftReference;

public class ReboundOverScroller {
    /**
     * Default flywheel flag for the shorter constructors; loadDebugConfig also uses it to pick
     * which default fling threshold to read.
     */
    private static boolean defaultFlywheelEnabled = true;
    /**
     * Fallback rest thresholds for water back and fling springs, used whenever a per-scroller
     * threshold is zero or negative; bounce and cubic springs use the smaller inner defaults
     * instead.
     */
    private static int defaultRestDisplacement = 5;
    private static int defaultRestVelocity = 25;
    /**
     * Shared by all instances: every start call rewrites it from the current display rate, and
     * every updateState reads it to snap frame deltas, so the most recently started scroller sets
     * the value for all of them.
     */
    private static int frameIntervalMillis = 16;
    /**
     * Smallest distance a positioning target is pushed past its requested end, and the rest
     * displacement used there when no threshold is set.
     */
    private static int minRestDisplacement = 1;
    /**
     * Checked after a frame delta has been found close to the frame interval; when false the delta
     * is left as measured.
     */
    protected static boolean smoothDeltaTimeEnabled = true;
    /**
     * Both thresholds are rewritten from system properties by loadDebugConfig each time an
     * instance is constructed.
     */
    private static int thresholdFlingVelocity = 24000;
    private static int thresholdFlingVelocityFlywheel = 30000;
    /**
     * Gates clampVelocity; loadDebugConfig sets it back to true on every construction.
     */
    private static boolean velocityClampEnabled = true;
    /**
     * 0 selects the time-interpolated path of computeScrollOffset (startScroll), 1 the spring path
     * used by every other start call.
     */
    private int animationMode;
    private Context context;
    /**
     * Count of consecutive qualifying flings per axis; it starts at 1, and applyFlywheel or a long
     * gap between flings puts it back to 1.
     */
    private int flywheelCountX = 1;
    private int flywheelCountY = 1;
    /**
     * Fixed at construction; chooses which branch of flingWithFlywheel runs.
     */
    private final boolean flywheel;
    private Interpolator interpolator;
    /**
     * Wall-clock time of the previous fling, compared against the flywheel interval to decide
     * whether velocities may accumulate.
     */
    private long lastFlingTime = 0;
    /**
     * Guards mCachedRef, which cancelAnimation clears and drops.
     */
    private final Object lock = new Object();
    private SoftReference<Object> mCachedRef;
    private final SplineOverScroller scrollerX;
    private final SplineOverScroller scrollerY;
    private SpringSystem springSystem;
    private SpringSystemListener springSystemListener;

    public ReboundOverScroller(Context context) {
        this(context, null);
    }

    /**
     * Limits only the magnitude and keeps the sign: for example -(MAX_VELOCITY + 500) becomes
     * -MAX_VELOCITY, while zero or anything within the limit is returned unchanged.
     */
    private int clampVelocity(int velocity) {
        if (velocityClampEnabled && Math.abs(velocity) > ConstantsOverScroller.MAX_VELOCITY) {
            return ((int) Math.signum((float) velocity)) * ConstantsOverScroller.MAX_VELOCITY;
        }
        return velocity;
    }

    // Accumulates the buffered velocity onto the new fling when consecutive flings go the same way fast enough.
    private int applyFlywheel(int flywheelCount, float velocityBuffered, int currVelocity, String XorY) {
        // Starts at 1 so that every branch that does not qualify resets the chain for this axis.
        int countFlywheel = 1;
        LogKit.debug("ReboundOverScroller", XorY + "-> " + Math.abs(velocityBuffered) + " >" + ConstantsOverScroller.FLYWHEEL_MIN_BUFFERED_VELOCITY + ":" + (Math.abs(velocityBuffered) > ConstantsOverScroller.FLYWHEEL_MIN_BUFFERED_VELOCITY) + "-> " + Math.abs(currVelocity) + " >" + ConstantsOverScroller.FLYWHEEL_MIN_VELOCITY + ":" + (Math.abs(currVelocity) > ConstantsOverScroller.FLYWHEEL_MIN_VELOCITY));
        // Math.signum gives 0 for zero, so a zero buffered velocity paired with a nonzero new one
        // counts as a direction change and resets the count; two zeros pass this test but then
        // fail the magnitude check below.
        if (Math.signum((float) currVelocity) != Math.signum(velocityBuffered)) {
            LogKit.debug("ReboundOverScroller", "Signum mFlywheelCount" + XorY + " = 1!");
        } else if (Math.abs(velocityBuffered) > ConstantsOverScroller.FLYWHEEL_MIN_BUFFERED_VELOCITY && Math.abs(currVelocity) > ConstantsOverScroller.FLYWHEEL_MIN_VELOCITY) {
            // Example: a chain at count 7 becomes 8, the buffered velocity is added, and the sum
            // is scaled by the count-8 factor; counts 9 through 13 use the second factor, while
            // counts 2 to 7 and above 13 keep the plain sum.
            countFlywheel = 1 + flywheelCount;
            currVelocity = (int) (((float) currVelocity) + velocityBuffered);
            switch (countFlywheel) {
                case 8:
                    currVelocity = (int) (ConstantsOverScroller.FLYWHEEL_SCALE_AT_8 * ((float) currVelocity));
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    currVelocity = (int) (ConstantsOverScroller.FLYWHEEL_SCALE_AT_9_TO_13 * ((float) currVelocity));
                    break;
            }
            LogKit.debug("ReboundOverScroller", "Satisfied mFlywheelCount" + XorY + " = " + countFlywheel + "!");
        } else {
            LogKit.debug("ReboundOverScroller", "Unsatisfied mFlywheelCount" + XorY + " = 1!");
        }
        // The new count is stored only for the axis named by the label; any label other than X or
        // Y just returns the velocity.
        if (XorY.equals("X")) {
            this.flywheelCountX = countFlywheel;
            return currVelocity;
        } else if (!XorY.equals("Y")) {
            return currVelocity;
        } else {
            this.flywheelCountY = countFlywheel;
            return currVelocity;
        }
    }

    /**
     * -1 is treated as not set, so each later start call falls back to its own default rest speed.
     */
    public void resetRestVelocityThreshold() {
        this.scrollerX.setRestVelocityThreshold(-1);
        this.scrollerY.setRestVelocityThreshold(-1);
        LogKit.debug("ReboundOverScroller", "mRestVelocityThreshold = -1");
    }

    /**
     * Starts only the Y axis; X keeps whatever it was doing. The result is whatever
     * startScrollingPositioning reports for Y.
     */
    public boolean startYPositioning(int startY, int finalY, int initialVelocity, int minY, int maxY, int over) {
        this.animationMode = 1;
        // Refreshed before the spring starts because updateState snaps frame deltas to this
        // interval.
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerY.startScrollingPositioning(startY, finalY, initialVelocity, minY, maxY, over);
    }

    /**
     * Writes both current and final position without touching the finished flag or the spring, so
     * an animation still running on this axis overwrites the value on its next frame.
     */
    public void setPositionX(int x) {
        this.scrollerX.currentPosition = x;
        this.scrollerX.finalPosition = x;
    }

    public void setPositionY(int y) {
        this.scrollerY.currentPosition = y;
        this.scrollerY.finalPosition = y;
    }

    /**
     * Also clears the Y finished flag, so isFinished reports false afterwards even though no
     * spring was started.
     */
    @Deprecated
    public void setFinalY(int newY) {
        this.scrollerY.setFinalPosition(newY);
    }

    /**
     * Null restores the default viscous curve; the interpolator is only consulted in animation
     * mode 0.
     */
    public void setInterpolator(Interpolator interpolator) {
        if (interpolator == null) {
            this.interpolator = new ViscousFluidInterpolator();
        } else {
            this.interpolator = interpolator;
        }
    }

    /**
     * Controls the speed-dependent friction that updateState applies while a free fling is in
     * state 0.
     */
    public void setSmoothEnabled(boolean enable) {
        this.scrollerX.setSmoothEnabled(enable);
        this.scrollerY.setSmoothEnabled(enable);
    }

    /**
     * Mutates the shared static relay config in place, so later cubic backs on every instance use
     * the new values.
     */
    public void setRelayConfig1(double tension, double friction) {
        SplineOverScroller.relay1Config.tension = tension;
        SplineOverScroller.relay1Config.friction = friction;
    }

    public void setRelayConfig2(double tension, double friction) {
        SplineOverScroller.relay2Config.tension = tension;
        SplineOverScroller.relay2Config.friction = friction;
    }

    /**
     * Passed to both axes as given; zero or a negative value makes the next start call use its
     * default.
     */
    public void setRestDisplacementThreshold(int displacement) {
        this.scrollerX.setRestDisplacementThreshold(displacement);
        this.scrollerY.setRestDisplacementThreshold(displacement);
        LogKit.debug("ReboundOverScroller", "mRestDisplacementThreshold = " + displacement);
    }

    /**
     * Negative input is made positive, so -1 passed here is stored as 1, unlike the reset method,
     * which stores -1; zero stays zero and so still means the default.
     */
    public void setRestVelocityThreshold(int velocity) {
        if (velocity < 0) {
            velocity = Math.abs(velocity);
        }
        this.scrollerX.setRestVelocityThreshold(velocity);
        this.scrollerY.setRestVelocityThreshold(velocity);
        LogKit.debug("ReboundOverScroller", "mRestVelocityThreshold = " + velocity);
    }

    /**
     * Writes the static scroll config used by every positioning spring of every instance.
     */
    public final void setScrollConfig(float tension, float friction) {
        this.scrollerX.setScrollConfig(tension, friction);
        this.scrollerY.setScrollConfig(tension, friction);
    }

    public ReboundOverScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, defaultFlywheelEnabled);
    }

    /**
     * Both axes get their own spring and estimators; the shared interpolator is only used by the
     * mode-0 path.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator, boolean flywheel) {
        LogKit.debug("ReboundOverScroller", "flywheel=" + flywheel);
        if (interpolator == null) {
            this.interpolator = new ViscousFluidInterpolator();
        } else {
            this.interpolator = interpolator;
        }
        this.flywheel = flywheel;
        this.scrollerX = new SplineOverScroller(context);
        this.scrollerY = new SplineOverScroller(context);
        // Only the Y spring is marked vertical.
        this.scrollerY.spring.setVertical(true);
        this.context = context;
        // Re-reads the debug properties into the static thresholds each time an instance is built.
        loadDebugConfig();
    }

    /**
     * The spring-back mode codes are 2 for bounce, 1 for cubic relay and 0 for water; only the
     * named axis is started.
     */
    public boolean startBounceX(int startX, int finalX, int initialVelocity) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerX.startSpringBackMode(startX, finalX, initialVelocity, 2);
    }

    public boolean startBounceY(int startY, int finalY, int initialVelocity) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerY.startSpringBackMode(startY, finalY, initialVelocity, 2);
    }

    public boolean startCubicX(int startX, int finalX, int initialVelocity) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerX.startSpringBackMode(startX, finalX, initialVelocity, 1);
    }

    public boolean startCubicY(int startY, int finalY, int initialVelocity) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerY.startSpringBackMode(startY, finalY, initialVelocity, 1);
    }

    public boolean startWaterX(int startX, int finalX, int initialVelocity) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerX.startSpringBackMode(startX, finalX, initialVelocity, 0);
    }

    public boolean startWaterY(int startY, int finalY, int initialVelocity) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerY.startSpringBackMode(startY, finalY, initialVelocity, 0);
    }

    /**
     * Animates only when finalY lies outside [minY, maxY], easing back to the nearer edge; inside
     * the range it returns false and leaves Y finished.
     */
    public boolean startSettleY(int finalY, int minY, int maxY) {
        this.animationMode = 1;
        frameIntervalMillis = computeFrameInterval();
        return this.scrollerY.startSnapBack(finalY, minY, maxY);
    }

    /**
     * Uses a fixed 250 ms duration.
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScrollWithDuration(startX, startY, dx, dy, 250);
    }

    /**
     * Both axes share the same start moment and duration, which matters because
     * computeScrollOffset times mode 0 from the X axis alone.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        this.animationMode = 0;
        this.scrollerX.startScroll(startX, dx, duration);
        this.scrollerY.startScroll(startY, dy, duration);
    }

    /**
     * Snaps each axis to its final position and halts its spring before detaching the system
     * listeners.
     */
    public void finish() {
        this.scrollerX.finish();
        this.scrollerY.finish();
        cancelAnimation();
    }

    /**
     * The cached reference is cleared under the lock; the spring system, if one was set, loses all
     * of its listeners.
     */
    public void cancelAnimation() {
        synchronized (this.lock) {
            if (this.mCachedRef != null) {
                this.mCachedRef.clear();
                this.mCachedRef = null;
            }
        }
        if (this.springSystem != null) {
            LogKit.debug("ReboundOverScroller", "cancel and removeAllListeners");
            this.springSystem.removeAllListeners();
            if (this.springSystemListener != null) {
                this.springSystemListener = null;
            }
        }
    }

    /**
     * Returns true even on the frame where the last axis finishes, so callers still read the final
     * position once; it returns false only when both axes were already finished on entry.
     */
    public boolean computeScrollOffset() {
        LogKit.debug("test_log >>", "computeScrollOffset");
        if (isFinished()) {
            return false;
        }
        switch (this.animationMode) {
            case 0:
                // Example: with a 250 ms duration, at 125 ms the fraction 0.5 goes through the
                // interpolator and each unfinished axis moves to start + round(distance × result);
                // once the duration has passed, finish snaps both axes to their final positions.
                long timePassed = AnimationUtils.currentAnimationTimeMillis() - this.scrollerX.startTime;
                int scrollDuration = this.scrollerX.duration;
                if (timePassed < ((long) scrollDuration)) {
                    float unitTime = this.interpolator.getInterpolation(((float) timePassed) / ((float) scrollDuration));
                    if (!this.scrollerX.finished) {
                        this.scrollerX.applyInterpolation(unitTime);
                    }
                    if (!this.scrollerY.finished) {
                        this.scrollerY.applyInterpolation(unitTime);
                        break;
                    }
                } else {
                    finish();
                    break;
                }
                break;
            // Each axis advances on its own; when updateState reports that an axis has stopped,
            // finish copies finalPosition into its current position.
            case 1:
                if (!this.scrollerX.finished && !this.scrollerX.updateState()) {
                    this.scrollerX.finish();
                }
                if (!this.scrollerY.finished && !this.scrollerY.updateState()) {
                    this.scrollerY.finish();
                    break;
                }
        }
        return true;
    }

    /**
     * A plain fling has no overscroll band, so bounces start right at the range edges.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        flingWithFlywheel(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public void flingWithFlywheel(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        LogKit.debug("ReboundOverScroller", "fling: Vx=" + velocityX + " , Vy=" + velocityY + " , minVel=" + 750 + " , sX=" + startX + " , sY=" + startY);
        // Only when both velocities are under 750 is the gesture treated as no fling: positions
        // are pinned to the start and the springs still start with zero velocity; if either axis
        // reaches 750, both keep their velocities.
        if (Math.abs(velocityX) < 750 && Math.abs(velocityY) < 750) {
            setPositionX(startX);
            setPositionY(startY);
            velocityX = 0;
            velocityY = 0;
        }
        // Wall-clock time; the absolute difference below also accepts a clock that moved
        // backwards.
        long currentTimeMillis = System.currentTimeMillis();
        LogKit.debug("ReboundOverScroller", "mFlywheel=" + this.flywheel);
        // Without the flywheel the counts are left untouched and only the raw velocities are
        // clamped.
        if (!this.flywheel) {
            this.lastFlingTime = currentTimeMillis;
            int clampedVelocityX = clampVelocity(velocityX);
            int clampedVelocityY = clampVelocity(velocityY);
            LogKit.debug("ReboundOverScroller", "mFlywheelCountX=" + this.flywheelCountX + " ,velocityX=" + clampedVelocityX);
            LogKit.debug("ReboundOverScroller", "mFlywheelCountY=" + this.flywheelCountY + " ,velocityY=" + clampedVelocityY);
            frameIntervalMillis = computeFrameInterval();
            this.animationMode = 1;
            this.scrollerX.startFling(startX, clampedVelocityX, minX, maxX, overX);
            this.scrollerY.startFling(startY, clampedVelocityY, minY, maxY, overY);
        } else {
            int currVelocityX = velocityX;
            int currVelocityY = velocityY;
            // Each axis's spring velocity from its last updated frame, which may come from an
            // animation that has already come to rest.
            float velocityXBuffered = this.scrollerX.springVelocity;
            float velocityYBuffered = this.scrollerY.springVelocity;
            if (Math.abs(currentTimeMillis - this.lastFlingTime) > ConstantsOverScroller.MAX_WHEEL_FLING_INTERVAL) {
                this.flywheelCountX = 1;
                this.flywheelCountY = 1;
                LogKit.debug("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {
                currVelocityX = applyFlywheel(this.flywheelCountX, velocityXBuffered, currVelocityX, "X");
                currVelocityY = applyFlywheel(this.flywheelCountY, velocityYBuffered, currVelocityY, "Y");
            }
            // Recorded on both paths so the next fling measures its gap from this one.
            this.lastFlingTime = currentTimeMillis;
            int clampedVelocityX = clampVelocity(currVelocityX);
            int clampedVelocityY = clampVelocity(currVelocityY);
            LogKit.debug("ReboundOverScroller", "mFlywheelCountX=" + this.flywheelCountX + " ,velocityX=" + clampedVelocityX);
            LogKit.debug("ReboundOverScroller", "mFlywheelCountY=" + this.flywheelCountY + " ,velocityY=" + clampedVelocityY);
            frameIntervalMillis = computeFrameInterval();
            this.animationMode = 1;
            this.scrollerX.startFling(startX, clampedVelocityX, minX, maxX, overX);
            this.scrollerY.startFling(startY, clampedVelocityY, minY, maxY, overY);
        }
    }

    /**
     * Sets both flags directly without snapping positions or halting springs, unlike finish.
     */
    public final void setFinished(boolean finished) {
        this.scrollerX.finished = this.scrollerY.finished = finished;
        cancelAnimation();
    }

    /**
     * Tracks the spring velocity while mode 1 runs; startScroll sets it to zero.
     */
    public float getCurrVelocityX() {
        return this.scrollerX.currVelocity;
    }

    public float getCurrVelocityY() {
        return this.scrollerY.currVelocity;
    }

    public final int getCurrX() {
        return this.scrollerX.currentPosition;
    }

    public final int getCurrY() {
        return this.scrollerY.currentPosition;
    }

    public final int getFinalX() {
        return this.scrollerX.finalPosition;
    }

    public final int getFinalY() {
        return this.scrollerY.finalPosition;
    }

    /**
     * estimateFling skips the update when velocity is 0, so a zero velocity returns the distance
     * from the previous estimate.
     */
    public int getFlingDistanceY(int velocityY) {
        this.scrollerY.estimateFling(velocityY);
        return this.scrollerY.estimatedDistance;
    }

    /**
     * Scales the piecewise curve so that f(1) = 1; the offset then corrects any rounding left at
     * the end point.
     */
    static class ViscousFluidInterpolator implements Interpolator {
        private static final float normalization = (1.0f / viscousFluid(1.0f));
        private static final float offset = (1.0f - (viscousFluid(1.0f) * normalization));

        ViscousFluidInterpolator() {
        }

        /**
         * The input is stretched by 8; the two pieces meet at x2 = 1, where the first gives 1 - (1
         * - e^-1) and the second starts at the same 0.36787945, then it rises toward 1 as the
         * exponential term vanishes.
         */
        private static float viscousFluid(float x) {
            float x2 = x * 8.0f;
            if (x2 < 1.0f) {
                return x2 - (1.0f - ((float) Math.exp((double) (-x2))));
            }
            return 0.36787945f + (1.0f - ((float) Math.exp((double) (1.0f - x2)))) * 0.63212055f;
        }

        @Override
        public float getInterpolation(float t) {
            float interpolated = viscousFluid(t) * normalization;
            // Zero maps to zero; only positive values receive the offset.
            return interpolated > 0.0f ? offset + interpolated : interpolated;
        }
    }

    /**
     * Animates one axis by holding a rebound Spring and a state code: 0 for a free fling or
     * positioning, 1 for a spring back, 3 for a bounce after an edge, 4 for a timed scroll.
     */
    public static class SplineOverScroller {
        /**
         * Each tension and friction is read once from a system property when the class is
         * initialized, falling back to the literal.
         */
        protected static final float bounceEndFriction = ReboundOverScroller.readDebugFloat("test_bounceendconfig_friction", 45.0f);
        protected static final float bounceEndTension = ReboundOverScroller.readDebugFloat("test_bounceendconfig_tension", 260.0f);
        protected static final float bounceFriction = ReboundOverScroller.readDebugFloat("test_bounceconfig_friction", 26.0f);
        protected static final float bounceTension = ReboundOverScroller.readDebugFloat("test_bounceconfig_tension", 120.0f);
        protected static final float cubicFriction = ReboundOverScroller.readDebugFloat("test_cubicconfig_friction", 26.0f);
        protected static final float cubicRelay1Friction = ReboundOverScroller.readDebugFloat("test_cubic_relay_config1_friction", 56.0f);
        protected static final float cubicRelay1Tension = ReboundOverScroller.readDebugFloat("test_cubic_relay_config1_tension", 600.0f);
        protected static final float cubicRelay2Friction = ReboundOverScroller.readDebugFloat("test_cubic_relay_config2_friction", 28.0f);
        protected static final float cubicRelay2Tension = ReboundOverScroller.readDebugFloat("test_cubic_relay_config2_tension", 196.0f);
        protected static final float cubicTension = ReboundOverScroller.readDebugFloat("test_cubicconfig_tension", 176.0f);
        protected static final float scrollFriction = ReboundOverScroller.readDebugFloat("test_scroll_config_friction", 8.0f);
        protected static final float scrollTension = ReboundOverScroller.readDebugFloat("test_scroll_config_tension", 15.5f);
        private static SpringConfig bounceConfig = new SpringConfig((double) bounceTension, (double) bounceFriction);
        private static SpringConfig bounceEndConfig = new SpringConfig((double) bounceEndTension, (double) bounceEndFriction);
        private static SpringConfig cubicConfig = new SpringConfig((double) cubicTension, (double) cubicFriction);
        private static float defaultRestDisplacementInner = 0.5f;
        private static float defaultRestVelocityInner = 10.0f;
        private static float flingFrictionExponent = ((float) (Math.log(0.78d) / Math.log(0.9d)));
        /**
         * Zero tension means the end value exerts no pull, so a fling spring slows by friction
         * alone and its end value mainly gives it a direction.
         */
        private static SpringConfig flingConfig = new SpringConfig(0.0d, 2.0d);
        /**
         * Every incoming velocity is multiplied by this factor and then truncated to an int before
         * it reaches a spring.
         */
        private static double velocityScale = 1.0d;
        private static SpringConfig relay1Config = new SpringConfig((double) cubicRelay1Tension, (double) cubicRelay1Friction);
        private static SpringConfig relay2Config = new SpringConfig((double) cubicRelay2Tension, (double) cubicRelay2Friction);
        private static SpringConfig scrollConfig = new SpringConfig((double) scrollTension, (double) scrollFriction);
        /**
         * Fractions of the spring-back distance where the relay points sit; see the trace in
         * startCubicBack.
         */
        private static float relayRatio1 = 0.9f;
        private static float relayRatio2 = 0.7f;
        private int relay1Position;
        private int relay2Position;
        private int relayTarget;
        private SpringConfig adaptiveConfig;
        private Interpolator scrollInterpolator;
        private int startPosition;
        private int currentPosition;
        private float currVelocity;
        private int duration;
        private int estimatedDistance;
        private int estimatedDuration;
        private int finalPosition;
        private int flingMaxRange;
        private int flingMinRange;
        private FlingEstimateUtils flingEstimator;
        private SoftReference<FlingListener> flingListenerRef;
        /**
         * Used by computeFriction. Example: at 1000 px/s friction is (1000 - 2000) × -0.0006 + 2 =
         * 2.6, at 0 it is 3.2, and at 2000 it is the base 2.
         */
        private double frictionSlope;
        private double frictionVelocityRef;
        private boolean finished;
        private float flingDeceleration;
        private float lastVelocity;
        private long lastRelayTime = 0;
        private int overScrollDistance;
        /**
         * True after an in-range positioning start, which turns off the adaptive friction;
         * startFling sets it back to false.
         */
        private boolean positioning;
        /**
         * -1 or any non-positive value means each start method uses its own default.
         */
        private int restDisplacementThreshold;
        private int restVelocityThreshold;
        private float scrollFrictionValue;
        private boolean smoothEnabled = true;
        private Spring spring;
        private SpringEstimateUtils springEstimator;
        private float springVelocity;
        private long startTime;
        private int state;

        SplineOverScroller(Context context) {
            this.positioning = false;
            this.overScrollDistance = 1000;
            this.scrollFrictionValue = ViewConfiguration.getScrollFriction();
            this.state = 0;
            this.flingMaxRange = Integer.MAX_VALUE;
            this.flingMinRange = 0;
            this.scrollInterpolator = new DecelerateInterpolator();
            this.restDisplacementThreshold = -1;
            this.restVelocityThreshold = -1;
            this.frictionVelocityRef = 2000.0d;
            this.frictionSlope = -6.0E-4d;
            this.adaptiveConfig = new SpringConfig(0.0d, 2.0d);
            this.spring = new Spring();
            this.spring.setContext(context);
            this.springEstimator = new SpringEstimateUtils(context);
            this.flingEstimator = new FlingEstimateUtils();
            this.finished = true;
            this.flingDeceleration = context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
        }

        // Friction grows linearly as the velocity drops below the reference velocity.
        private float computeFriction(double velocity) {
            return (float) ((velocity - this.frictionVelocityRef) * this.frictionSlope + flingConfig.friction);
        }

        /**
         * Per-scroller frame-timing state for updateState; lastElapsed is not reset when a new
         * animation starts.
         */
        private long smoothedDelta = 0;
        private long lastFrameTime = 0;
        private long lastElapsed = 0;
        private boolean smoothTimeEnabled = true;

        /**
         * Sets state 1 and drives the spring with bounceConfig toward end; the reverse listener
         * switches to the end config at the first velocity reversal, and the duration is estimated
         * from bounceConfig alone.
         */
        private void startBounceBack(int start, int end, int velocity) {
            LogKit.info("ReboundOverScroller", "start bound back , tension=" + bounceConfig.tension + " , friction=" + bounceConfig.friction + " , endtension=" + bounceEndConfig.tension + " , endfriction=" + bounceEndConfig.friction);
            this.finished = false;
            this.springVelocity = (float) velocity;
            this.currVelocity = this.springVelocity;
            this.state = 1;
            this.startPosition = start;
            this.currentPosition = start;
            this.finalPosition = end;
            this.startTime = SystemClock.uptimeMillis();
            this.spring.setSpringConfig(bounceConfig);
            this.spring.setCurrentValue((double) start);
            int realVelocity = (int) (((double) velocity) * velocityScale);
            this.spring.setVelocity((double) realVelocity);
            // Baseline for reversal detection; with a zero start velocity its sign is 0, so the
            // first nonzero spring velocity already counts as a reversal.
            this.lastVelocity = (float) realVelocity;
            this.spring.setOvershootClampingEnabled(true);
            this.spring.setRestDisplacementThreshold(this.restDisplacementThreshold > 0 ? (double) this.restDisplacementThreshold : defaultRestDisplacementInner);
            this.spring.setRestSpeedThreshold(this.restVelocityThreshold > 0 ? (double) this.restVelocityThreshold : defaultRestVelocityInner);
            this.spring.setEndValue((double) end);
            // Clears listeners left by earlier animations so only the reversal listener is
            // attached.
            this.spring.removeAllListeners();
            this.spring.addListener(this.reverseListener);
            float estimateRestDisplacement = this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : defaultRestDisplacementInner;
            float estimateRestVelocity = this.restVelocityThreshold > 0 ? this.restVelocityThreshold : defaultRestVelocityInner;
            this.springEstimator.setStartState((float) start, (float) end, (float) realVelocity, bounceConfig, estimateRestDisplacement, estimateRestVelocity);
            this.duration = (int) this.springEstimator.getDurationMs();
        }

        // Runs toward a first relay point and switches to the second relay config once past the second one.
        private void startCubicBack(final int start, final int end, int velocity) {
            LogKit.info("ReboundOverScroller", "startSpringback Cubic back");
            // Example: start 1000, end 0 gives relay1 = 1000 - 900 = 100 and relay2 = 1000 - 700 =
            // 300, so the spring first aims at 100 and, once the position drops below 300,
            // switches to relay2Config aimed at 0.
            this.relay1Position = ((int) (((float) (end - start)) * relayRatio1)) + start;
            this.relay2Position = ((int) (((float) (end - start)) * relayRatio2)) + start;
            this.relayTarget = end;
            this.finished = false;
            this.springVelocity = (float) velocity;
            this.currVelocity = this.springVelocity;
            this.state = 1;
            this.startPosition = start;
            this.currentPosition = start;
            this.finalPosition = end;
            this.startTime = SystemClock.uptimeMillis();
            this.spring.setSpringConfig(relay1Config);
            LogKit.info("ReboundOverScroller", "startSpringback startRelay1, friction = " + relay1Config.friction + ", tension = " + relay1Config.tension);
            this.spring.setCurrentValue((double) start);
            int realVelocity = (int) (((double) velocity) * velocityScale);
            this.spring.setVelocity((double) realVelocity);
            this.spring.setOvershootClampingEnabled(true);
            this.spring.setRestDisplacementThreshold(this.restDisplacementThreshold > 0 ? (double) this.restDisplacementThreshold : defaultRestDisplacementInner);
            this.spring.setRestSpeedThreshold(this.restVelocityThreshold > 0 ? (double) this.restVelocityThreshold : defaultRestVelocityInner);
            this.spring.setEndValue((double) this.relay1Position);
            this.spring.removeAllListeners();
            this.spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    int pos = (int) Math.round(spring.getCurrentValue());
                    // When start equals end neither direction test holds, so the spring stays on
                    // relay1Config with its relay1 target.
                    if ((start > end && pos < SplineOverScroller.this.relay2Position) || (start < end && pos > SplineOverScroller.this.relay2Position)) {
                        SplineOverScroller.this.spring.setSpringConfig(SplineOverScroller.relay2Config);
                        SplineOverScroller.this.spring.setEndValue((double) SplineOverScroller.this.relayTarget);
                        // Detaching itself makes the switch happen only once.
                        SplineOverScroller.this.spring.removeAllListeners();
                        LogKit.info("ReboundOverScroller", "startSpringback startRelay2, friction = " + SplineOverScroller.relay2Config.friction + ", tension = " + SplineOverScroller.relay2Config.tension);
                        SplineOverScroller.this.lastRelayTime = SystemClock.elapsedRealtime();
                    }
                }
            });
            float estimateRestDisplacement = this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : defaultRestDisplacementInner;
            float estimateRestVelocity = this.restVelocityThreshold > 0 ? this.restVelocityThreshold : defaultRestVelocityInner;
            // The duration is estimated with cubicConfig toward the final end, not with the two
            // relay configs the spring actually uses.
            this.springEstimator.setStartState((float) start, (float) end, (float) realVelocity, cubicConfig, estimateRestDisplacement, estimateRestVelocity);
            this.duration = (int) this.springEstimator.getDurationMs();
        }

        /**
         * Uses the larger integer default thresholds, and it does not remove listeners, so any
         * listener already on this spring stays attached.
         */
        private void startWaterBack(int start, int end, int velocity) {
            LogKit.debug("ReboundOverScroller", "start water back");
            this.finished = false;
            this.springVelocity = (float) velocity;
            this.currVelocity = this.springVelocity;
            this.state = 1;
            this.startPosition = start;
            this.currentPosition = start;
            this.finalPosition = end;
            this.startTime = SystemClock.uptimeMillis();
            this.spring.setSpringConfig(cubicConfig);
            LogKit.debug("ReboundOverScroller", "mCubicConfig:" + cubicConfig.tension + " / " + cubicConfig.friction);
            this.spring.setCurrentValue((double) start);
            int realVelocity = (int) (((double) velocity) * velocityScale);
            this.spring.setVelocity((double) realVelocity);
            this.spring.setOvershootClampingEnabled(true);
            int restDisplacement = this.restDisplacementThreshold;
            if (restDisplacement <= 0) {
                restDisplacement = defaultRestDisplacement;
            }
            this.spring.setRestDisplacementThreshold((double) restDisplacement);
            int restVelocity = this.restVelocityThreshold;
            if (restVelocity <= 0) {
                restVelocity = defaultRestVelocity;
            }
            this.spring.setRestSpeedThreshold((double) restVelocity);
            this.spring.setEndValue((double) end);
            float estimateRestDisplacement = this.restDisplacementThreshold <= 0 ? defaultRestDisplacement : this.restDisplacementThreshold;
            float estimateRestVelocity = this.restVelocityThreshold <= 0 ? defaultRestVelocity : this.restVelocityThreshold;
            this.springEstimator.setStartState((float) start, (float) end, (float) realVelocity, cubicConfig, estimateRestDisplacement, estimateRestVelocity);
            this.duration = (int) this.springEstimator.getDurationMs();
        }

        /**
         * Starts from position 0, so the distance is the signed travel for this velocity; the rest
         * speed is always the static default, not this scroller's threshold.
         */
        protected void estimateFling(int velocity) {
            this.flingEstimator.setParams(0.0f, (float) velocity, (float) defaultRestVelocity, (float) flingConfig.friction);
            if (velocity != 0) {
                this.estimatedDuration = (int) this.flingEstimator.getDurationWithInflection();
                this.estimatedDistance = (int) this.flingEstimator.getDistanceWithInflection();
            }
        }

        // Switches to the bounce-end config once the spring velocity changes sign.
        private SpringListener reverseListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                SplineOverScroller.this.springVelocity = (float) spring.getVelocity();
                // Comparing signs catches the first reversal; the listener then removes itself, so
                // later reversals keep the end config.
                if (Math.signum(SplineOverScroller.this.springVelocity) != Math.signum(SplineOverScroller.this.lastVelocity)) {
                    SplineOverScroller.this.spring.setSpringConfig(SplineOverScroller.bounceEndConfig);
                    LogKit.debug("ReboundOverScroller", "When velocity begin reverse.");
                    SplineOverScroller.this.lastVelocity = SplineOverScroller.this.springVelocity;
                    SplineOverScroller.this.spring.removeAllListeners();
                }
            }
        };

        /**
         * Only a free fling (state 0) becomes a bounce: the spring restarts at start with its
         * current velocity and bounceConfig aims at end. A timed scroll (state 4) is zeroed and
         * finished; other states are ignored.
         */
        void onEdgeReached(int start, int end, int over) {
            LogKit.debug("ReboundOverScroller", "start notify edge reached. mState=" + this.state);
            switch (this.state) {
                case 0:
                    this.overScrollDistance = over;
                    float currentSpringVelocity = (float) this.spring.getVelocity();
                    LogKit.info("ReboundOverScroller", "notifyEdgeReached, start bounce, tension = " + bounceConfig.tension + ", friction = " + bounceConfig.friction);
                    this.lastVelocity = currentSpringVelocity;
                    this.spring.setSpringConfig(bounceConfig);
                    this.state = 3;
                    this.startPosition = start;
                    this.startTime = SystemClock.uptimeMillis();
                    // The restart point may already have been clamped by handleOverFling to the
                    // edge of the overscroll band.
                    this.spring.setCurrentValue((double) start);
                    this.spring.setVelocity((double) currentSpringVelocity);
                    this.spring.setOvershootClampingEnabled(true);
                    this.spring.removeAllListeners();
                    this.spring.addListener(this.reverseListener);
                    this.spring.setRestDisplacementThreshold((double) defaultRestDisplacementInner);
                    this.spring.setRestSpeedThreshold((double) defaultRestVelocityInner);
                    this.spring.setEndValue((double) end);
                    this.finalPosition = end;
                    return;
                case 4:
                    this.finalPosition = 0;
                    this.currentPosition = 0;
                    this.finished = true;
                    return;
                default:
                    return;
            }
        }

        /**
         * Example: with flingMaxRange 1000 and overScrollDistance 200, positions above 1200 are
         * out of range; the low side mirrors this below flingMinRange - 200.
         */
        protected boolean isPositionOutOfRange() {
            LogKit.debug("ReboundOverScroller", "overScrollBy, mCurrentPosition = " + this.currentPosition + ", mOver = " + this.overScrollDistance + ", mFlingMaxRange = " + this.flingMaxRange);
            return this.currentPosition > this.flingMaxRange + this.overScrollDistance || this.currentPosition < this.flingMinRange - this.overScrollDistance;
        }

        /**
         * The target is pushed one rest displacement past end so the spring reaches it before it
         * rests. Example: start 0, end 500, threshold -1 gives a spring end of 501. A start
         * outside [minY, maxY] becomes a cubic back to the nearer edge.
         */
        boolean startScrollingPositioning(int start, int end, int velocity, int minY, int maxY, int over) {
            LogKit.debug("ReboundOverScroller", "start scrolling positioning, start = " + start + ", end = " + end);
            this.overScrollDistance = over;
            this.finished = false;
            this.springVelocity = (float) velocity;
            this.currVelocity = this.springVelocity;
            this.duration = 0;
            this.startPosition = start;
            this.currentPosition = start;
            if (start > end) {
                end -= this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : minRestDisplacement;
            } else {
                end += this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : minRestDisplacement;
            }
            this.finalPosition = end;
            if (start > maxY || start < minY) {
                startCubicBack(start, start > maxY ? maxY : minY, velocity);
            } else {
                this.flingMaxRange = maxY;
                this.flingMinRange = minY;
                LogKit.info("ReboundOverScroller", "scrollingPositioning, tension = " + scrollConfig.tension + ", friction = " + scrollConfig.friction + ", end = " + end);
                this.state = 0;
                this.startTime = SystemClock.uptimeMillis();
                this.spring.setSpringConfig(scrollConfig);
                this.spring.setCurrentValue((double) start);
                int realVelocity = (int) (((double) velocity) * velocityScale);
                // Overshoot clamping is off here, so the spring may pass its end value.
                this.spring.setOvershootClampingEnabled(false);
                this.spring.setRestSpeedThreshold((double) (this.restVelocityThreshold > 0 ? this.restVelocityThreshold : defaultRestVelocity));
                this.spring.setRestDisplacementThreshold((double) (this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : minRestDisplacement));
                this.spring.setVelocity((double) realVelocity);
                this.spring.setEndValue((double) end);
                this.springEstimator.setStartState((float) start, (float) end, (float) realVelocity, scrollConfig, (float) (this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : minRestDisplacement), (float) (this.restVelocityThreshold > 0 ? this.restVelocityThreshold : defaultRestVelocity));
                this.duration = (int) this.springEstimator.getDurationMs();
                this.positioning = true;
            }
            // finished was cleared above and no branch sets it again, so this always returns true.
            return !this.finished;
        }

        void setFinalPosition(int position) {
            this.finalPosition = position;
            this.finished = false;
        }

        public void setSmoothEnabled(boolean enable) {
            this.smoothEnabled = enable;
        }

        void setRestDisplacementThreshold(int displacement) {
            this.restDisplacementThreshold = displacement;
        }

        void setRestVelocityThreshold(int velocity) {
            this.restVelocityThreshold = velocity;
        }

        void setScrollConfig(float tension, float friction) {
            scrollConfig.tension = (double) tension;
            scrollConfig.friction = (double) friction;
        }

        /**
         * Marks the axis finished first, so an in-range position returns false; otherwise a
         * zero-velocity cubic back toward the nearer edge clears the flag. Example: position -50
         * with minY 0 eases from -50 to 0.
         */
        boolean startSnapBack(int position, int minY, int maxY) {
            this.finished = true;
            this.finalPosition = position;
            this.startPosition = position;
            this.currVelocity = 0.0f;
            this.duration = 0;
            if (position < minY) {
                startCubicBack(position, minY, 0);
            } else if (position > maxY) {
                startCubicBack(position, maxY, 0);
            }
            return !this.finished;
        }

        /**
         * finalPosition is set to start only until the chosen start method sets end; an unknown
         * mode starts nothing and returns whatever finished already was.
         */
        boolean startSpringBackMode(int start, int end, int velocity, int springBackMode) {
            this.finalPosition = start;
            this.startPosition = start;
            this.currVelocity = (float) velocity;
            this.duration = 0;
            switch (springBackMode) {
                case 0:
                    startWaterBack(start, end, velocity);
                    break;
                case 1:
                    startCubicBack(start, end, velocity);
                    break;
                case 2:
                    startBounceBack(start, end, velocity);
                    break;
            }
            return !this.finished;
        }

        /**
         * State 4 is timed; in mode 0 computeScrollOffset drives it with the shared interpolator,
         * while updateState would use the decelerate curve below.
         */
        void startScroll(int start, int distance, int scrollDuration) {
            this.finished = false;
            this.startPosition = start;
            this.finalPosition = start + distance;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.duration = scrollDuration;
            this.currVelocity = 0.0f;
            this.state = 4;
        }

        /**
         * Returns true while the axis is still moving; false tells computeScrollOffset to call
         * finish.
         */
        boolean updateState() {
            long time = SystemClock.uptimeMillis();
            long elapsed = time - this.startTime;
            if (this.state == 4) {
                long timePassed = time - this.startTime;
                if (timePassed < ((long) this.duration)) {
                    float sc = this.scrollInterpolator.getInterpolation(((float) timePassed) / ((float) this.duration));
                    if (!this.finished) {
                        applyInterpolation(sc);
                    }
                    return true;
                }
                finish();
                return false;
            }
            long delta = elapsed - this.lastElapsed;
            // When a new animation resets startTime, elapsed drops below lastElapsed, the delta
            // goes negative and the previous frame's delta is reused; on the very first frame ever
            // it is 0.
            this.smoothedDelta = delta < 0 ? this.smoothedDelta : delta;
            this.lastElapsed = elapsed;
            // Snap the frame delta to the display frame interval when it is close enough to it.
            if (this.smoothTimeEnabled) {
                // Example at 16 ms: deltas from 9 to 24 are snapped to 16, while 30 ms or 8 ms are
                // used as measured and logged.
                if (this.smoothedDelta > 0 && ReboundOverScroller.frameIntervalMillis > 0 && ((double) this.smoothedDelta) <= ((double) ReboundOverScroller.frameIntervalMillis) * 1.5d && ((double) this.smoothedDelta) > ((double) ReboundOverScroller.frameIntervalMillis) * 0.5d) {
                    if (ReboundOverScroller.smoothDeltaTimeEnabled) {
                        this.smoothedDelta = (long) ReboundOverScroller.frameIntervalMillis;
                    }
                } else {
                    LogKit.info("ReboundOverScroller", "update, disable smooth deltatime = " + this.smoothedDelta + " mState = " + this.state);
                }
            }
            // Rebound advances in seconds, so milliseconds are divided by 1000.
            this.spring.advance(((double) this.smoothedDelta) / 1000.0d);
            this.springVelocity = (float) this.spring.getVelocity();
            this.currVelocity = this.springVelocity;
            LogKit.debug("test_log >>", "UPDATE : mVelocity=" + this.currVelocity);
            switch (this.state) {
                case 0:
                    // Only a free fling with smoothing on gets speed-dependent friction, and only
                    // below the reference speed, which makes it slow harder as it gets slower.
                    if (this.smoothEnabled && !this.positioning) {
                        double vel = this.spring.getCurrentVelocity();
                        if (Math.abs(vel) <= this.frictionVelocityRef) {
                            this.adaptiveConfig.friction = (double) computeFriction(Math.abs(vel));
                            this.spring.setSpringConfig(this.adaptiveConfig);
                        }
                    }
                    this.currentPosition = (int) Math.round(this.spring.getCurrentValue());
                    // When handleOverFling has just switched to a bounce, finalPosition is not
                    // overwritten here because the bounce already set it.
                    if (!handleOverFling() && this.spring.isAtRest()) {
                        this.finalPosition = this.currentPosition;
                    }
                    LogKit.debug("test_log >>", "SPLINE : mCurrentPosition=" + this.currentPosition);
                    return !this.spring.isAtRest();
                case 1:
                    this.currentPosition = (int) Math.round(this.spring.getCurrentValue());
                    LogKit.debug("test_log >>", "CUBIC : mCurrentPosition=" + this.currentPosition);
                    if (this.spring.isAtRest()) {
                        LogKit.debug("ReboundOverScroller", "case CUBIC : spring is reset. deltaTime:" + (SystemClock.elapsedRealtime() - this.lastRelayTime));
                        // The 0 written here is replaced by finalPosition when computeScrollOffset
                        // calls finish after this false result.
                        this.currentPosition = 0;
                        if (!this.spring.isAtRest()) {
                            this.spring.setAtRest();
                        }
                        return false;
                    }
                    break;
                case 3:
                    this.currentPosition = (int) Math.round(this.spring.getCurrentValue());
                    LogKit.debug("test_log >>", "BOUNCE : mCurrentPosition=" + this.currentPosition);
                    // A bounce that has run past the overscroll band is stopped and replaced by a
                    // cubic ease from the band edge back to the range.
                    if (isPositionOutOfRange()) {
                        LogKit.warn("ReboundOverScroller", "case BOUNCE : current position is too over, rest current spring");
                        if (!this.spring.isAtRest()) {
                            this.spring.setAtRest();
                        }
                        if (this.currentPosition < this.flingMinRange) {
                            this.currentPosition = this.flingMinRange - this.overScrollDistance;
                            startSnapBack(this.currentPosition, this.flingMinRange, this.flingMaxRange);
                        } else if (this.currentPosition > this.flingMaxRange) {
                            this.currentPosition = this.flingMaxRange + this.overScrollDistance;
                            startSnapBack(this.currentPosition, this.flingMinRange, this.flingMaxRange);
                        }
                    }
                    // The bounce ends only when the spring is at rest and not past its end value.
                    if (this.spring.isAtRest() && !this.spring.isOvershooting()) {
                        LogKit.debug("ReboundOverScroller", "case BOUNCE : spring is reset");
                        this.currentPosition = 0;
                        if (!this.spring.isAtRest()) {
                            this.spring.setAtRest();
                        }
                        return false;
                    }
            }
            return true;
        }

        void applyInterpolation(float unitTime) {
            // Example: start 100, final 300 and unitTime 0.25 give 100 + round(200 × 0.25) = 150.
            this.currentPosition = this.startPosition + Math.round(((float) (this.finalPosition - this.startPosition)) * unitTime);
        }

        boolean handleOverFling() {
            if (this.state != 0) {
                return false;
            }
            // Below the range always triggers a bounce, but above the range with exactly zero
            // velocity does not.
            if (this.currentPosition >= this.flingMinRange && (this.currentPosition <= this.flingMaxRange || this.currVelocity == 0.0f)) {
                return false;
            }
            LogKit.debug("ReboundOverScroller", "over fling need to spring back");
            // The soft reference may already be cleared, in which case no one is notified.
            if (!(this.flingListenerRef == null || this.flingListenerRef.get() == null)) {
                this.flingListenerRef.get().continueToSpringBack();
            }
            LogKit.debug("ReboundOverScroller", "mOverflingMinRange=" + this.flingMinRange + " , mOverflingMaxRange=" + this.flingMaxRange + " , mCurrentPosition=" + this.currentPosition + " , mOver=" + this.overScrollDistance);
            // Positions past either band edge are clamped to that edge before bouncing, so the
            // bounce starts no farther out than the band.
            int maxOverFlingRange = this.flingMaxRange + this.overScrollDistance;
            int minOverFlingRange = this.flingMinRange - this.overScrollDistance;
            if (this.currentPosition < this.flingMinRange) {
                if (this.currentPosition < minOverFlingRange) {
                    onEdgeReached(minOverFlingRange, this.flingMinRange, this.overScrollDistance);
                } else {
                    onEdgeReached(this.currentPosition, this.flingMinRange, this.overScrollDistance);
                }
            }
            // Only one of the two tests can hold, since the position cannot be both below the
            // minimum and above the maximum.
            if (this.currentPosition > this.flingMaxRange) {
                if (this.currentPosition > maxOverFlingRange) {
                    onEdgeReached(maxOverFlingRange, this.flingMaxRange, this.overScrollDistance);
                } else {
                    onEdgeReached(this.currentPosition, this.flingMaxRange, this.overScrollDistance);
                }
            }
            return true;
        }

        /**
         * Halting the spring keeps later frames from moving the position away from the snapped
         * value.
         */
        void finish() {
            this.currentPosition = this.finalPosition;
            this.finished = true;
            this.spring.setAtRest();
        }

        /**
         * A start outside [minY, maxY] becomes a cubic back; otherwise the estimator predicts
         * duration and distance, and the spring runs under zero-tension fling friction until
         * updateState sees it leave the range.
         */
        void startFling(int start, int velocity, int minY, int maxY, int over) {
            LogKit.info("ReboundOverScroller", "start fling");
            int realVelocity = (int) (((double) velocity) * velocityScale);
            this.overScrollDistance = over;
            this.finished = false;
            this.currVelocity = (float) realVelocity;
            this.springVelocity = (float) realVelocity;
            this.duration = 0;
            this.startPosition = start;
            this.currentPosition = start;
            if (start > maxY || start < minY) {
                startCubicBack(start, start > maxY ? maxY : minY, realVelocity);
                return;
            }
            this.flingMaxRange = maxY;
            this.flingMinRange = minY;
            this.state = 0;
            this.flingEstimator.setParams((float) start, (float) realVelocity, (float) (this.restVelocityThreshold > 0 ? this.restVelocityThreshold : defaultRestVelocity), (float) flingConfig.friction);
            LogKit.debug("ReboundOverScroller", "fling mFlingConfig==================");
            double flingDistance = 0.0d;
            if (realVelocity != 0) {
                this.duration = (int) this.flingEstimator.getDurationWithInflection();
                this.estimatedDuration = this.duration;
                // The estimator distance is taken as a magnitude and the sign of the velocity is
                // restored below.
                flingDistance = Math.abs(this.flingEstimator.getDistance());
                LogKit.debug("ReboundOverScroller", "EstimatedDuration=" + this.duration + " , EstimatedDistance=" + flingDistance);
            }
            this.estimatedDistance = (int) (flingDistance * ((double) Math.signum((float) realVelocity)));
            // Example: start 100 with an estimated distance of 900 gives 1000, which is clamped to
            // maxY when maxY is 800.
            this.finalPosition = this.estimatedDistance + start;
            if (this.finalPosition < minY) {
                this.finalPosition = minY;
            }
            if (this.finalPosition > maxY) {
                this.finalPosition = maxY;
            }
            this.startTime = SystemClock.uptimeMillis();
            this.spring.setCurrentValue((double) start);
            this.spring.setVelocity((double) realVelocity);
            this.spring.setSpringConfig(flingConfig);
            this.spring.removeAllListeners();
            this.spring.setOvershootClampingEnabled(true);
            this.spring.setRestSpeedThreshold((double) (this.restVelocityThreshold > 0 ? this.restVelocityThreshold : defaultRestVelocity));
            this.spring.setRestDisplacementThreshold((double) (this.restDisplacementThreshold > 0 ? this.restDisplacementThreshold : defaultRestDisplacement));
            LogKit.debug("ReboundOverScroller", "sRestThresholdVelocity=" + defaultRestVelocity + " , mRestDisplacementThreshold=" + this.restDisplacementThreshold);
            // The end value lies on the far side in the direction away from maxY; with zero
            // tension it sets no stopping point.
            this.spring.setEndValue(start >= maxY ? (double) minY : (double) maxY);
            this.positioning = false;
        }
    }

    // Maps the display refresh rate to a frame interval in milliseconds.
    private int computeFrameInterval() {
        Context currentContext = this.context;
        if (currentContext == null) {
            return 16;
        }
        int frameInterval = 16;
        int rate = VivoUtils.getRefreshRate(currentContext);
        LogKit.debug("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
        switch (rate) {
            case 30:
                frameInterval = 33;
                break;
            case 60:
                break;
            case 72:
                frameInterval = 14;
                break;
            case 90:
                frameInterval = 11;
                break;
            case 120:
                frameInterval = 8;
                break;
            case 144:
                return 7;
        }
        return frameInterval;
    }

    /**
     * The fallback value is turned into a string and parsed back; a property that is not a number
     * makes Float.parseFloat throw while the class is being initialized.
     */
    private static float readDebugFloat(String name, float defaultVal) {
        return Float.parseFloat(VivoUtils.getSystemProperty("persis.debug." + name, String.valueOf(defaultVal)));
    }

    /**
     * A property that is not an integer makes Integer.valueOf throw, which aborts the constructor.
     */
    void loadDebugConfig() {
        thresholdFlingVelocity = Integer.valueOf(!defaultFlywheelEnabled ? VivoUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(30000)) : VivoUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000))).intValue();
        LogKit.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + thresholdFlingVelocity);
        thresholdFlingVelocityFlywheel = Integer.valueOf(VivoUtils.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000))).intValue();
        LogKit.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + thresholdFlingVelocityFlywheel);
        velocityClampEnabled = true;
    }

    /**
     * Replaces the static object instead of mutating it, and affects water backs and the cubic
     * duration estimate on every instance.
     */
    public void setCubicConfig(double tension, double friction) {
        SplineOverScroller.cubicConfig = new SpringConfig(tension, friction);
    }

    /**
     * True only when both axes are finished.
     */
    public final boolean isFinished() {
        return this.scrollerX.finished && this.scrollerY.finished;
    }

    /**
     * An axis counts as animating only when it is unfinished and not in state 0, so a free fling
     * or positioning is never reported, while spring backs, bounces and timed scrolls are.
     */
    public boolean isAnimating() {
        return ((this.scrollerX.finished || this.scrollerX.state == 0) && (this.scrollerY.finished || this.scrollerY.state == 0)) ? false : true;
    }

    /**
     * -1 makes each later start call use its default rest displacement.
     */
    public void resetRestDisplacementThreshold() {
        this.scrollerX.setRestDisplacementThreshold(-1);
        this.scrollerY.setRestDisplacementThreshold(-1);
        LogKit.debug("ReboundOverScroller", "mRestDisplacementThreshold = -1");
    }
}
