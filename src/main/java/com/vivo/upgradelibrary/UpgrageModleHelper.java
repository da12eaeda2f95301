/*
 * Acts as the single facade a host app uses to set up and drive the upgrade library. initialize
 * wires concrete implementations into the ModuleBridge singleton once: the dialog manager,
 * notifications, reporter, parser classes and a map from upgrade level to handler class. It is
 * guarded by UpgradeSettings' selected index, which is set only after all wiring is done. Most
 * other instance methods then forward to ModuleBridge, its DialogBridge, AppRequestManager or the
 * download and install managers, and several of them do nothing or return false when no
 * DialogBridge is registered. Static helpers recover or inspect dialog state through
 * DialogControl. reportUpgradeResult, hooked to the reporter's first-launch callback, compares
 * stored version codes with the installed one to report a finished upgrade. Configuration switches
 * live in UpgradeModleBuilder and are reached through getBuilder.
 */
package com.vivo.upgradelibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.pref.PreferenceHelper;
import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogLauncher;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.common.DialogControl;
import com.vivo.upgradelibrary.moduleui.dialog.manager.DialogStrings;
import com.vivo.upgradelibrary.moduleui.dialog.manager.UpgradeDialogManager;
import com.vivo.upgradelibrary.moduleui.notification.UpgradeNotification;
import com.vivo.upgradelibrary.moduleui.toast.ToastManager;
import com.vivo.upgradelibrary.moduleui.view.UpgradeViewProvider;
import com.vivo.upgradelibrary.normal.NormalAppUpdateInfo;
import com.vivo.upgradelibrary.normal.NormalBridge;
import com.vivo.upgradelibrary.normal.NormalInstallHandler;
import com.vivo.upgradelibrary.normal.NormalUpgradeRegistrar;
import com.vivo.upgradelibrary.normal.lifecycle.AppActivityCallbacks;
import com.vivo.upgradelibrary.normal.parser.UpdateParser;
import com.vivo.upgradelibrary.normal.report.NormalReporter;
import com.vivo.upgradelibrary.normal.upgrademode.ForceUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SilentInternalUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.silent.download.SilentDownloadManager;
import com.vivo.upgradelibrary.normal.upgrademode.silent.SilentInstallManager;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndExitUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndNotifyUpgrade;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class UpgrageModleHelper {
    private static final String TAG = "UpgrageModleHelper";
    /**
     * The flag constants are distinct single bits, so they can be combined with bitwise OR into
     * one flags value.
     */
    public static final int FLAG_DIALOG_BACKGROUND_COLOR_WHITE = 0x00000200; // 弹窗背景白底
    public static final int FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL = 0x00000008; // 忽略模式制定的弹窗模式
    public static final int FLAG_CHECK_BY_USER = 0x04000000;               // 检查更新查看状态变更为手动查看
    public static final int FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN = 0x02000000;// 下载弹窗添加后台下载按钮
    public static final int FLAG_SUPPORT_PATCH_UPDATE = 0x00000002;
    public static boolean sInstalling = false;//安装状态
    public static boolean sIsSupportPatch = false;//补丁升级可用 (BspatchApk loaded its native library)

    /**
     * Taken from FlagsManager when this class is initialized, not defined here.
     */
    public static final int DEFAULT_FLAG = FlagsManager.defaultFlags;//任意模式默认调用

    /**
     * Level codes compared against UpgradeInfo.getUpgradeLevel. initialize registers handler
     * classes only for levels 1, 2, 3, 7 and, outside overseas builds, 9; the other levels get no
     * entry in that map.
     */
    public static final int LEVEL_NONE = -1;  //没有升级
    public static final int LEVEL_NORMAL_UPGRADE = 1;  //普通升级
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE = 2;   //静默下载，通知栏通知
    public static final int LEVEL_FORCE_UPGRADE = 3;  //强制升级
    public static final int LEVEL_HAND_UPGRADE = 5;   //手动检查升级
    public static final int LEVEL_WIFI_FORCE_UPGRADE = 6;  //wifi下强制升级
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE = 7; //静默下载退出应用时静默升级
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE = 8; //静默下载后静默升级但不退应用
    public static final int LEVEL_SILENT_UPGRADE_IN_INTERNAL = 9; //内部SDK封装后静默升级



    /**
     * The JVM initializes the holder class on the first getInstance call, so the single instance
     * is created lazily, exactly once, without explicit locking.
     */
    private static final class InstanceHolder {
        private static UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    }

    private UpgrageModleHelper() {
    }


    public static UpgrageModleHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private UpgradeModleBuilder.Builder builder = null;

    /**
     * Lazy creation is unsynchronized, so two threads could each build a Builder. Builder has no
     * state of its own, so either one writes the same static fields.
     */
    public UpgradeModleBuilder.Builder getBuilder() {
        if(builder == null) {
            builder = new UpgradeModleBuilder.Builder();
        }
        return builder;
    }

    public void showDialog(){
        // getNotifyBridge returns whatever DialogBridge initialize registered; when there is none,
        // the call returns without doing anything, as hideDialog, removeDialog and
        // destroyDialogActivity also do.
        DialogBridge dialogBridge = ModuleBridge.getInstance().getNotifyBridge();
        if(dialogBridge == null) {
            return;
        }
        dialogBridge.showDialog();
    }

    /**
     * Description:隐藏弹窗
     */
    public void hideDialog() {
        DialogBridge dialogBridge = ModuleBridge.getInstance().getNotifyBridge();
        if(dialogBridge == null) {
            return;
        }
        dialogBridge.dismissDialog();
    }


    /**
     * Description:清除弹窗显示
     */
    public void removeDialog() {
        DialogBridge dialogBridge = ModuleBridge.getInstance().getNotifyBridge();
        if(dialogBridge == null) {
            return;
        }
        dialogBridge.removeDialog();
    }

    /**
     * 注册静默安装回调
     *
     * @param callback
     */
    public void registerBackInstaller(InstallOptimal callback) {
        ModuleBridge.getInstance().setInstallOptimal(callback);
    }

    /**
     * 停掉通知下载
     */
    public void tryStopDownload() {
        DownloadManager.getInstance().cancelAll();
    }

    /**
     * 获取后台静默安装接口
     * @return
     */
    public InstallOptimal getInstallOptimal() {
        return ModuleBridge.getInstance().getInstallOptimal();
    }

    /**
     * 触发静默安装
     */
    public void triggerSInstall() {
        ModuleBridge.getInstance().triggerSilentInstall();
    }

    /**
     * 强制取消下载安装通知弹窗
     */
    public void forceCancelNotification(Context context) {
        INotification manage = ModuleBridge.getInstance().getNotification();
        if(manage!=null){
            manage.forceCancel(context);
        }
    }

    /**
     * 是否是强制弹窗
     * @return
     */
    public boolean isForceMode() {
        // Returns true only for level 3. A Wi-Fi force upgrade (level 6) returns false here, and
        // so does the case where no UpgradeInfo is available.
        UpgradeInfo upgradeInfo = ModuleBridge.getInstance().getUpgradeManager();
        if(upgradeInfo == null){
            return false;
        }
        int level = upgradeInfo.getUpgradeLevel();
        if(level == LEVEL_FORCE_UPGRADE) {
            return true;
        }
        return false;
    }

    /**
     * 弹窗是否展示
     * @return
     */
    public boolean isDialogActivityShowing() {
        DialogBridge dialogBridge = ModuleBridge.getInstance().getNotifyBridge();
        if(dialogBridge == null) {
            return false;
        }
        return dialogBridge.isDialogActive();
    }

    /**
     * 主界面销毁清理
     */
    public void onMainActivityDestroy() {
        Logger.debug(TAG, "onMainActivityDestroy");
        SilentInstallManager.getInstance().release();
    }

    /**
     * 销毁全新任务中的升级弹窗
     */
    public void destroyDialogActivity() {
        DialogBridge dialogBridge = ModuleBridge.getInstance().getNotifyBridge();
        if(dialogBridge == null) {
            return;
        }
        dialogBridge.destroyDialog();
    }

    /**
     * 设置通知处理
     */
    public void setNotifyDealer(NotifyDealer dealer) {
        ModuleBridge.getInstance().dispatchDealer(dealer);
    }

    /**
     * 恢复升级弹窗下载进度
     * @param info 升级信息
     */
    public void doDownloadProgress(AppUpdateInfo info) {
        // The three shorter overloads all pass null for the callback they lack and reach the
        // three-argument form, which always passes false as the launcher's last argument.
        doDownloadProgress(info, null,null);
    }


    /**
     * 恢复升级弹窗下载进度
     * @param info 升级信息
     * @param callback 退出安装回调
     */
    public void doDownloadProgress(AppUpdateInfo info, OnExitApplicationCallback callback) {
        doDownloadProgress(info, callback,null);
    }

    /**
     * 恢复升级弹窗下载进度
     * @param info 升级信息
     * @param listener 升级界面监听
     */
    public void doDownloadProgress(AppUpdateInfo info, OnUpgradeButtonOnClickListener listener) {
        doDownloadProgress(info, null,listener);
    }

    /**
     * 恢复升级弹窗下载进度
     * @param info   升级信息
     * @param callback  退出安装回调
     * @param onUpgradeButtonOnClickListener  升级界面监听
     */
    public void doDownloadProgress(AppUpdateInfo info, OnExitApplicationCallback callback, OnUpgradeButtonOnClickListener onUpgradeButtonOnClickListener) {
        UpgradeDialogLauncher.getInstance().showDownloadProgress(info, callback, onUpgradeButtonOnClickListener, false);
    }

    /**
     * setmToastListener ToastListeners
     *
     * @param:ToastListener Toast弹窗显示
     */
    public void setmToastListener(ToastListener toastListener) {
        ToastManager.setToastListener(toastListener);
    }

    /**
     * 退到后台弹窗改成静默下载界面
     *
     * @param:AppBackGroundState
     */
    public void setAppBackGroundState(AppBackGroundState backGroundState) {
        ModuleBridge.getInstance().getActivityCallbacks().setAppBackGroundState(backGroundState);
    }

    /**
     * 国家码
     *
     * @param:iCountryCode
     */
    public void setCountryCode(ICountryCode iCountryCode) {
        ModuleBridge.getInstance().setCountryCode(iCountryCode);
    }

    /**
     * 自定义升级查询
     * <p>
     * configure:查询配置
     * onUpgradeQueryListener 监听
     * exitApplicationCallback 退出安装回调
     */

    public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener onUpgradeQueryListener, OnExitApplicationCallback exitApplicationCallback) {
        // Passes false as the second argument, so this is the query-only path; results come back
        // through onUpgradeQueryListener.
        AppRequestManager.getInstance().doQuery(configure,false, onUpgradeQueryListener, exitApplicationCallback);
    }

    //取消更新查询
    public void doStopQuery() {
        // The stop flag is set on the dialog bridge before the pending request is cancelled.
        ModuleBridge.getInstance().getNotifyBridge().setStopQuery(true);
        AppRequestManager.getInstance().cancel();
    }

    /**
     * 自定义升级更新，直接更新
     * configure:查询配置
     * exitApplicationCallback 退出安装回调
     */
    public void doUpdateProgress(UpgradeConfigure configure,OnExitApplicationCallback exitApplicationCallback ) {
        // Same request as doQueryProgress, but it passes true and no query listener, so the caller
        // gets no query-result callback.
        AppRequestManager.getInstance().doQuery(configure,true, null, exitApplicationCallback);
    }

    //安装弹窗监听
    public void setOnInstallCallback(OnInstallCallback onInstallCallback) {
        ModuleBridge.getInstance().setInstallCallback(onInstallCallback);
    }

    //安装弹窗监听
    public OnInstallCallback getOnInstallCallback() {
        return ModuleBridge.getInstance().getInstallCallback();
    }
    //设置升级过程中升级状态回调
    public void setUpgradeStateCallBack(UpgradeStateCallBack UpgradeStateCallBack) {
        ModuleBridge.getInstance().setUpgradeStateCallback(UpgradeStateCallBack);
    }

    public void setOnActivityMultiWindowChangedCallback(OnActivityMultiWindowChangedCallback callback) {
        ModuleBridge.getInstance().setMultiWindowCallback(callback);
    }

    // 保留的接口，无操作
    public void doClearWork() {
    }

    /**
     * 恢复升级弹窗
     * return 是否已恢复
     */
    public static boolean tryToRecoveryUpgrade() {
        // The returned instance is thrown away; the call exists only for whatever setup
        // DialogControl.getInstance does before the static recoverUpgrade runs.
        DialogControl.getInstance();
        return DialogControl.recoverUpgrade();
    }

    /**
     * 保存升级状态
     * return 是否显示升级界面
     */
    public static boolean tryToSaveUpgradeState() {
        DialogControl.getInstance();
        Logger.info("UIModuleManager","tryToSaveUpgradeStateVivoUpgradeActivityDialog.isActive()>>" + getInstance().isDialogActivityShowing());
        // The result comes entirely from isDialogActivityShowing, so it is false whenever no
        // DialogBridge is registered.
        if(getInstance().isDialogActivityShowing()){
            return true;
        }
        return false;
    }

    /**
     * 强制升级模式下恢复升级弹窗
     * return 恢复了升级操作
     */
    public static boolean tryToRecoveryForForceUpgrade() {
        DialogControl.getInstance();
        Logger.info("UIModuleManager","tryToRecoveryForForceUpgrade()");
        UpgradeInfo upgradeInfo = ModuleBridge.getInstance().getUpgradeManager();
        if(upgradeInfo == null) {
            return false;
        }
        int upgradeLevel = upgradeInfo.getUpgradeLevel();
        // Recovery runs only at level 3. The result of recoverUpgrade is ignored, so true means
        // recovery was attempted, not that it succeeded.
        if(upgradeLevel == LEVEL_FORCE_UPGRADE){
            DialogControl.recoverUpgrade();
            return true;
        }else {
            Logger.info("UIModuleManager","not force upgrade mode, stop.");
            return false;
        }
    }

    //是否已初始化
    public boolean isInited() {
        // The selected index is set as the last step of initialize. If ModuleBridge.init fails,
        // the index stays unset, this keeps returning false, and initialize can be called again.
        return  UpgradeSettings.hasSelectedIndex();
    }

    /**
     * 如果使用者不用我们外面管理的那一套升级策略，请调用该方法，来实例化我们的必须参数
     * application：当前上下文context
     * identifier：id相关信息
     *
     */
    public void initialize(Application application, Identifier identifier){
        // A null application or an earlier successful initialize makes the whole call a no-op, so
        // a second call with a different Identifier has no effect.
        if (application != null && !UpgradeSettings.hasSelectedIndex()) {
            try {
                // The permission check applies only to non-overseas builds, and only to apps
                // signed with the same key as the "android" package. For example, a debuggable
                // system-signed app lacking WRITE_SECURE_SETTINGS throws out of initialize before
                // any wiring happens, while a release build of the same app only logs a warning
                // and continues.
                if (!UpgradeUtils.isOverseas()) {
                    PackageManager pm = application.getPackageManager();
                    if (pm != null) {
                        if (pm.checkSignatures("android", application.getPackageName()) != PackageManager.SIGNATURE_MATCH) {
                            Logger.debug(TAG, "This is not system signature app ,do not need WRITE_SECURE_SETTINGS permission.");
                        } else if (pm.checkPermission("android.permission.WRITE_SECURE_SETTINGS", application.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                            if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                throw new NoWriteSecureException("domestic app must have WRITE_SECURE_SETTINGS permission!!!");
                            } else {
                                Logger.warn(TAG, "domestic app must have WRITE_SECURE_SETTINGS permission!!!");
                            }

                        }
                    }
                }
            } catch (NoWriteSecureException ignore) {
                // Rethrown so the generic catch below cannot swallow it. Any other exception from
                // the package manager is only logged, and setup then goes on.
                throw ignore;
            } catch (Exception e) {
                Logger.error(TAG, "checkWriteSecurePermission error : ", e);
            }
            ModuleBridge moduleBridge = ModuleBridge.getInstance();
            // Returning here skips setSelectedIndex, so a failed bridge init leaves the helper
            // uninitialized rather than half-marked as ready.
            if (!moduleBridge.init(application)) {
                return;
            }
            moduleBridge.setIdentifier(identifier);
            moduleBridge.setActivityCallbacks(new AppActivityCallbacks());
            moduleBridge.setAppUpdateInfoClass(NormalAppUpdateInfo.class);
            moduleBridge.setStrategy(new NormalUpgradeRegistrar());
            moduleBridge.setRequestHandler(NormalReporter.getInstance());
            moduleBridge.setNotifyBridge(new UpgradeDialogManager());
            moduleBridge.setDialogCallback(new DialogStrings());
            moduleBridge.setViewProvider(new UpgradeViewProvider());
            moduleBridge.setToastManager(new ToastManager());
            moduleBridge.setNotification(new UpgradeNotification(application));
            moduleBridge.setInstallHandler(new NormalInstallHandler());
            moduleBridge.setBridgeClass(NormalBridge.class);
            moduleBridge.setUpdateParserClass(UpdateParser.class);
            moduleBridge.setSilentDownloadManager(SilentDownloadManager.getInstance());

            // The keys are the LEVEL_ constants; ModuleBridge receives classes rather than
            // instances.
            HashMap<Integer, Class<? extends UpgradeHandler>> upgradeMap = new HashMap<>();
            upgradeMap.put(LEVEL_NORMAL_UPGRADE, NormalUpgrade.class);
            upgradeMap.put(LEVEL_FORCE_UPGRADE, ForceUpgrade.class);
            upgradeMap.put(LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE, SlientDownloadAndNotifyUpgrade.class);
            upgradeMap.put(LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE, SlientDownloadAndExitUpgrade.class);
            // LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE: SlientDownloadAndSlientUpgrade needs the full handler base, not in the build yet.
            if (!UpgradeUtils.isOverseas()) {
                // Overseas builds get no handler for level 9.
                upgradeMap.put(LEVEL_SILENT_UPGRADE_IN_INTERNAL, SilentInternalUpgrade.class);
            }
            moduleBridge.setUpgradeHandlerMap(upgradeMap);
            // The reporter calls back on first launch, and that is the only place
            // reportUpgradeResult is triggered from this class.
            moduleBridge.getReporter().setReportListener(new ModuleBridge.ReportListener() {
                @Override
                public void onFirstLauncher() {
                    reportUpgradeResult();
                }
            });

            // 初始化公共开关
            UpgradeSettings.setSelectedIndex(0);
        }
    }


    /**
     * Reads the stored pre-upgrade version (default -1), target version (default -1), upgrade
     * level (default 1) and origin level (default 1), and compares them with the installed version
     * code.
     */
    static void reportUpgradeResult() {
        int oldVersionCode = PreferenceHelper.getInstance().getInt("vivo_upgrade_pref_version_code", -1);
        int targetVersionCode = PreferenceHelper.getInstance().getInt("vivo_upgrade_new_version_code", -1);
        int upgradeLevel = PreferenceHelper.getInstance().getInt("vivo_upgrade_level", 1);
        int silentLevel = PreferenceHelper.getInstance().getInt("vivo_upgrade_origin_level", 1);
        int appVersionCode = (int) PackageInfoManager.getInstance().getVersionCode();
        Logger.info(TAG, "old version: " + oldVersionCode + " , new version: " + appVersionCode + " target version: " + targetVersionCode);
        // Worked case: stored 100, installed 101, target 101 reports the success event and stores
        // 101, so the next launch sees 101 < 101 as false and reports nothing. With installed 102
        // and target 101, no event is sent but 102 is still stored. A stored value of -1 skips
        // both the report and the store.
        if (-1 != oldVersionCode && oldVersionCode < appVersionCode) {

            Logger.info(TAG, "do report : ORIGIN_CODE_UPDATE_SUCCESS");
            // 当前版本即为SDK下发的目标版本，视为通过SDK升级成功
            if (appVersionCode == targetVersionCode) {
                Logger.info(TAG, "upgrade success from sdk");
                Map<String, String> report_data = new HashMap<String, String>();
                // Falls back to an empty string when no setup way was stored.
                report_data.put("d_param1", PreferenceHelper.getInstance().getString("vivo_upgrade_setup_way", ""));
                ModuleBridge.getInstance().getReporter().reportEvent("00016|165",
                        Integer.toString(targetVersionCode), Integer.toString(upgradeLevel), "", String.valueOf(silentLevel), report_data);

            }
            PreferenceHelper.getInstance().putInt("vivo_upgrade_pref_version_code", appVersionCode);
            Logger.info(TAG, "old version: " + oldVersionCode + " new version: " + appVersionCode + " update success ");
        } else {
            Logger.info(TAG, "do not report : ORIGIN_CODE_UPDATE_SUCCESS");
        }
    }

    /**
     * Unchecked, so initialize can throw it without declaring it. The catch block above uses the
     * type to let this one failure out while logging all other exceptions.
     */
    private class NoWriteSecureException extends RuntimeException {
        public NoWriteSecureException(String msg) {
            super(msg);
        }
    }

}
