/*
 * Asks the user to confirm marking a sender as rejected, showing the sender's display name and
 * address. The address travels in the fragment arguments and is restored in onCreate, while the
 * callback is held only in a field, so a recreated dialog has none and OK then skips it. OK
 * reports the check state, dismisses, and closes either the split activity's content fragment or
 * the whole host activity; Cancel only dismisses.
 */
package com.vivo.email.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import com.android.emailcommon.mail.Address;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.BaseSplitActivity;

public class MarkRejectionDialog extends DialogFragment {
    private Callback callback;
    private Address address;
    /**
     * Create the dialog through this method so that ADDRESS is present, because onCreateDialog
     * dereferences address.
     */
    public static MarkRejectionDialog newInstance(Address address, Callback callback) {
        MarkRejectionDialog dialog = new MarkRejectionDialog();
        Bundle args = new Bundle();
        args.putParcelable("ADDRESS", address);
        dialog.setArguments(args);
        dialog.setCallback(callback);
        return dialog;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VigourDialogBuilder builder = new VigourDialogBuilder(requireActivity(), -2);
        builder.setTitleRes(R.string.rejection_dialog_title)
                .setMessage(getString(R.string.rejection_dialog_message, address.getDisplayName(), address.getAddress()))
                .setSummaryRes(R.string.rejection_and_delete)
                .setPositiveButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The builder's content view is treated as the checkbox; its checked state
                        // drives both the callback and the choice of what to close.
                        CompoundButton checkBox = (VCheckBox) builder.getContentView();
                        if (callback != null && checkBox != null) {
                            callback.onResult(checkBox.isChecked());
                        }
                        MarkRejectionDialog.this.dismiss();
                        // In a split activity, the content fragment closes only when the box is
                        // checked and split view is not showing. Any other host activity is
                        // finished whatever the box says.
                        if (requireActivity() instanceof BaseSplitActivity) {
                            EmailBaseFragment permanentFragment = (EmailBaseFragment) ((BaseSplitActivity) MarkRejectionDialog.this.requireActivity()).getContentFragment();
                            if (permanentFragment != null && checkBox != null && checkBox.isChecked() && !permanentFragment.isSplitShow()) {
                                permanentFragment.finish();
                            }
                        } else {
                            MarkRejectionDialog.this.requireActivity().finish();
                        }
                    }
                }).setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MarkRejectionDialog.this.dismiss();
                    }
                });
        return builder.create();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            address = getArguments().getParcelable("ADDRESS");
        }
    }

    /**
     * Receives the checkbox state, and only when OK is pressed; Cancel reports nothing.
     */
    public interface Callback {
        void onResult(boolean checked);
    }
}
