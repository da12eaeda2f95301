package com.vivo.springkit.scorller;

/** Told when a fling that ran past the edge should spring back. */
public interface FlingListener {
    void continueToSpringBack();
}
