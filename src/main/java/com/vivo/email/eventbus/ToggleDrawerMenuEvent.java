/*
 * Event carrying one on/off flag.
 */
package com.vivo.email.eventbus;

public class ToggleDrawerMenuEvent extends AbstractMessageEventBuilder {

    /**
     * Starts true, so an event built without setEnabled reports enabled.
     */
    private boolean enabled = true;

    @Override
    public AbstractMessageEventBuilder self() {
        return getThis();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ToggleDrawerMenuEvent setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ToggleDrawerMenuEvent getThis() {
        return this;
    }
}
