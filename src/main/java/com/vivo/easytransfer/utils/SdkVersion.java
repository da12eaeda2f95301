/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.vivo.easytransfer.utils;

public final class SdkVersion {
    public static final String sdkVersion = "1.2.3.1";
}
