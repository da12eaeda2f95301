package com.vivo.springkit.rebound;

/** A SpringListener whose every event does nothing; override the ones you need. */
public class SimpleSpringListener implements SpringListener {
    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringUpdate(Spring spring) {
    }
}
