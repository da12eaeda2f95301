/*
 * Implements the dialog bridge by turning most requests into numbered messages on one handler
 * bound to the main looper, so work on the upgrade activity and its dialog UI runs on the UI
 * thread in the order requested. The handler looks up the live VivoUpgradeActivityDialog each time
 * instead of keeping a reference, and launches that activity when a start or recovery request
 * finds none. createDialogUI chooses the dialog UI class from a configured class, a custom layout
 * name and device traits. Codes: 0 start, 1 dismiss, 2 finish, 3 recover, 4 progress, 5 show, 6
 * update.
 */
package com.vivo.upgradelibrary.moduleui.dialog.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.utils.DeviceTypeUtils;
import com.vivo.upgradelibrary.common.utils.ScreenUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.common.DialogControl;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUI;
import com.vivo.upgradelibrary.moduleui.normaldialog.DefaultNormalDialog;
import com.vivo.upgradelibrary.moduleui.normaldialog.NormalInnerDialog;
import com.vivo.upgradelibrary.moduleui.normaldialog.NormalPadDialog;
import com.vivo.upgradelibrary.moduleui.dialog.xmllayout.XmlLayoutDialogUI;
import com.vivo.upgradelibrary.moduleui.dialog.xmllayout.XmlLayoutVariantDialogUI;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.config.DialogStyleConfig;

public final class UpgradeDialogManager implements DialogBridge {

    /**
     * Created lazily by getHandler, so it stays null until the first request that posts a message.
     */
    private DialogHandler handler = null;
    /**
     * When non-null, createDialogUI builds this class through its no-argument constructor instead
     * of choosing one from device traits.
     */
    private Class<? extends DialogUI> dialogClass = null;

    /**
     * Called for message 5; it does nothing when there is no upgrade activity or the activity has
     * no dialog UI.
     */
    static void showCurrentDialog() {
        if (UpgradeDialogManager.getCurrentDialogUI() != null) {
            UpgradeDialogManager.getCurrentDialogUI().showDialog();
        }
    }

    /**
     * Double-checked creation: the second null check inside the lock keeps two threads from each
     * creating a handler, and the lock is the activity class object, shared with any other code
     * that synchronizes on it.
     */
    private Handler getHandler() {
        if (handler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (handler == null) {
                    handler = new DialogHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    /**
     * Returns null both when the upgrade activity is absent and when it has no dialog UI, so
     * callers check it before each use.
     */
    private static DialogUI getCurrentDialogUI() {
        VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
        if (dialog == null) {
            return null;
        }
        return dialog.getiDialogUI();
    }


    @Override
    public final void startDialog() {
        Logger.i("UpgradeDialogManager", "DIALOG_START");
        // With an active activity, code 0 refreshes it; otherwise it launches a new one.
        getHandler().obtainMessage(0).sendToTarget();
    }

    @Override
    public final void updateDialog() {
        Logger.i("UpgradeDialogManager", "DIALOG_UPDATE");
        // Code 6 differs from start only in never launching the activity: with none active, the
        // request is dropped.
        getHandler().obtainMessage(6).sendToTarget();
    }

    @Override
    public final void recoverActivity() {
        Logger.i("UpgradeDialogManager","ACTIVITY_RECOVERY");
        // Code 3 relaunches the activity with the show-back extra, but only when no activity
        // instance exists.
        getHandler().obtainMessage(3).sendToTarget();
    }

    @Override
    public final void releaseDialogResources() {
        // Runs directly on the calling thread instead of going through the handler.
        DialogControl.clearSupportFlag();
        DialogControl.clearDialogTag();
    }

    @Override
    public final void destroyDialog() {
        Logger.i("UpgradeDialogManager", "DIALOG_DESTROY");
        getHandler().obtainMessage(2).sendToTarget();
    }

    @Override
    public final void destroyDialogDelayed() {
        Logger.i("UpgradeDialogManager", "DELAY DIALOG_DESTROY");
        // The dismiss is queued first and finishing is scheduled 350 ms later, so the dialog
        // closes before its activity finishes; destroyDialog finishes without that delay.
        dismissDialog();
        getHandler().sendMessageDelayed(getHandler().obtainMessage(2), 350);
    }

    @Override
    public final void showDialog() {
        Logger.i("UpgradeDialogManager", "DIALOG_SHOW");
        getHandler().obtainMessage(5).sendToTarget();
    }

    @Override
    public final void dismissDialog() {
        Logger.i("UpgradeDialogManager", "DIALOG_DISMISS");
        getHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void removeDialog() {
        Logger.i("UpgradeDialogManager", "DIALOG_REMOVE");
        // Only clears the stored dialog config on the bridge; nothing is posted and the activity
        // is left as it is.
        ModuleBridge.getInstance().setConfig((DialogInfo) null);
    }

    @Override
    public final boolean isDialogActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public final boolean isDialogForeground() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // A finishing activity counts as not foreground even if its foreground flag is still set,
        // and no activity gives false.
        if ((activity != null) && (!activity.isFinishing())) {
            return activity.mIsForeground;
        }
        return false;
    }

    /**
     * Returns null if the configured class cannot be instantiated, for example when it has no
     * no-argument constructor or the constructor throws. Without a configured class, a non-empty
     * custom layout name wins (the variant on pads), then pads get NormalPadDialog, then special
     * versions, low-end devices and tablet models get DefaultNormalDialog.
     */
    public final DialogUI createDialogUI() {
        if (dialogClass != null) {
            try {
                return dialogClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Logger.e("UpgradeDialogManager", "Exception:" + e, e);
                return null;
            }
        }
        boolean isPad = ScreenUtils.isPadDevice();
        if (!TextUtils.isEmpty(UpgradeModleBuilder.getsDialoglayoutXml())) {
            if (isPad) {
                return new XmlLayoutVariantDialogUI();
            } else {
                return new XmlLayoutDialogUI();
            }
        } else if (isPad) {
            return new NormalPadDialog();
        } else if (UpgradeUtils.isSpecialVersion() || DeviceTypeUtils.isLowEndDevice() || DeviceTypeUtils.isTabletModel()) {
            return new DefaultNormalDialog();
        } else if (!ScreenUtils.isFoldDevice() || (ScreenUtils.isFoldDevice() && DialogStyleConfig.getStyleRatio() < 0)) {
            return new DefaultNormalDialog();
        } else {
            return new NormalInnerDialog();
        }
    }

    /**
     * Launches the upgrade activity, or only logs and returns when the bridge has no context.
     */
    private static void startActivityDialog(boolean isRecovery) {
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            Logger.i("UpgradeDialogManager", "startActivityDialog : context is null ");
            return;
        }
        Activity activity = null;
        // The assignment inside the condition fetches the current activity only when a new task is
        // not required, and if one exists it becomes the launch context.
        if (!UpgradeModleBuilder.issNeedUpgradeActivityInNewTask() && (activity = ModuleBridge.getInstance().getActivityCallbacks().getCurrentActivity()) != null) {
            context = activity;
        }
        Logger.i("UpgradeDialogManager", "startActivityDialog isRecovery :" + isRecovery);
        Intent intent = new Intent(context, VivoUpgradeActivityDialog.class);
        // NEW_TASK is added whenever the launch context is not an activity, because Android
        // requires that flag to start an activity from a plain context, and also whenever new-task
        // launching is configured.
        if ((UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()) || (activity == null)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isRecovery) {
            // Set only for recovery launches from code 3; launches from code 0 leave the extra
            // absent.
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }
        UpgradeUtils.startActivitySafely(context, intent);
    }

    @Override
    public final void setProgress(int progress) {
        // The progress value travels in arg1, and arg2 is unused.
        getHandler().obtainMessage(4, progress, 0).sendToTarget();
    }

    @Override
    public final void setStopQuery(boolean isStopQuery) {
        // Forwarded straight to the activity class on the caller's thread, without the handler.
        VivoUpgradeActivityDialog.setStopQuery(isStopQuery);
    }

    @Override
    public final void requestStoragePermission(String[] perms, PermissionCallback permCallback) {
        VivoUpgradeActivityDialog.requestStoragePermission(perms, permCallback);
    }

    private final class DialogHandler extends Handler {

        DialogHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    Logger.i("UpgradeDialogManager", "handleStart ");
                    VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
                    // If the activity is marked active but its instance is not available yet, the
                    // request is only logged and dropped, with no retry.
                    if (VivoUpgradeActivityDialog.isActive()) {
                        if (dialog != null) {
                            Logger.i("UpgradeDialogManager", "updateDialog");
                            dialog.updateDialog();
                            break;
                        } else {
                            Logger.i("UpgradeDialogManager", "handleUpdate Activity  return");
                            break;
                        }
                    } else {
                        // The flag is set before the launch is requested, so it is already true by
                        // the time the new activity starts.
                        VivoUpgradeActivityDialog.setsActivityIsOk(true);
                        UpgradeDialogManager.startActivityDialog(false);
                        break;
                    }
                }
                case 1: {
                    if (UpgradeDialogManager.getCurrentDialogUI() != null) {
                        UpgradeDialogManager.getCurrentDialogUI().dismissDialog();
                    }
                    break;
                }
                case 2: {
                    Logger.i("UpgradeDialogManager", "handleFinishActivity");
                    VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
                    if (dialog != null) {
                        Logger.i("UpgradeDialogManager", "handleFinishActivity finish activity");
                        dialog.innerFinishActivity();
                        break;
                    } else {
                        Logger.i("UpgradeDialogManager", "handleFinishActivity activity is null");
                        break;
                    }
                }
                case 3: {
                    Logger.i("UpgradeDialogManager", "handleRecoveryActivity");
                    VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
                    if (activityDialog != null) {
                        Logger.i("UpgradeDialogManager", "handleRecoveryActivity getActivity is not null");
                        // An existing instance means there is nothing to recover, and returning
                        // here ends handling just as break would.
                        return;
                    } else {
                        UpgradeDialogManager.startActivityDialog(true);
                        break;
                    }
                }
                case 4: {
                    if (UpgradeDialogManager.getCurrentDialogUI() != null) {
                        // arg1 carries the value that was passed to setProgress.
                        UpgradeDialogManager.getCurrentDialogUI().setProgress(msg.arg1);
                    }
                    break;
                }
                case 5: {
                    UpgradeDialogManager.showCurrentDialog();
                    break;
                }
                case 6: {
                    Logger.i("UpgradeDialogManager", "handleUpdate ");
                    VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
                    if (VivoUpgradeActivityDialog.isActive()) {
                        if (dialog != null) {
                            Logger.i("UpgradeDialogManager", "updateDialog");
                            dialog.updateDialog();
                            break;
                        }
                        Logger.i("UpgradeDialogManager", "handleUpdate Activity  return");
                    }
                    break;
                }
                case 10: {
                    if (!(msg.getData() == null)) {
                        // The flag is read and the dialog UI looked up, but neither is acted on.
                        ((Boolean) msg.obj).booleanValue();
                        if (UpgradeDialogManager.getCurrentDialogUI() != null) {
                            UpgradeDialogManager.getCurrentDialogUI();
                        }
                    }
                    break;
                }
            }
        }
    }
}
