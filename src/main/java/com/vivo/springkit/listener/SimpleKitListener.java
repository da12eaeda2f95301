package com.vivo.springkit.listener;

import com.vivo.springkit.rebound.Spring;

/** Told when a SpringKit animation starts, moves and ends; each step does nothing by default. */
public class SimpleKitListener {
    public void onSpringStart() {
    }

    public void onSpringUpdate(Spring spring, double value) {
    }

    public void onSpringEnd() {
    }
}
