/*
 * Hosts the upgrade dialog inside an Activity and tracks the single live instance through static
 * state. onCreate runs realStartActivity, which either turns the launch away or marks the dialog
 * active. On success the instance stores itself in sActivitySelf and gets a DialogUI from the
 * UpgradeDialogManager behind the notify bridge, and lifecycle callbacks are forwarded to that
 * DialogUI. releaseSelf clears the active flag, the static instance and the pending permission
 * listener, but only when the current owner calls it. Static helpers let other code read the live
 * instance, request permissions through it, and set the stop flag before the Activity is created.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.utils.DensityUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUI;
import com.vivo.upgradelibrary.moduleui.dialog.manager.UpgradeDialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 升级弹框Activity, 弹框逻辑封装
 */
public class VivoUpgradeActivityDialog extends Activity {
	private static final String TAG = "VivoUpgradeActivityDialog";
	/**
	 * 启动弹框
	 */
	public static final int DIALOG_START = 0;
	/**
	 * 弹框消失
	 */
	public static final int DIALOG_DISMISS = 1;
	/**
	 * 弹框销毁
	 */
	public static final int DIALOG_DESTROY = 2;
	/**
	 * 恢复弹框
	 */
	public static final int ACTIVITY_RECOVERY = 3;
	/**
	 * 弹框更新进度
	 */
	public static final int DIALOG_UPDATE_PROGRESS = 4;
	/**
	 * 弹框显示
	 */
	public static final int DIALOG_SHOW = 5;
	
	/**
	 * 弹框刷新界面
	 */
	public static final int DIALOG_UPDATE = 6;

	/**
	 * 结束查询标记
	 */
	private static final AtomicBoolean sIsStopQuery = new AtomicBoolean(false);

	/**
	 * 目前弹框的Activity状态
	 */
	private static final AtomicBoolean sActivityIsOk = new AtomicBoolean(false);

	/**
	 * 恢复普通button显示
	 */
	public static final int DIALOG_RESET_BUTTON = 10;

	/**
	 * Boolean extra: when true, the launch finishes and releases any earlier instance, and it does
	 * not consult the stop-query flag.
	 */
	public static final String INTENT_START_ACTIVITY_BACK_FLAG = "intent_start_activity_show_back_flag";

	/**
	 * Set only after realStartActivity accepts a launch, and cleared only by releaseSelf called
	 * with this same instance.
	 */
	protected static VivoUpgradeActivityDialog sActivitySelf;

	/**
	 * Stays null for a rejected launch or when the manager returns no UI, so every forwarding
	 * callback null-checks it.
	 */
	DialogUI iDialogUI;

	/**
	 * 权限请求结果监听器
	 */
	private static volatile PermissionCallback sPermissionResultListener;

	/**
	 * 获取静态的Activity
	 *
	 * @return 未结束的弹框Activity，否则为null
	 */
	public static VivoUpgradeActivityDialog getActivity() {
		// A finishing but not yet destroyed instance is reported as absent, so callers never act
		// on a closing dialog.
		if (sActivitySelf == null || sActivitySelf.isFinishing()) {
			return null;
		}
		return sActivitySelf;
	}

	/**
	 * 获取Activity状态
	 *
	 * @return true:activity是否交互状态
	 */
	public static boolean isActive() {
		return sActivityIsOk.get();
	}

	/**
	 * True between onStart and onStop, meaning the Activity is visible.
	 */
	public boolean mIsForeground;

	private boolean realStartActivity() {
		if (ModuleBridge.getInstance().getConfig() == null) {
			Logger.info(TAG, "onCreate sVivoUpgradeDialogInfo is null");
			return false;
		}

		boolean backFlag = false;
		// Any exception while reading the extra is only logged, and backFlag stays false, so the
		// launch takes the normal path.
		try {
			// 带返回标记启动时，关闭之前的弹框Activity
			Intent intent = getIntent();
			if (intent != null) {
				backFlag = intent.getBooleanExtra(INTENT_START_ACTIVITY_BACK_FLAG, false);
			}
		} catch (Exception e) {
			Logger.warn(TAG, "Exception:" + e, e);
		}

		// This path returns before the stop-query check, so a pending stop request stays set for a
		// later launch.
		if (backFlag) {
			if (sActivitySelf != null) {
				sActivitySelf.finish();
				// releaseSelf compares against sActivitySelf directly, so the old instance is
				// released here even though it is already finishing.
				releaseSelf(sActivitySelf);
				Logger.info(TAG, "former activity is finished");
			}
			setsActivityIsOk(true);
			return true;
		}

		// 已要求结束查询时放弃启动，并重置标记
		if (sIsStopQuery.get()) {
			Logger.info(TAG, "StopQueryOncreate");
			sIsStopQuery.set(false);
			return false;
		}

		setsActivityIsOk(true);
		return true;
	}

	/**
	 * 释放资源
	 *
	 * @param activity
	 *            弹框Activity
	 */
	private void releaseSelf(Activity activity) {
		// The active flag is kept only while another instance owns sActivitySelf, so an old
		// instance being destroyed leaves the newer one active. A launch that onCreate turned away
		// owns nothing and still clears the flag the manager set before starting it.
		VivoUpgradeActivityDialog currentAct = sActivitySelf;
		if (currentAct == null) {
			Logger.info(TAG, "releaseSelf activity is null");
			setsActivityIsOk(false);
			return;
		}
		// Example: new instance B has already replaced A in sActivitySelf, and then A is
		// destroyed; currentAct is B, so A's release returns and B stays active.
		if (currentAct != activity) {
			Logger.info(TAG, "not self, canceled release");
			return;
		}

		Logger.info(TAG, "release self");
		setsActivityIsOk(false);
		sActivitySelf = null;
		sPermissionResultListener = null;
	}

	/**
	 * 获取权限
	 * 
	 * @param permissions
	 *            权限
	 * @param permissionResultListener
	 *            权限结果监听
	 */
	public static void requestStoragePermission(String[] permissions, PermissionCallback permissionResultListener) {
		if (permissionResultListener == null || permissions == null) {
			Logger.info(TAG, "permissionResultListener is null !! or permissions is null");
			return;
		}
		boolean granted;
		// Activity不存在时，默认有权限
		if (getActivity() == null || getActivity().isFinishing()) {
			granted = true;
			permissionResultListener.onResult(granted);
			Logger.info(TAG, "sdk below 23, or activity not exist, abort permission request.");
		} else {
			Logger.info(TAG, "requestStoragePermission.");
			// Held statically until onRequestPermissionsResult delivers it or releaseSelf clears
			// it; a second request before the result replaces the first listener.
			sPermissionResultListener = permissionResultListener;
			// The result handler ignores the request code, so 0 carries no meaning here.
			getActivity().requestPermissions(permissions, 0);
		}
	}

	/**
	 * 记录是否需要结束掉vivo升级弹框的activity初始化流程
	 *
	 * @param isStopQuery
	 */
	public static void setStopQuery(boolean isStopQuery) {
		sIsStopQuery.set(isStopQuery);
	}

	/**
	 * 记录Activity的状态
	 *
	 * @param isOk
	 */
	public static void setsActivityIsOk(boolean isOk) {
		Logger.debug(TAG, "setsActivityIsOk :" + isOk);
		sActivityIsOk.set(isOk);
	}

	// 不支持大显示效果时，设置成当前的dpi值
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The override must be applied here, before resources are first created, to take effect.
		if (!UpgradeModleBuilder.isSupportDisplaySize()) {
			try {
				Configuration overrideConfig = new Configuration();
				int screenNewDensity = DensityUtils.getDensityDpi();
				// -1 from DensityUtils means no density is available, and an unchanged
				// Configuration is then applied.
				if (screenNewDensity != -1 && overrideConfig.densityDpi != screenNewDensity) {
					overrideConfig.densityDpi = screenNewDensity;
				}
				applyOverrideConfiguration(overrideConfig);
			} catch (Exception e) {
				Logger.error("DensityUtils",
						"applyOverrideConfiguration for context " + this + "with exception " + e.getMessage());
			}
		}
	}

	/**
	 * 点击页面任意位置时关闭弹框
	 *
	 * @param ev
	 *            触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every ACTION_UP anywhere finishes the Activity, including taps inside the dialog; the
		// event is still dispatched afterwards so the touched view handles it.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Logger.info(TAG, "click VivoUpgradeActivityDialog");
			innerFinishActivity();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		try {
			// Example: fontScale 1.3 is clamped to 1.0 and pushed into the resources; later calls
			// see 1.0 and skip the update.
			if (!UpgradeModleBuilder.isSupportBigFont() && res != null && res.getConfiguration() != null
					&& res.getConfiguration().fontScale > 1.0f) {
				res.getConfiguration().fontScale = 1.0f;
				res.updateConfiguration(res.getConfiguration(), null);
				Logger.debug(TAG, "not SupportBigFont ");
			}
		} catch (Exception e) {
			Logger.error(TAG, "resource error");
		}
		return res;
	}

	public DialogUI getiDialogUI() {
		return iDialogUI;
	}

	public void innerFinishActivity() {
		// Release runs before finish, so isActive turns false and getActivity returns null at once
		// rather than at onDestroy.
		releaseSelf(this);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.debug(TAG, "onConfigurationChanged");
		// Every configuration change is passed to the UI through onBackPressedHook.
		if (iDialogUI != null) {
			iDialogUI.onBackPressedHook();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 动态取色
		if (UpgradeUtils.isDynamicColorEnabled()) {
			// The overlay is applied before any dialog view is built in this method, so those
			// views pick up the accent colours.
			getTheme().applyStyle(android.R.style.ThemeOverlay_DeviceDefault_Accent_DayNight, true);
		}
		Logger.info(TAG, "onCreate");

		// A rejected launch finishes before sActivitySelf or iDialogUI are set.
		if (!realStartActivity()) {
			finish();
			return;
		}
		// On a back-flag launch the earlier instance has already been finished and released, so
		// this assignment becomes the sole owner.
		sActivitySelf = this;

		// The cast requires the notify bridge to be an UpgradeDialogManager, otherwise
		// ClassCastException is thrown.
		iDialogUI = ((UpgradeDialogManager) ModuleBridge.getInstance().getNotifyBridge()).createDialogUI();
		if (iDialogUI != null) {
			iDialogUI.initDialog();
			iDialogUI.updateDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the Activity is destroyed and released.
		if (iDialogUI != null) {
			iDialogUI.dismissDialog();
		}

		super.onDestroy();
		releaseSelf(this);
		if (iDialogUI != null) {
			// onDestroyView receives the current stop-query value, so the UI can tell a
			// stop-requested close from an ordinary one.
			iDialogUI.onDestroyView(sIsStopQuery.get());
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);

		// The callback is optional; with none registered, the change is only logged.
		OnActivityMultiWindowChangedCallback callback = ModuleBridge.getInstance().getMultiWindowCallback();
		if (callback != null) {
			Logger.debug(TAG, "callback from upgrade:onActivityMultiWindowChanged");
			callback.onActivityMultiWindowChanged(this, isInMultiWindowMode);
		}
		Logger.info(TAG, "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT);
	}

	/**
	 * 权限申请回调
	 * 
	 * @param requestCode
	 *            请求码
	 * @param permissions
	 *            权限
	 * @param grantResults
	 *            授权信息
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (permissions == null) {
			return;
		}
		// Starts true and turns false on any denial. Example: two permissions with one denied
		// gives false; an empty array gives true.
		boolean granted = true;
		for (int i = 0; i < permissions.length; i++) {
			Logger.info(TAG, "permission" + permissions[i] + ((grantResults[i] == PackageManager.PERMISSION_GRANTED)
					? "granted" : "denied"));
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		// The listener is used once and then cleared, so a repeated result does not call it again.
		if (sPermissionResultListener != null) {
			sPermissionResultListener.onResult(granted);
			sPermissionResultListener = null;
		}
	}

	@Override
	protected void onResume() {
		Logger.info(TAG, "onResume sActivityIsOk：" + isActive());
		super.onResume();
		if (iDialogUI != null) {
			iDialogUI.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.info(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		if (iDialogUI != null) {
			// Runs after super so the UI can record its state alongside the Activity's.
			iDialogUI.saveDialogState();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsForeground = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Logger.info(TAG, "onUserLeaveHint");
		if (iDialogUI != null) {
			// Home or a task switch is passed to the UI as a home click.
			iDialogUI.clickHome();
		}
	}

	public void updateDialog() {
		if (iDialogUI != null) {
			iDialogUI.updateDialog();
		}
	}

}
