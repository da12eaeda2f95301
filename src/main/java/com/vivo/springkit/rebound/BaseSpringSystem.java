/*
 * Keeps every spring it created in a map by id, and a separate set of the springs in motion. A
 * spring's setters call activateSpring, which adds it to that set and starts the looper if the
 * system was idle. Each loop call from the looper advances that set, drops springs that no longer
 * need advancing, and stops the looper when the set is empty. Listeners are told before and after
 * each frame's integration.
 */
package com.vivo.springkit.rebound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Owns springs and advances the active ones each frame its looper calls loop; it goes idle, and
 * stops the looper, once every spring rests.
 */
public class BaseSpringSystem {
    private final Map<String, Spring> springRegistry = new HashMap<>();
    /**
     * Copy-on-write sets let advance remove springs, and listeners be changed, while they are
     * being iterated.
     */
    private final CopyOnWriteArraySet<Spring> activeSprings = new CopyOnWriteArraySet<>();
    private final SpringLooper springLooper;
    private final CopyOnWriteArraySet<SpringSystemListener> listeners = new CopyOnWriteArraySet<>();
    private boolean idle = true;

    public BaseSpringSystem(SpringLooper springLooper) {
        if (springLooper == null) {
            throw new IllegalArgumentException("springLooper is required");
        }
        this.springLooper = springLooper;
        springLooper.setSpringSystem(this);
    }

    public boolean getIsIdle() {
        return idle;
    }

    public Spring createSpring() {
        Spring spring = new Spring(this);
        registerSpring(spring);
        return spring;
    }

    public Spring getSpringById(String id) {
        return springRegistry.get(id);
    }

    /**
     * Returns a new list, so later registrations do not change what the caller holds.
     */
    public List<Spring> getAllSprings() {
        Collection<Spring> collection = springRegistry.values();
        return new ArrayList<>(collection);
    }

    void registerSpring(Spring spring) {
        // Ids come from Spring's static counter, so registering the same spring a second time
        // throws.
        if (springRegistry.containsKey(spring.getId())) {
            throw new IllegalArgumentException("spring is already registered");
        }
        springRegistry.put(spring.getId(), spring);
    }

    void deregisterSpring(Spring spring) {
        activeSprings.remove(spring);
        springRegistry.remove(spring.getId());
    }

    void advance(double deltaTime) {
        for (Spring spring : activeSprings) {
            if (spring.systemShouldAdvance()) {
                // The looper passes milliseconds and springs integrate in seconds, so 16 ms
                // becomes 0.016.
                spring.advance(deltaTime / 1000.0);
            } else {
                // A spring at rest whose rest has already been reported leaves the set; a later
                // setter call adds it back.
                activeSprings.remove(spring);
            }
        }
    }

    /** One frame: advances the springs by the elapsed milliseconds and idles when all rest. */
    public void loop(double ellapsedMillis) {
        for (SpringSystemListener listener : listeners) {
            listener.onBeforeIntegrate(this);
        }
        advance(ellapsedMillis);
        if (activeSprings.isEmpty()) {
            idle = true;
        }
        for (SpringSystemListener listener : listeners) {
            listener.onAfterIntegrate(this);
        }
        // idle is set only when the set is empty, so the looper stops only after the last spring
        // has settled.
        if (idle) {
            springLooper.stop();
        }
    }

    void activateSpring(String springId) {
        Spring spring = springRegistry.get(springId);
        if (spring == null) {
            throw new IllegalArgumentException("springId " + springId + " does not reference a registered spring");
        }
        activeSprings.add(spring);
        // Only the change from idle to busy starts the looper, so activating many springs in one
        // frame starts it once.
        if (getIsIdle()) {
            idle = false;
            springLooper.start();
        }
    }

    public void addListener(SpringSystemListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("newListener is required");
        }
        listeners.add(listener);
    }

    public void removeListener(SpringSystemListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }
}
