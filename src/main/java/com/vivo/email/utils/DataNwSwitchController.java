/*
 * Manages the app's background network permission through an external data-monitor content
 * provider and reacts to that provider's usage records. A single process-wide instance is created
 * with a main-looper handler; it owns an EmailDataUsageObserver whose callback is this instance,
 * so usage warnings seen by the observer turn into setBgNetPermission calls. Permission changes
 * and state queries share one extras bundle sent with every provider call, and the last requested
 * state is saved in preferences and reapplied when the instance is built. Static helpers query or
 * cancel the provider's firewall popup, and showPermissionDialogIfNeeded asks the user before
 * turning background access off.
 */
package com.vivo.email.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.email.EmailNotificationController;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.net.NetworkConnectivity;

import java.util.List;

public final class DataNwSwitchController implements EmailDataUsageObserver.DataUsageCallBack {

    public static final String TAG = "DataNwSwitchController";
    /**
     * Lazily created in getInstance and kept for the life of the process.
     */
    private static DataNwSwitchController sInstance;
    private Context context;
    private EmailDataUsageObserver usageObserver;
    private ContentResolver resolver;
    private Dialog dialog;
    /**
     * Shared by every callDataMonitor call, so a state query also sends whatever permission_enable
     * value was last put here.
     */
    private Bundle extras = new Bundle();
    /**
     * Holds the most recent provider reply; both setBgNetPermission and isBgPermissionLimited
     * overwrite it.
     */
    private Bundle permissionState;

    private DataNwSwitchController(Context context, Handler handler) {
        this.context = context;
        resolver = context.getContentResolver();
        // init runs after the resolver is assigned because it may call setBgNetPermission, which
        // goes through the resolver.
        init(context, handler);
    }

    /**
     * Returns true only when a connection exists, the provider reports the permission state as
     * true for that network type, and the cancel call gets a non-null reply; every other path
     * returns false.
     */
    public static boolean cancelFirewallPopup(Context context) {
        boolean hasFirewall = false;
        int netType;
        // Wi-Fi is checked first, so with both connected the Wi-Fi type (1) is used instead of
        // mobile (0).
        if (NetworkConnectivity.isWifiConnected()) {
            netType = 1;
        } else if (NetworkConnectivity.isMobileConnected()) {
            netType = 0;
        } else {
            return hasFirewall;
        }

        hasFirewall = queryNetPermission(context, netType);
        EmailLog.e(TAG, "queryNetPermission,firewall status :" + hasFirewall);

        if (!hasFirewall) {
            return false;
        }
        try {
            Uri uri = Uri.parse("content://com.iqoo.secure.datamonitor");
            Bundle bundle = new Bundle();
            bundle.putInt("net_permission_type", netType);

            ContentResolver resolver = context.getContentResolver();
            ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri);
            Bundle bundleRes;
            // The client is released in a finally block so it is freed even if the call throws;
            // any exception then reaches the outer catch and yields false.
            try {
                bundleRes = client.call("method_cancel_firewall_popup", null, bundle);
            } finally {
                if (client != null) {
                    client.release();
                }
            }
            if (bundleRes != null) {
                bundleRes.getBoolean("call_status_state");
                return true;
            }
            EmailLog.e(TAG, "do not support firewall");
        } catch (Exception e) {
            EmailLog.error(TAG, e, "cancelFirewallPopup failed");
        }

        return false;

    }

    /**
     * Returns the literal string "null" when the activity manager is missing or no running process
     * matches this pid; the result is only used in a log line.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "null";
        ActivityManager mActivityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runappinfo =
                mActivityManager.getRunningAppProcesses();
            if ((runappinfo != null) && (!runappinfo.isEmpty())) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runappinfo) {
                    if (appProcess == null) {
                        continue;
                    }
                    if (pid == appProcess.pid) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static DataNwSwitchController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DataNwSwitchController.class) {
                if (sInstance == null) {
                    sInstance =
                        new DataNwSwitchController(context, new Handler(Looper.getMainLooper()));
                    EmailLog.e(TAG, "create mInstance is : " + System.identityHashCode(sInstance));
                }
            }
        }
        return sInstance;
    }

    private void init(Context context, Handler handler) {
        usageObserver = new EmailDataUsageObserver(context, handler);
        usageObserver.setCallBack(this);
        boolean localeBgNetState =
            VivoPreferences.getInstance(this.context).isLocaleSavedBgNetState();
        EmailLog.e(TAG, "localeBgNetState : " + localeBgNetState);
        // Only a saved true is reapplied; a saved false leaves the provider untouched at startup.
        if (localeBgNetState) {
            setBgNetPermission(true);
        }
    }

    /**
     * Returns false when the package is not installed; otherwise true only for version code 521000
     * or higher.
     */
    public static boolean isIqooSecureHasBgPermissionLimit(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.iqoo.secure", 0);
            if (packageInfo.versionCode >= 521000) {
                EmailLog.e(TAG, "IqooSecure version over 521000");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            EmailLog.i(TAG, "isIqooSecureHasBgPermissionLimit not find iqoo secure package ,"
                + e.getMessage());
        }
        EmailLog.e(TAG, "IqooSecure version below 521000");
        return false;
    }

    /**
     * Must run before callDataMonitor, because the provider reads the requested state from the
     * shared extras bundle.
     */
    private void setPermissionEnable(boolean enable) {
        extras.putBoolean("permission_enable", enable);
    }

    /**
     * Any exception, or a null reply from the provider, is reported as false.
     */
    public static boolean queryNetPermission(Context context, int permissionType) {
        try {
            Uri uri = Uri.parse("content://com.iqoo.secure.datamonitor");
            Bundle bundle = new Bundle();
            bundle.putInt("net_permission_type", permissionType);
            ContentResolver resolver = context.getContentResolver();
            Bundle bundleRes = resolver.call(uri,
                    "method_query_net_permission_state",
                    null, bundle);
            if (bundleRes != null) {
                return bundleRes.getBoolean("call_status_state");
            }
        } catch (Exception e) {
            EmailLog.error(TAG, e, " queryNetPermission failed");
        }
        return false;
    }

    @Override
    public void setBgNetPermission(boolean enable) {
        setPermissionEnable(enable);
        permissionState = callDataMonitor("method_background_permission");
        // The requested state is saved even when the provider call fails or returns null, so init
        // will reapply it on the next start.
        VivoPreferences.getInstance(context).setLocaleSavedBgNetState(enable);
        if (permissionState == null) {
            return;
        }
        boolean success = permissionState.getBoolean("call_status");
        if (success == enable) {
            EmailLog.e(TAG, "setBgNetPermission success ,current permission : " + !success);
        } else {
            EmailLog.e(TAG, "setBgNetPermission failed ,current permission : " + !success);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only null-pointer and unknown-URI errors are caught here and turned into a null return;
     * other exceptions reach the caller.
     */
    public Bundle callDataMonitor(String method) {
        try {
            Uri uri = Uri.parse("content://com.iqoo.secure.datamonitor/data_monitor_record");
            return resolver.call(uri, method, null, extras);
        } catch (NullPointerException e) {
            EmailLog.e(TAG, "uri or method may be null; method : " + method);
        } catch (IllegalArgumentException e) {
            EmailLog.e(TAG, "uri is not known ; method : " + method);
        }
        return null;
    }

    /**
     * Returns true only when the provider answers and its call_status_state is false; a null reply
     * counts as not limited.
     */
    public boolean isBgPermissionLimited() {
        permissionState = callDataMonitor("method_background_permission_state");
        return permissionState != null && !permissionState
                .getBoolean("call_status_state");
    }

    public void registerObserver() {
        EmailLog.e(TAG, "registerIqooSecureDatausageObserver at process : " + getProcessName(context) + "  mInstance : "
            + System.identityHashCode(sInstance));
        try {
            // Descendant URIs are included, so changes to any record under the app's package path
            // reach the observer. A SecurityException is logged and leaves the observer
            // unregistered.
            resolver.registerContentObserver(
                Uri.parse("content://com.iqoo.secure.datamonitor/data_monitor_record/com.vivo.email"), true,
                usageObserver);
        } catch (SecurityException e) {
            EmailLog.e(TAG, "register IqooSecure DatausageObserver err");
        }
    }

    // 移动数据下后台联网权限受限时，弹窗提示
    public void showPermissionDialogIfNeeded(final Context context) {
        final boolean periMission = isBgPermissionLimited();
        final boolean isMobile = NetworkConnectivity.isMobileConnected();
        final boolean isMainProgress = EmailApplication.isMainProcess(context);
        EmailLog.e(TAG, "Mobile : " + isMobile + "   " + "periMission : " + periMission
            + "   " + "MainProgress : " + isMainProgress);
        // The dialog is built only when on mobile data, isBgPermissionLimited returned false, the
        // code runs in the main process and the context is an Activity; otherwise nothing happens.
        if (isMobile && !periMission && isMainProgress
            && context instanceof Activity) {
            // These sync flags are cleared before the dialog appears, whichever button the user
            // later presses.
            Hints.isSyncOn = false;
            Hints.isSyncEnabled = false;
            dialog = new VigourDialogBuilder((Activity) context, -1).setTitleRes(R.string.sybchronize_tips)
                            .setMessageRes(R.string.datausage_permission_dialog_message)
                            .setCancelable(false)
                            .setPositiveButtonRes(R.string.datausage_permission_dialog_positivebutton,
                                new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming turns background access off, cancels the notification
                                // with the fixed id 1610612753 and clears the auto-sync flag; the
                                // negative button has no listener and only closes the dialog.
                                setBgNetPermission(false);
                                NotificationManager nm =
                                    EmailNotificationController.getInstance(DataNwSwitchController.this
                                        .context).getNotificationManager();
                                if (nm != null) {
                                    nm.cancel(1610612753);
                                }
                                Hints.isAutoSyncEnabled = false;
                            }
                            })
                            .setNegativeButtonRes(R.string.datausage_overlimit_dialog_positivebutton,
                                null)
                            .create();

            dialog.setCanceledOnTouchOutside(false);
            // The dialog stays assigned even when it is not shown, so dismissDialog can still
            // reach it, but isShowing keeps it from dismissing a dialog that was never displayed.
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                dialog.show();
            }
        }
    }
}
