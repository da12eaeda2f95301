/*
 * Works out the failure text once in newInstance, keeps it in the fragment arguments and shows it
 * in an alert with one OK button. Because only the arguments survive the fragment being recreated,
 * the account and the exception are read once, when the fragment is made, and are not held
 * afterwards; onCreateDialog reads back the stored string.
 */
package com.android.email.activity.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.vivo.email.R;

/** Tells why checking the server settings of a new account failed. */
public class CheckSettingsErrorDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static CheckSettingsErrorDialogFragment newInstance(Context context, Account account, String protocol,
            MessagingException e) {
        CheckSettingsErrorDialogFragment fragment = new CheckSettingsErrorDialogFragment();
        Bundle args = new Bundle();
        // The text is built here rather than in onCreateDialog, since the account and exception
        // are gone by the time a recreated fragment builds its dialog.
        args.putString(ARG_MESSAGE, getErrorString(context, account, e));
        fragment.setArguments(args);
        return fragment;
    }

    /** The text for the kind of failure; the server's own words where it gave some. */
    static String getErrorString(Context context, Account account, MessagingException e) {
        // Read before the switch but only used by the default branch.
        String detail = e.getMessage();
        switch (e.getExceptionType()) {
            case MessagingException.AUTHENTICATION_FAILED:
            case MessagingException.AUTHENTICATION_FAILED_PRIVACY_MODE:
            case MessagingException.AUTH_REQUIRED:
                // All three authentication kinds, the privacy-mode one and auth-required included,
                // share one message with the account's address filled in.
                return context.getString(R.string.account_setup_failed_auth, account.getEmailAddress());
            case MessagingException.IOERROR:
                return context.getString(R.string.account_setup_failed_ioerror);
            case MessagingException.TLS_REQUIRED:
            // TLS, general security and both certificate kinds share one security message; the
            // server's text is not shown for them.
            case MessagingException.GENERAL_SECURITY:
            case MessagingException.CERTIFICATE_VALIDATION_ERROR:
            case MessagingException.CLIENT_CERTIFICATE_ERROR:
                return context.getString(R.string.account_setup_failed_security);
            default:
                // A message such as "Connection refused" is filled into the detail string; a null
                // or empty message gives the plain server-failure text.
                return TextUtils.isEmpty(detail) ? context.getString(R.string.account_setup_failed_server)
                        : context.getString(R.string.account_setup_failed_server_detail, detail);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK only dismisses; nothing is reported back to the hosting screen.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.account_setup_failed_title)
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
