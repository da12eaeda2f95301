/*
 * ResultReceiver base built with no Handler, so onReceiveResult runs on an arbitrary thread, and
 * its override only defers to the parent.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class FaceVerifyResultReceiver extends ResultReceiver {

    protected FaceVerifyResultReceiver() {
        super((Handler) null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
    }
}
