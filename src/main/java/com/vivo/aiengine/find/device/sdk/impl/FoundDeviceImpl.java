/*
 * Implements FoundDeviceApi by handing the app's scan-result listener to ScanResultStub. It keeps
 * the last listener handed over, so each change passes both the old and the new one.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connect.sdk.scan.ScanResultStub;

/**
 * 智能发现SDK
 */
public class FoundDeviceImpl extends FoundDeviceApi {

    private FoundDeviceApi.ScanResultListener mListener;

    public FoundDeviceImpl(Context context) {
        super();
    }

    @Override
    public void setResultListener(FoundDeviceApi.ScanResultListener paramScanResultListener) {
        LogUtil.d("FoundDeviceImpl", "setResultListener = " + paramScanResultListener);
        // Setting the same listener again does nothing; after a swap, mListener holds the new one
        // for the next replacement.
        if (mListener != paramScanResultListener) {
            ScanResultStub.replaceListener(mListener, paramScanResultListener);
            mListener = paramScanResultListener;
        }
    }

}
