/*
 * Callback run with the application context when the connect base launches.
 */
package com.vivo.handoff.connectbase.launch;

import android.content.Context;

public interface IConnectBaseLaunch {
    void onLaunch(Context context);
}
