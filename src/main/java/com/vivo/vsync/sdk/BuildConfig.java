package com.vivo.vsync.sdk;

public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static String LIBRARY_PACKAGE_NAME = "com.vivo.vsync.sdk";
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "buildApp";
	public final static String sdk_name = "VSync-Business";
	public final static String VERSION_NAME = "1.2.3.1";
	public final static int VERSION_CODE = 1110;
	public final static String COMMIT_ID = "49a04415a";
	public final static String BUILD_FINGER_PRINT = "os:windows 10 hostname:build-host.example buildDate:2024_01_31_17_14_32";
	public final static String BUILD_TIME = "2024-01-31 17:14";
	@Deprecated
	public final static String APPLICATION_ID = "com.vivo.vsync.sdk";
}
