/*
 * Builds the androidx spring animation in one of two ways. It can work over a FloatValueHolder,
 * through a property whose getter and setter read and write the holder. It can also work over any
 * object and property with a final position. A SpringForce wrapper is kept alongside, so getSpring
 * returns the library type, and setSpring swaps both at once.
 */
package com.vivo.springkit.google;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import com.vivo.springkit.wrapper.FloatValueHolder;

/** A spring-driven animation of a view property or of a FloatValueHolder. */
public class SpringAnimation extends DynamicAnimation {
    private SpringForce spring;

    /**
     * This constructor leaves spring unset, so getSpring returns null until setSpring is called.
     */
    public SpringAnimation(FloatValueHolder holder) {
        super(new androidx.dynamicanimation.animation.SpringAnimation(holder,
                new FloatPropertyCompat<FloatValueHolder>("FloatValueHolder") {
                    @Override
                    public float getValue(FloatValueHolder object) {
                        return object.getValue();
                    }

                    @Override
                    public void setValue(FloatValueHolder object, float value) {
                        object.setValue(value);
                    }
                }));
    }

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
        super(new androidx.dynamicanimation.animation.SpringAnimation(object, property, finalPosition));
        spring = new SpringForce(animation.getSpring());
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        animation.setSpring(force.force);
        return this;
    }
}
