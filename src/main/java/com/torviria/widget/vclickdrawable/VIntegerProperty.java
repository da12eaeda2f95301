package com.torviria.widget.vclickdrawable;

import android.util.Property;

/** An int property an ObjectAnimator can drive without boxing on every frame. */
public abstract class VIntegerProperty<T> extends Property<T, Integer> {

    public VIntegerProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(T object, int value);

    @Override
    public final void set(T object, Integer value) {
        setValue(object, value);
    }
}
