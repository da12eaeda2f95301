package com.vivo.email.animation.spring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Origami's tension and friction turned into the spring's own units. */
public class OrigamiValueConverterTest {
    @Test
    public void defaultSpringSettlesOnItsTargetWithinASecond() {
        // Origami tension 40 and friction 7 are 230.2 and 22: a quick spring that settles well
        // within a second of 16 ms frames.
        Spring spring = new Spring().setCurrentValue(0d).setEndValue(1d);
        for (int i = 0; i < 60; i++) {
            spring.advance(0.016d);
        }
        assertEquals(1d, spring.getCurrentValue(), 0.01d);
    }
}
