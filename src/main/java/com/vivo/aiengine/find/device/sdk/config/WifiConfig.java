package com.vivo.aiengine.find.device.sdk.config;

/** A Wi-Fi network the scan service should report, by SSID pattern. */
public class WifiConfig extends BaseConfig {
    public String SSID_regex;
    public boolean is5G;
}
