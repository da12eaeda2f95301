/*
 * Receives discovery and connection callbacks from the device-finding SDK and passes them on
 * through the app. A found service first runs every registered launch callback, then goes to the
 * BLE manager, then is checked for the WLAN service. Connection callbacks go to the device
 * manager, while Wi-Fi and BLE device callbacks are only logged. The BLE manager is initialized in
 * the constructor, so it is ready before any callback arrives.
 */
package com.vivo.handoff.connectbase.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.BleManager;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceManager;
import com.vivo.handoff.connectbase.launch.ConnectBaseLaunchManager;
import com.vivo.handoff.connectbase.wlan.InitGuard;
import com.vivo.handoff.util.ObjectUtils;

/**
 * 发现设备监听
 */
public class DefaultScanResultListener extends FoundDeviceApi.ScanResultListener {
    private static final String TAG = "ScanResultListener";

    /**
     * Application context, which every callback passes on to the launch manager and the BLE
     * manager.
     */
    private final Context mContext;

    /**
     * Initializes the BLE manager before any callback, because onFoundService casts and uses its
     * instance.
     */
    public DefaultScanResultListener(Context context) {
        mContext = context.getApplicationContext();
        BleManager.init(mContext);
    }

    private void debug(String format, Object... argv) {
        L.debug(TAG, String.format(format, argv));
    }

    private void info(String format, Object... argv) {
        L.info(TAG, String.format(format, argv));
    }

    @Override
    public void onFoundService(ScanInfo scanInfo) {
        super.onFoundService(scanInfo);
        // Runs on every found service, so each registered launch callback fires once per discovery
        // event, not just once overall.
        ConnectBaseLaunchManager.getInstance().onLaunch(mContext);

        debug("onFoundService scanInfo.dd:%s deviceName:%s", scanInfo.getDeviceId(), scanInfo.getDeviceName());

        // bleManager
        BleManager bleManager = (BleManager) BleManager.getInstance();
        bleManager.receiveFoundService(scanInfo, mContext);

        // wlan
        tryOnWlanFound(scanInfo);
    }

    /**
     * Acts only on results whose service id is the WLAN handoff service and that carry a non-empty
     * remote IP; for example, a result with an empty remote IP is just logged as failed. An
     * exception raised here is caught and printed, so it does not reach the SDK callback.
     */
    private void tryOnWlanFound(ScanInfo scanInfo) {
        if (scanInfo != null) {
            try {
                if (TextUtils.equals(scanInfo.getServiceId(), "com.vivo.handoff.SERVICE_WLAN")
                        && !TextUtils.isEmpty(scanInfo.getRemoteIp())) {
                    debug("tryOnWlanFound success; serviceId:%s remoteIp:%s",
                            scanInfo.getServiceId(),
                            ObjectUtils.judgeCurrentObject(scanInfo.getRemoteIp())
                    );
                    InitGuard.ensureInitialized();
                    throw null;
                } else {
                    debug("tryOnWlanFound failed; serviceId:%s remoteIp:%s",
                            scanInfo.getServiceId(),
                            ObjectUtils.judgeCurrentObject(scanInfo.getRemoteIp())
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            debug("tryOnWlanFound failed; scanInfo is null");
        }
    }

    @Override
    public void onFoundWifiDevice(android.net.wifi.ScanResult smartDevice, String deviceJSonString) {
        super.onFoundWifiDevice(smartDevice, deviceJSonString);
        info("onFoundWifiDevice scanResult:%s configJson:%s", smartDevice, deviceJSonString);
    }

    @Override
    public void onFoundBleDevice(BluetoothDevice device, ScanResult scanResult, String scanResponseData) {
        super.onFoundBleDevice(device, scanResult, scanResponseData);
        info("onFoundBleDevice scanResult:%s ", scanResult);
    }

    @Override
    public void onBleDeviceUpdate(BluetoothDevice device, ScanResult scanResult, String scanResponseData) {
        super.onBleDeviceUpdate(device, scanResult, scanResponseData);
        info("onBleDeviceUpdate scanResult:%s ", scanResult);
    }

    @Override
    public void onConnectionInitiated(String deviceId, ConnectionInfo connectionInfo) {
        super.onConnectionInitiated(deviceId, connectionInfo);
        debug("onConnectionInitiated dd:%s connectionInfo:%s", deviceId, connectionInfo);

        // Connection events seen during scanning are passed on unchanged to the device manager
        // singleton after logging.
        ConnectBaseDeviceManager.getInstance()
                .onObservedBleConnectionInitiated(deviceId, connectionInfo);
    }

    @Override
    public void onConnectionResult(String deviceId, ConnectionResult connectionResult) {
        super.onConnectionResult(deviceId, connectionResult);
        debug("onConnectionResult dd:%s result:%s", deviceId, connectionResult);

        ConnectBaseDeviceManager.getInstance().onObservedBleConnectionResult(deviceId, connectionResult);
    }
}
