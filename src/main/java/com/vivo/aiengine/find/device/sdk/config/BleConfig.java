package com.vivo.aiengine.find.device.sdk.config;

/** A BLE advertisement the scan service should report: by service uuid, or by manufacturer id and data. */
public class BleConfig extends BaseConfig {
    public String uuid;
    public String manufacturerID;
    public String manufacturerData;
    public byte[] manufacturerDataArg;
    public byte[] manufacturerMaskArg;
    public String name_regex;
    public String mac;
}
