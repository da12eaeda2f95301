package com.vivo.email.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.android.emailcommon.utility.Utility;
import com.android.mail.utils.StringUtils;
import com.vivo.email.R;
import com.vivo.email.dialog.BrowserAlertDialog;

import java.lang.reflect.Field;

public class ConnectionAlertDialog extends DialogFragment {
    /**
     * At most one attached dialog is tracked. A newly attached dialog dismisses the one before it.
     */
    static ConnectionAlertDialog sActiveDialog;
    private static DialogInterface.OnClickListener listener;
    private boolean mDestroyed;
    // 2：WLAN提示dialog，其他：网络连接失败dialog
    private static int type = 1;

    /**
     * 创建一个dialog
     * @param type 兼容一些类型，非常见型dialog
     * @param listener dialog按钮监听
     * @return dialog
     */
    public static ConnectionAlertDialog newInstance(int type, DialogInterface.OnClickListener listener){
        // Both static fields are overwritten, which changes the type and listener for any dialog
        // already created.
        ConnectionAlertDialog.type = type;
        ConnectionAlertDialog.listener = listener;
        return new ConnectionAlertDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (type == 2) {
            return new BrowserAlertDialog.Builder(getActivity())
                    .setWindowAnimationType(2)
                    .setTitle(R.string.message_compose_discard_or_save_title)
                    .setMessage(R.string.message_view_wlan_prompt)
                    .setNegativeButton(getString(R.string.cancel_action), null)
                    .setPositiveButton(R.string.continue_action, listener).create();
        } else {
            return new BrowserAlertDialog.Builder(getActivity())
                    .setWindowAnimationType(2)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(R.string.unable_to_connect)
                    .setMessage(StringUtils.translateWlanString(getResources(), R.string.no_network_error))
                    .setPositiveButton(getString(R.string.connection_settings),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    VivoUtils.showSetting(getActivity());
                                }
                            }).setNegativeButton(getString(R.string.cancel_action), null).create();
        }
    }

    private void dismissAsync() {
        // The dismiss is posted to the main thread and skipped if this dialog has been destroyed
        // in the meantime, so an already destroyed fragment is never dismissed.
        Utility.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }


    /**
     * Dismisses any previously attached ConnectionAlertDialog and remembers this one as the
     * active dialog, so a dialog left over from a previous Activity is not kept around.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Dismiss any previous ConnectionAlertDialog, in case they are leftover from a
        // previous Activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (sActiveDialog != null) {
                sActiveDialog.dismissAsync();
            }
            // Set the static reference to the new dialog we just created.
            sActiveDialog = ConnectionAlertDialog.this;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Dismiss any previous ConnectionAlertDialog, in case they are leftover from a
        // previous Activity.
        if (sActiveDialog != null) {
            sActiveDialog.dismissAsync();
        }
        // Set the static reference to the new dialog we just created.
        sActiveDialog = ConnectionAlertDialog.this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The static listener is cleared on detach and on destroy, unless the activity is being
        // recreated for a configuration change.
        if(listener != null && !isActivityChangingConfigurations()){
            listener = null;
        }
        // Reset the active dialog reference if it's us
        if (sActiveDialog == this) {
            sActiveDialog = null;
        }
    }

    private boolean isActivityChangingConfigurations() {
        Activity activity = getActivity();
        return activity != null && activity.isChangingConfigurations();
    }

    @Override
    public void onDestroy() {
        if(listener != null && !isActivityChangingConfigurations()){
            listener = null;
        }
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * To show dialog
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Step 1. Use reflection to set mDismissed to false.
        try {
            // These private DialogFragment fields are found by name, so if a platform version
            // renames them the lookup fails and only the stack trace is printed.
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Step 2. Use reflection to set mShownByMe to true.
        try {
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Add the fragment in our own transaction, committing with state loss allowed.
        FragmentTransaction ft = manager.beginTransaction();
        // The fragment is added with commitAllowingStateLoss, so show can be called after the
        // activity state has been saved without throwing. The dialog may then be lost if the state
        // is restored.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
