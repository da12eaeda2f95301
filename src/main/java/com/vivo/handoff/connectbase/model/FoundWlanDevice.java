/*
 * Holds a found WLAN device's key and device id, with equality and hashing on key alone, so
 * devices sharing a key collapse to one entry in hash sets.
 */
package com.vivo.handoff.connectbase.model;

import java.util.Objects;

public final class FoundWlanDevice {
    public String key;
    public String deviceId;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && FoundWlanDevice.class == obj.getClass()) {
            final FoundWlanDevice that = (FoundWlanDevice) obj;
            return Objects.equals(key, that.key);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(key);
    }
}
