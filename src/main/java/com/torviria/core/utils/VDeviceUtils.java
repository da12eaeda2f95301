/*
 * Device queries: the device type comes from a reflective static call whose result is cached in
 * one field, the brand from Build.BRAND, and screen sizes from the default Display of the
 * context's WindowManager. The activity checks first confirm through VViewUtils that the activity
 * is alive and return false otherwise.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Class note: 和设备相关的工具类
 */
public class VDeviceUtils {
	/**
	 * Holds the reported device type after the first query, or "unknown" when the reflective call
	 * returned null; in that case every later type check returns false without calling again.
	 */
	private static String cachedDeviceType;

	/**
	 * The query runs only while the cache is blank; after that each check is a string comparison
	 * with the cached type.
	 */
	private static boolean isDeviceType(String deviceType) {
		if (VStringUtils.isSameString(cachedDeviceType, "unknown")) {
			return false;
		}
		if(VStringUtils.isBlank(cachedDeviceType)){
			Object object = VReflectionUtils.invokeStaticMethod("android.util.FtDeviceInfo", "getDeviceType", new Class[]{}, new Object[]{});
			cachedDeviceType = object == null ? "unknown" : String.valueOf(object);
		}
		return VStringUtils.isSameString(deviceType, cachedDeviceType);
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取view在window中的位置
	 */
	public static void getLocationInWindow(View view, int[] location) {
		if (view == null ){
			return;
		}
		view.getLocationInWindow(location);
	}

	/**
	 * 获取屏幕尺寸高度（如果app非全屏，获取的值为app可用的屏幕尺寸）
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * 获取手机屏幕真正尺寸高度
	 */
	public static int getRealScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
		return realDisplayMetrics.heightPixels;
	}

	/**
	 * 获取屏幕尺寸宽度（如果app非全屏，获取的值为app可用的屏幕尺寸）
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	public static boolean isFlip() {
		return isDeviceType("flip");
	}

	public static boolean isFoldable() {
		return isDeviceType("foldable");
	}

	public static boolean isTablet() {
		return isDeviceType("tablet");
	}

	/**
	 * Build.BRAND is lower-cased before the comparison, so either of the two brand names matches
	 * in any casing.
	 */
	public static boolean isVivoPhone() {
		String vivoBrand = "vivo";
		String ivooBrand = "iqoo";
		String brand = getBrand().toLowerCase();
		return vivoBrand.equals(brand) || ivooBrand.equals(brand);
	}

	/**
	 * Also true when the device type is unknown, because all three checks then return false.
	 */
	public static boolean isNormalPhone() {
		return !isTablet() && !isFoldable() && !isFlip();
	}

	public static boolean isOnExternalScreen(Context context) {
		// Devices that are not flip return false without querying the WindowManager.
		if (!VDeviceUtils.isFlip()) {
			return false;
		}

		// flip机型外屏的displayId为1
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getDisplayId() == Display.DEFAULT_DISPLAY + 1;
	}

	/**
	 * 不建议在onConfigurationChanged方法里调用此方法
	 * 目前是在onPause、onResume方法调用
	 */
	public static boolean isMultiLandscape(Activity activity) {
		if (!isActivityAvailable(activity)) {
			return false;
		}
		Configuration configuration = activity.getResources().getConfiguration();
		// Looks for the marker in the Configuration's string form rather than in any field.
		if (("" + configuration).contains("multi-landscape")) {
			return true;
		}
		return false;
	}

	/**
	 * 不建议在onConfigurationChanged方法里调用此方法
	 * 目前是在onPause、onResume方法调用
	 */
	public static boolean isInMultiWindow(Activity activity) {
		if (!isActivityAvailable(activity)) {
			return false;
		}
		// Activity.isInMultiWindowMode needs API level 24 or later.
		return activity.isInMultiWindowMode();
	}

	/**
	 * 判断activity是否可用
	 */
	public static boolean isActivityAvailable(final Activity activity) {
		return VViewUtils.isActivityAlive(activity);
	}

	// The older names the widgets call.
	public static boolean isPad() {
		return isTablet();
	}

	/** A device that is not vivo's own, where the widgets keep to plain Android behaviour. */
	public static boolean isCompatDevice() {
		return !isVivoPhone();
	}

	public static boolean isSupportRomVersion() {
		return VRomVersionUtils.isSupportedRomVersion(VRomVersionUtils.getRomVersion());
	}
}
