package com.vivo.springkit.wrapper;

/** A float an animation writes and its listener reads. */
public class FloatValueHolder {
    private float value;

    public FloatValueHolder() {
    }

    public FloatValueHolder(float value) {
        this.value = value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
