/*
 * Looks up springs by id and keeps the set of active ones. Activating a spring adds it to that
 * set, and if the system was idle it marks the system busy and starts the looper. Later
 * activations skip the looper until idle is set back to true.
 */
package com.torviria.widget.sideslip.util;

import com.vivo.springkit.rebound.Spring;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BaseSpringSystem {
    private boolean idle = true;
    /**
     * A copy-on-write set allows iteration while springs are added, and adding an already-active
     * spring has no effect.
     */
    private Set<Spring> activeSprings = new CopyOnWriteArraySet<>();
    private Map<String, Spring> springs = new HashMap<>();
    private SpringLooper looper;

    public BaseSpringSystem() {
    }

    public boolean isIdle() {
        return this.idle;
    }

    void activateSpring(String springId) {
        Spring spring = this.springs.get(springId);
        if (spring == null) {
            throw new IllegalArgumentException("springId " + springId + " does not reference a registered spring");
        } else {
            this.activeSprings.add(spring);
            if (this.isIdle()) {
                this.idle = false;
                this.looper.start();
            }

        }
    }
}
