/*
 * A process-wide registry through which the library reaches the host's Application and the
 * collaborators plugged into it: reporters, installers, dialogs, notifications, identifiers, and
 * the classes used to build parsers and update info. The single instance comes from getInstance.
 * init stores the Application and loads package info, and setActivityCallbacks only takes effect
 * once the Application is stored. Getters treat a missing value in three ways: some return null,
 * some build a fallback on every call, and some build it once and keep it. The create methods
 * build new objects from the registered classes through their no-argument constructors.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;
import android.content.Context;

import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityCallbacks;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMapListener;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeStringApi;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogResourceBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.InstallTrigger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamProvider;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentInstaller;
import com.vivo.upgradelibrary.common.report.StatisticsReporter;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallTask;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

import java.util.HashMap;

public final class ModuleBridge {
    /** System property holding the update server's url when the host sets no ParamProvider. */
    public static final String SERVER_PROPERTY = "com.vivo.upgradelibrary.server";
    private ActivityCallbacks activityCallbacks;
    private Application application;
    /**
     * Read by createBridge, which builds a new object from it on each call.
     */
    private Class<? extends BridgeMapListener> bridgeClass;
    private DialogInfo config;
    private ICountryCode countryCode;
    private DialogResourceBridge dialogCallback;
    private OnInstallCallback installCallback;
    private InstallOptimal installOptimal;
    private InstallTask installer;
    private InstallTrigger installTrigger;
    private IIdentifierInter identifier;
    private OnActivityMultiWindowChangedCallback multiWindowCallback;
    private INotification notification;
    private DialogBridge notifyBridge;
    private ParamProvider paramProvider;
    private SilentInstaller silentInstaller;
    private BridgeStringApi strategy;
    private UpgradeInfo upgradeManager;
    private UpgradeStateCallBack upgradeStateCallback;
    private StatisticsReporter reporter;
    /**
     * Handed out by reference from getUpgradeHandlerMap, so changes made through the getter show
     * up here.
     */
    private HashMap<Integer, Class<? extends UpgradeHandler>> upgradeHandlerMap;
    /**
     * Read by createUpdateInfo; it stays null until setAppUpdateInfoClass is called.
     */
    private Class<? extends AppUpdateInfo> appUpdateInfoClass;
    /**
     * Read by createUpdateParser; it stays null until setUpdateParserClass is called.
     */
    private Class<? extends RequestHandler<AppUpdateInfo>> updateParserClass;
    private Object viewProvider;
    private Object toastManager;
    private Object installHandler;
    private Object silentDownloadManager;

    /** Called back by the reporter when the app has just launched. */
    public interface ReportListener {
        void onFirstLauncher();
    }
    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, once
     * per class loader.
     */
    private static final class SingletonHolder {
        private static ModuleBridge instance = new ModuleBridge();
    }

    public final ICountryCode getCountryCode() {
        return this.countryCode;
    }

    public final DialogInfo getConfig() {
        return this.config;
    }

    public final void setAppUpdateInfoClass(Class<? extends AppUpdateInfo> appUpdateInfoClass) {
        this.appUpdateInfoClass = appUpdateInfoClass;
    }

    public final void setBridgeClass(Class<? extends BridgeMapListener> cls) {
        this.bridgeClass = cls;
    }

    public final Application getApplication() {
        return this.application;
    }

    /**
     * While none is set, a new fallback is built on every call and not stored, so callers get a
     * different object each time.
     */
    public final ActivityCallbacks getActivityCallbacks() {
        if (this.activityCallbacks == null) {
            return new NoopActivityCallbacks(this);
        }
        return this.activityCallbacks;
    }

    /**
     * Null until setIdentifier is called; only setIdentifier(null) installs the NoopIdentifier
     * fallback.
     */
    public final IIdentifierInter getIdentifier() {
        return this.identifier;
    }

    /**
     * Unlike getActivityCallbacks, the fallback is stored, so later calls return the same reporter
     * until setRequestHandler replaces it.
     */
    public final StatisticsReporter getReporter() {
        if (reporter == null) {
            reporter = new NoopReporter(this);
        }
        return reporter;
    }

    public final ParamProvider getParamProvider() {
        return paramProvider;
    }

    public final String getDeviceParam() {
        // Without a provider the update server comes from the setting SERVER_PROPERTY (tests and the
        // start point it at a loopback server), else the empty string rather than null.
        if (this.paramProvider == null) {
            return System.getProperty(SERVER_PROPERTY, "");
        }
        // With a provider set, the value comes from the provider, which is passed the stored
        // Application (null before init).
        return this.paramProvider.getParam(this.application);
    }

    public final UpgradeInfo getUpgradeManager() {
        return this.upgradeManager;
    }

    public final INotification getNotification() {
        return this.notification;
    }

    public final DialogBridge getNotifyBridge() {
        // Like getActivityCallbacks, a fallback is built on every call while none is set and is
        // not kept.
        if (this.notifyBridge == null) {
            return new NoopDialogBridge(this);
        }
        return this.notifyBridge;
    }

    public final DialogResourceBridge getDialogCallback() {
        return this.dialogCallback;
    }

    public final InstallTrigger getInstallTrigger() {
        // The fallback trigger is kept once built, so later calls return the same object until
        // setInstallTrigger replaces it.
        if (this.installTrigger == null) {
            this.installTrigger = new NoopInstallTrigger(this);
        }
        return this.installTrigger;
    }

    public final BridgeStringApi getStrategy() {
        if (this.strategy == null) {
            this.strategy = new EmptyStringBridge(this);
        }
        return this.strategy;
    }

    /**
     * Any failure, including a class never registered or one without an accessible no-argument
     * constructor, is logged and turns into null.
     */
    public final RequestHandler<AppUpdateInfo> createUpdateParser() {
        try {
            return updateParserClass.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Logger.error("ModuleBridgeManager","Exception:" + e, e);
            return null;
        }
    }

    /**
     * Same reflection as createUpdateParser, but a failure yields an EmptyMapBridge instead of
     * null.
     */
    public final BridgeMapListener createBridge() {
        try {
            return bridgeClass.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Logger.error("ModuleBridgeManager","Exception:" + e, e);
            return new EmptyMapBridge(this);
        }
    }

    /**
     * Each call builds a new instance; a failure is logged and returns null, as in
     * createUpdateParser.
     */
    public final AppUpdateInfo createUpdateInfo() {
        try {
            return appUpdateInfoClass.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Logger.error("ModuleBridgeManager","Exception:" + e, e);
            return null;
        }
    }
    public final OnInstallCallback getInstallCallback() {
        return this.installCallback;
    }

    public final InstallOptimal getInstallOptimal() {
        return this.installOptimal;
    }

    public final UpgradeStateCallBack getUpgradeStateCallback() {
        return this.upgradeStateCallback;
    }

    public final HashMap<Integer, Class<? extends UpgradeHandler>> getUpgradeHandlerMap() {
        return this.upgradeHandlerMap;
    }

    public final OnActivityMultiWindowChangedCallback getMultiWindowCallback() {
        return this.multiWindowCallback;
    }

    public final InstallTask getInstaller() {
        return this.installer;
    }

    private ModuleBridge() {
    }

    public static ModuleBridge getInstance() {
        return SingletonHolder.instance;
    }

    public final void setConfig(DialogInfo dialogInfo) {
        this.config = dialogInfo;
    }

    /**
     * Prefers the application context. Before init, or when that context is null, it returns the
     * Application field itself, which is null before init.
     */
    public final Context getContext() {
        if (this.application == null || this.application.getApplicationContext() == null) {
            return this.application;
        }
        return this.application.getApplicationContext();
    }

    public final void setCountryCode(ICountryCode iCountryCode) {
        this.countryCode = iCountryCode;
    }

    public final void setMultiWindowCallback(OnActivityMultiWindowChangedCallback onActivityMultiWindowChangedCallback) {
        this.multiWindowCallback = onActivityMultiWindowChangedCallback;
    }

    public final void setInstallCallback(OnInstallCallback onInstallCallback) {
        this.installCallback = onInstallCallback;
    }

    public final void setNotification(INotification iNotification) {
        this.notification = iNotification;
    }

    public final void setNotifyBridge(DialogBridge dialogBridge) {
        this.notifyBridge = dialogBridge;
    }

    public final void setStrategy(BridgeStringApi bridgeStringApi) {
        this.strategy = bridgeStringApi;
    }

    public final void setDialogCallback(DialogResourceBridge dialogResourceBridge) {
        this.dialogCallback = dialogResourceBridge;
    }

    public final void setInstallTrigger(InstallTrigger iInstallTrigger) {
        this.installTrigger = iInstallTrigger;
    }

    public final void setSilentInstaller(SilentInstaller silentInstaller) {
        this.silentInstaller = silentInstaller;
    }

    public final void setParamProvider(ParamProvider paramProvider) {
        this.paramProvider = paramProvider;
    }

    /**
     * Null is ignored, so once a manager is set this setter cannot clear it.
     */
    public final void setUpgradeManager(UpgradeInfo upgradeInfo) {
        if (upgradeInfo != null) {
            this.upgradeManager = upgradeInfo;
        }
    }

    public final void setInstaller(InstallTask installTask) {
        this.installer = installTask;
    }

    public final void setInstallOptimal(InstallOptimal installOptimal) {
        this.installOptimal = installOptimal;
    }

    public final void setUpgradeStateCallback(UpgradeStateCallBack upgradeStateCallBack) {
        this.upgradeStateCallback = upgradeStateCallBack;
    }

    public final void setUpdateParserClass(Class<? extends RequestHandler<AppUpdateInfo>> cls) {
        this.updateParserClass = cls;
    }

    public final void setUpgradeHandlerMap(HashMap<Integer, Class<? extends UpgradeHandler>> hashMap) {
        this.upgradeHandlerMap = hashMap;
    }

    public final void setActivityCallbacks(ActivityCallbacks activityCallbacks) {
        // Callbacks set before init are dropped and not stored; each call unregisters the previous
        // listener before registering the new one.
        if (this.application != null) {
            if (this.activityCallbacks != null) {
                this.application.unregisterActivityLifecycleCallbacks(this.activityCallbacks);
            }
            this.activityCallbacks = activityCallbacks;
            this.application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * Stores the reporter and runs its init here, once per call. Passing null clears it, after
     * which getReporter creates and keeps a fallback.
     */
    public final void setRequestHandler(StatisticsReporter statisticsReporter) {
        this.reporter = statisticsReporter;
        if (statisticsReporter != null) {
            statisticsReporter.init();
        }
    }

    /** The UI and install helpers of the normal module, kept for the upgrade run. */
    public final void setViewProvider(Object viewProvider) {
        this.viewProvider = viewProvider;
    }

    public final void setToastManager(Object toastManager) {
        this.toastManager = toastManager;
    }

    public final void setInstallHandler(Object installHandler) {
        this.installHandler = installHandler;
    }

    public final void setSilentDownloadManager(Object silentDownloadManager) {
        this.silentDownloadManager = silentDownloadManager;
    }

    public final void setIdentifier(IIdentifierInter iIdentifierInter) {
        if (iIdentifierInter == null) {
            this.identifier = new NoopIdentifier(this);
        } else {
            this.identifier = iIdentifierInter;
        }
    }

    /**
     * Does nothing while no INotification is set.
     */
    public final void dispatchDealer(NotifyDealer notifyDealer) {
        if (this.notification != null) {
            this.notification.dispatch(notifyDealer);
        }
    }

    /**
     * The Application is stored before package info is loaded, so it stays set even when loading
     * fails and this returns false. PathManager receives the context only on success.
     */
    public final boolean init(Application application) {
        this.application = application;
        PackageInfoManager packageInfoManager = PackageInfoManager.InstanceHolder.instance;
        if (!packageInfoManager.loadPackageInfo(application)) {
            return false;
        }
        PathManager.InstanceHolder.instance.setContext(application);
        return true;
    }

    /**
     * Does nothing when no silent installer is set or after clearSilentInstaller. Otherwise the
     * installer receives the stored Application, which is null before init.
     */
    public final void triggerSilentInstall() {
        Logger.debug("ModuleBridgeManager","triggerSInstall");
        if (silentInstaller != null) {
            silentInstaller.install(application);
        }
    }

    public final void clearSilentInstaller() {
        silentInstaller = null;
    }
}
