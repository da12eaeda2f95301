/*
 * Event carrying an integer position, printed by toString together with the base fields.
 */
package com.vivo.email.eventbus;

public class NaviPageChangedEvent extends AbstractMessageEventBuilder {

    /**
     * Defaults to 0, so an event built without setPosition cannot be told apart from one set to 0.
     */
    int position;

    @Override
    public AbstractMessageEventBuilder self() { return getThis(); }

    public int getPosition() {
        return position;
    }

    public NaviPageChangedEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    public String toString() {
        return "NaviPageChangedEvent " + super.toString() + "\ndata [ position: " + position + " ]";
    }

    public NaviPageChangedEvent getThis() {
        return this;
    }
}
