/*
 * Holds fixed compile-time build constants for the SDK: debug flag, package name, build type and
 * flavor, and version code and name.
 */
package com.vivo.connect.sdk.client;

public final class SdkBuildInfo {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.vivo.connect";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.vivo.connect";

    public static final String BUILD_TYPE = "release";

    public static final String BUILD_FLAVOR = "sdk";

    public static final int VERSION_CODE = 1052;

    public static final String VERSION_NAME = "1.0.5.2";

    public static final String BUILD_TIME = "2022-12-29 20:16";

}
