/*
 * Keeps the address and the Exchange flag in the fragment arguments and builds a one-button alert
 * from them when the dialog is created, so a recreated fragment shows the same text.
 */
package com.android.email.activity.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.vivo.email.R;

/** Tells the user that the address being set up already belongs to an account on the phone. */
public class DuplicateAccountDialogFragment extends DialogFragment {
    private static final String ARG_EMAIL = "email";
    private static final String ARG_EAS = "isEas";

    public static DuplicateAccountDialogFragment newInstance(String email, boolean isEas) {
        DuplicateAccountDialogFragment fragment = new DuplicateAccountDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putBoolean(ARG_EAS, isEas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String email = getArguments().getString(ARG_EMAIL);
        // Exchange accounts get their own message string; both strings take the address as their
        // only format argument.
        int message = getArguments().getBoolean(ARG_EAS)
                ? R.string.account_duplicate_dlg_message_eas : R.string.account_duplicate_dlg_message;
        // OK only dismisses; the setup screen decides what happens next.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.account_duplicate_dlg_title)
                .setMessage(getString(message, email))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
