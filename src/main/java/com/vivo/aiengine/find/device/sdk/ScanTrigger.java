package com.vivo.aiengine.find.device.sdk;

import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.IResult;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;

import java.util.List;

/** Asks the phone's scan service to scan now (for at most timeout ms) and which devices to report. */
public abstract class ScanTrigger {
    public abstract void triggerBleScan(long timeout);

    public abstract void triggerWifiScan(long timeout);

    public abstract void triggerBleAndWifiScan(long timeout);

    public abstract void quitScan();

    public abstract void addBleScanConfig(List<BleConfig> configs, IResult callback);

    public abstract void addWifiScanConfig(List<WifiConfig> configs, IResult callback);

    public abstract void removeBleScanConfig(IResult callback);

    public abstract void removeWifiScanConfig(IResult callback);
}
