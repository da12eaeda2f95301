/*
 * Sets up the device-finding SDK once per process: it creates the API, registers the supplied
 * launch callbacks with the launch manager and, on tablets only, attaches the scan result
 * listener. The API handle is static, so only the first registerListener call across all instances
 * does anything, and the launches and listeners of later instances are ignored.
 */
package com.vivo.handoff.connectbase.scan;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.core.SystemProperties;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.launch.ConnectBaseLaunchManager;
import com.vivo.handoff.connectbase.launch.IConnectBaseLaunch;

import java.util.List;

/**
 * 扫描辅助类
 */
public final class ScanResultHelper {
    private final String TAG = "ScanResultHelper";

    private final Context mContext;

    private final FoundDeviceApi.ScanResultListener mScanResultListener;
    private final List<IConnectBaseLaunch> mIConnectBaseLaunches;
    /**
     * Shared across instances and set only once; it also serves as the already-registered flag.
     */
    private static FoundDeviceApi sFoundDeviceApi;

    public ScanResultHelper(Context context) {
        this(context, null);
    }

    public ScanResultHelper(Context context,
                            List<IConnectBaseLaunch> initLaunches) {
        this(context, new DefaultScanResultListener(context), initLaunches);
    }

    public ScanResultHelper(Context context,
                            FoundDeviceApi.ScanResultListener scanResultListener,
                            List<IConnectBaseLaunch> initLaunches) {
        mContext = context.getApplicationContext();
        mScanResultListener = scanResultListener;
        // May be null, as with the single-argument constructor; initLaunch then adds nothing.
        mIConnectBaseLaunches = initLaunches;
    }

    private void debug(String format, Object... argv) {
        L.debug(TAG, String.format(format, argv));
    }

    private void initLaunch() {
        if (mIConnectBaseLaunches != null) {
            for (IConnectBaseLaunch launch : mIConnectBaseLaunches) {
                ConnectBaseLaunchManager.getInstance().addLaunch(launch);
            }
        }
    }

    public void registerListener() {
        if (sFoundDeviceApi == null) {
            debug("%s registerListener--->", TAG);

            sFoundDeviceApi = FoundDeviceApi.create(mContext);

            // 初始启动
            initLaunch();

            //注册 监听
            if (SystemProperties.isPad) {
                debug("%s mScanResultListener %s is invoking --->", TAG, "Pad");
                sFoundDeviceApi.setResultListener(mScanResultListener);
            } else {
                debug("%s mScanResultListener %s not is invoking --->", TAG, "Phone");
            }
        }
    }

}
