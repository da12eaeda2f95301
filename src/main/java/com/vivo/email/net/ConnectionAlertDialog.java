/*
 * Shows a network alert dialog. errorType 2 asks whether to continue on mobile data and calls the
 * supplied listener on confirm; any other type reports that there is no connection and offers to
 * open network settings. A static reference tracks the most recently attached instance, so a newly
 * attached dialog dismisses the previous one on the main thread. show sets DialogFragment's own
 * shown flags by reflection and then adds the fragment with a commit that tolerates state loss.
 */
package com.vivo.email.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ResourceStringsCompat;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Only one instance is kept at a time; attaching a new dialog dismisses the previous one.
 */
public class ConnectionAlertDialog extends DialogFragment {

    /**
     * Cleared in onDetach only while it still points at this instance, so an older dialog's detach
     * leaves a newer dialog's reference in place.
     */
    private static ConnectionAlertDialog currentDialog;

    private DialogInterface.OnClickListener continueListener;

    /**
     * Set in onDestroy and read by the posted dismiss, which may run after this fragment is
     * destroyed.
     */
    private boolean destroyed;
    /**
     * Defaults to 1 and is overwritten by newInstance. Only 2 and 3 select their own dialog text;
     * any other value gets the unable-to-connect title.
     */
    private int errorType = 1;

    private void dismissIfAlive() {
        // Posted instead of run directly, so the dismiss happens later on the main thread, and the
        // destroyed check skips an instance destroyed in the meantime.
        MainDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public static ConnectionAlertDialog newInstance(int errorType, DialogInterface.OnClickListener updateUi) {
        ConnectionAlertDialog dialog = new ConnectionAlertDialog();
        dialog.errorType = errorType;
        dialog.continueListener = updateUi;
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The previous instance is dismissed before this one takes its place.
        if (currentDialog != null) {
            currentDialog.dismissIfAlive();
        }
        currentDialog = this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        //给dialog设置样式
        if (errorType == 2) {
            return new VigourDialogBuilder(activity, -2)
                    .setTitleRes(R.string.mobile_data_tip)
                    .setMessageRes(R.string.message_view_wlan_prompt)
                    .setNegativeButton(getString(R.string.cancel_action), null)
                    .setPositiveButtonRes(R.string.continue_action, continueListener).create();
        } else {
            return new VigourDialogBuilder(activity, -2)
                    .setTitleRes(
                            errorType == 3
                                    ? R.string.network_error_dialog_title : R.string.unable_to_connect)
                    .setMessage(ResourceStringsCompat.getString(getResources(), R.string.no_network_error, OsProperties.isOverseaEnabled()))
                    .setPositiveButton(getString(R.string.connection_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NetworkConnectivity.openNetworkSettings(activity);
                        }
                    }).setNegativeButton(getString(R.string.cancel_action), null).create();
        }


    }

    @Override
    public void onDestroy() {
        // Drops the listener so the dialog no longer holds the caller's callback.
        continueListener = null;
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        continueListener = null;
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    @Override
    public void show(FragmentManager manager, String name) {
        // The platform's DialogFragment.show sets mDismissed to false and mShownByMe to true
        // before committing. These flags are set here by reflection, and any failure is ignored so
        // the dialog is still shown.
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (Exception ignore) {
        }
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mShownByMe");
            mDismissed.setAccessible(true);
            mDismissed.set(this, true);
        } catch (Exception ignore) {
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, name);
        // Unlike commit, this does not throw when the activity has already saved its state.
        transaction.commitAllowingStateLoss();
    }
}
