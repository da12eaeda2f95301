/*
 * Compile-time constants that describe this build: debug flag, package names, build type and
 * target, version code and name, build time, source branch and commit, and one more package name.
 */
package com.vivo.handoff.appsdk.buildinfo;

public final class BuildInfo {
    /**
     * Because this is a compile-time false constant, javac drops any code branch guarded by DEBUG.
     */
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.vivo.handoffappsdk";

    /**
     * 已废弃，请使用{@link #PACKAGE_NAME}
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.vivo.handoffappsdk";

    public static final String BUILD_TYPE = "release";

    public static final String BUILD_TARGET = "buildApp";

    public static final int VERSION_CODE = 1110;

    public static final String VERSION_NAME = "1.2.3.1";

    public static final String BUILD_TIME = "202401311714";

    public static final String BRANCH = "temp_multidevice_handleoff_1.1.2.0";

    public static final String COMMIT_HASH = "49a04415a347898f2e03405de8e0b9216887c0fb";

    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";
}
