/*
 * Holds the fields every scan or advertise configuration carries, as public mutable fields. The
 * six-argument constructor sets the first six and leaves game_mode, priority and custom_data at
 * Java defaults (false, 0, null).
 */
package com.vivo.aiengine.find.device.sdk.config;

/** What every scan or advertise configuration tells the scan service. */
public class BaseConfig {
    public boolean screen_off_enable;
    public boolean include_connected;
    public String pkg;
    public boolean keyguardScan;
    public int min_rssi;
    public long ignore_time;
    public boolean game_mode;
    public int priority;
    public String custom_data;

    /**
     * All fields stay at their defaults until the caller sets them.
     */
    public BaseConfig() {
    }

    public BaseConfig(boolean screenOffEnable, boolean includeConnected, String pkg, boolean keyguardScan, int minRssi,
            long ignoreTime) {
        this.screen_off_enable = screenOffEnable;
        this.include_connected = includeConnected;
        this.pkg = pkg;
        this.keyguardScan = keyguardScan;
        this.min_rssi = minRssi;
        this.ignore_time = ignoreTime;
    }
}
