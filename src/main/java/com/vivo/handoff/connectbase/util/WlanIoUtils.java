/*
 * Closes a WLAN I/O control if it is non-null, printing rather than rethrowing any IOException
 * from close.
 */
package com.vivo.handoff.connectbase.util;

import com.vivo.handoff.connectbase.connect.device.io.IWlanIoControl;

import java.io.IOException;

public final class WlanIoUtils {
    public static void closeQuietly(IWlanIoControl IWlanIoControl) {
        try {
            if (IWlanIoControl != null) {
                IWlanIoControl.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
