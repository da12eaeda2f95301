package com.evmerel.account.base.utils;

/** Whether the device's region is outside the mainland, as AccountUtils last found it. */
public class RegionConfig {
    public static volatile boolean overseas;
}
