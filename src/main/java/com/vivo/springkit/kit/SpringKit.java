package com.vivo.springkit.kit;

import com.vivo.springkit.listener.SimpleKitListener;
import com.vivo.springkit.rebound.SimpleSpringListener;
import com.vivo.springkit.rebound.Spring;
import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.rebound.SpringSystem;
import com.vivo.springkit.wrapper.FloatValueHolder;

/**
 * Runs one spring from a start value to an end value on the frame clock, writing each value to a
 * holder and telling a listener.
 */
public class SpringKit {
    private final FloatValueHolder holder;
    private final float startValue;
    private final float endValue;
    private final float startVelocity;
    private final Spring spring;
    private SimpleKitListener listener;

    public SpringKit(FloatValueHolder holder, float startValue, float endValue, float startVelocity) {
        this.holder = holder;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startVelocity = startVelocity;
        spring = SpringSystem.create().createSpring();
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring s) {
                holder.setValue((float) s.getCurrentValue());
                if (listener != null) {
                    listener.onSpringUpdate(s, s.getCurrentValue());
                }
            }

            @Override
            public void onSpringAtRest(Spring s) {
                if (listener != null) {
                    listener.onSpringEnd();
                }
            }
        });
    }

    public void setSpringConfig(SpringConfig config) {
        spring.setSpringConfig(config);
    }

    public void setListener(SimpleKitListener listener) {
        this.listener = listener;
    }

    /** Starts from the start value and velocity towards the end value. */
    public void start() {
        holder.setValue(startValue);
        spring.setCurrentValue(startValue);
        spring.setVelocity(startVelocity);
        if (listener != null) {
            listener.onSpringStart();
        }
        spring.setEndValue(endValue);
    }

    /** Stops where it is, without telling the end. */
    public void cancel() {
        SimpleKitListener l = listener;
        listener = null;
        spring.setAtRest();
        listener = l;
    }

    /** Releases the spring; the kit is not used again. */
    public void destroy() {
        listener = null;
        spring.destroy();
    }
}
