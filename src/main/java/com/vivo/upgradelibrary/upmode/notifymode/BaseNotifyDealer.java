/*
 * Base class for notification upgrade dealers. It reads the progress gap from UpgradeModleBuilder
 * once, when constructed, and returns it through getNotifyProgressGap. Static helpers look up the
 * app label and make a declared method callable by reflection. It also formats "downloaded/total"
 * progress text when the device supports showing sizes.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.lang.reflect.Method;

/**
 * 通知、通知弹框升级模式类
 */
public abstract class BaseNotifyDealer implements NotifyDealer {
    private static final String TAG = "BaseNotifyDealer";
    private static final String ROM_SUBFIX = "rom_";
    /**
     * Copied when the object is built, so later builder changes do not reach existing dealers.
     */
    protected int mNotifyProgressGap;
    public BaseNotifyDealer() {
    	this.mNotifyProgressGap = UpgradeModleBuilder.getsNotifyProgressGap();
    }

    /**
	 * 获取应用名称
	 *
	 * @param context
	 *            Context
	 * @return 应用名称
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			// Flags 0 requests the basic ApplicationInfo with no extra data.
			applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * 通过反射获取类的方法
	 *
	 * @param cls
	 *            类
	 * @param methodName
	 *            方法名
	 * @param parameterTypes
	 *            参数类型
	 * @return Method
	 * @throws NoSuchMethodException
	 */
	public static Method getObjectMethod(Class<?> cls,
										 String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
		// getDeclaredMethod finds only methods declared on cls itself, not inherited ones;
		// setAccessible lets private methods be invoked.
		Method method = cls.getDeclaredMethod(methodName, parameterTypes);
		method.setAccessible(true);
		return method;
	}

    @Override
    public int getNotifyProgressGap() {
        return mNotifyProgressGap;
    }

    /**
     * 创建升级通知的进度文案："已下载大小/总大小"
     *
     * @param progress  进度
     * @param totalSize 总大小
     * @return 进度文案，不支持时为空字符串
     */
    protected String getCreateUpdateNotificationProgress(int progress, long totalSize) {

        String notificationProgress = "";

        // When sizes are unsupported, the method returns the empty string unchanged.
        if (DeviceUtils.isProgressSizeSupported()) {

            //已下载大小
            String curPage = UpgradeUtils.formatFileSize(progress * totalSize / 100);

            //总大小
            String total = UpgradeUtils.formatFileSize(totalSize);

            notificationProgress = curPage + "/" + total;
        }
        return notificationProgress;
    }
}
