/*
 * Each state carries a fixed number, 0 to 2, readable from the public field or from getState.
 */
package com.vivo.vsync.sdk.device;

/** Link state of a device. */
public enum ConnState {
    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2);

    public final int state;

    ConnState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
