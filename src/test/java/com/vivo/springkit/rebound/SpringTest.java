/*
 * Steps rebound Spring objects at 60 frames per second to check settling and overshoot clamping.
 * It also checks the conversions between damping ratio, stiffness, friction and duration against
 * hand-computed numbers.
 */
package com.vivo.springkit.rebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.springkit.utils.SpringUtil;
import com.vivo.springkit.utils.converter.AfterEffectValueConversion;
import com.vivo.springkit.utils.converter.ReboundValueConversion;

import org.junit.Test;

public class SpringTest {

    @Test
    public void springSettlesOnItsEndValue() {
        Spring spring = new Spring();
        spring.setSpringConfig(new SpringConfig(176, 26));
        spring.setCurrentValue(0);
        spring.setEndValue(100);
        assertFalse(spring.isAtRest());
        double maxValue = 0;
        // At most 120 steps of 1/60 s, which is two seconds, stopping as soon as the spring
        // reports rest.
        for (int frame = 0; frame < 120 && !spring.isAtRest(); frame++) {
            spring.advance(1 / 60.0);
            maxValue = Math.max(maxValue, spring.getCurrentValue());
        }
        assertTrue(spring.isAtRest());
        assertEquals(100, spring.getCurrentValue(), 0.01);
        // Tension 176 with friction 26 is under-damped (ratio about 0.98 < 1) but barely overshoots.
        assertTrue(maxValue < 101);
    }

    @Test
    public void clampingStopsAtTheEnd() {
        Spring spring = new Spring();
        spring.setSpringConfig(new SpringConfig(400, 5));
        spring.setOvershootClampingEnabled(true);
        spring.setCurrentValue(0);
        spring.setEndValue(10);
        // The damping ratio is 5 / (2 * sqrt(400)) = 0.125, which would overshoot strongly without
        // clamping, yet every step must stay at or below 10 plus a small float margin.
        for (int frame = 0; frame < 60 && !spring.isAtRest(); frame++) {
            spring.advance(1 / 60.0);
            assertTrue(spring.getCurrentValue() <= 10.0001);
        }
        assertTrue(spring.isAtRest());
    }

    @Test
    public void conversions() {
        // The ratio is damping / (2 * sqrt(stiffness)) = 10 / (2 * 10) = 0.5.
        assertEquals(0.5, AfterEffectValueConversion.computeDampingRatio(100, 10), 1e-9);
        // Stiffness 100 gives a natural frequency of sqrt(100) = 10, the damped frequency is 10 *
        // sqrt(1 - 0.5²), and one period is 2π divided by that.
        assertEquals(2 * Math.PI / (10 * Math.sqrt(0.75)), AfterEffectValueConversion.computeDuration(100, 0.5), 1e-9);
        // This is the inverse of the line above it: friction = 2 * 0.5 * sqrt(100) = 10.
        assertEquals(10, ReboundValueConversion.dampingRatioToFriction(0.5, 100), 1e-9);
        SpringConfig config = SpringConfig.fromDampingRatioAndStiffness(1.0, 400);
        assertEquals(400, config.tension, 1e-9);
        // With ratio 1 and stiffness 400, friction = 2 * 1 * sqrt(400) = 40.
        assertEquals(40, config.friction, 1e-9);
        // 0.5 lies halfway through 0..1, so it maps to halfway through 10..20.
        assertEquals(15, SpringUtil.mapValueFromRangeToRange(0.5, 0, 1, 10, 20), 1e-9);
    }
}
