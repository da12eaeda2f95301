/*
 * Binds the dialog_input_password_layout tree: a LinearLayout root with a TextView, a VEditText,
 * an ImageButton and a plain View. inflate builds it and calls bind, which finds each child by ID
 * in field order and throws a NullPointerException naming the first one absent. The binding only
 * holds references; it attaches no listeners and reads no text.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;

/**
 * Password input dialog.
 */
public final class DialogInputPasswordLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountEmailTv;

    @NonNull
    public final VEditText accountPassword;

    @NonNull
    public final ImageButton eyeButton;

    /**
     * Typed as a plain View, so any view class with ID v_pass_divider satisfies the lookup.
     */
    @NonNull
    public final View vPassDivider;

    private DialogInputPasswordLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView accountEmailTv, @NonNull VEditText accountPassword,
            @NonNull ImageButton eyeButton, @NonNull View vPassDivider) {
        this.rootView = rootView;
        this.accountEmailTv = accountEmailTv;
        this.accountPassword = accountPassword;
        this.eyeButton = eyeButton;
        this.vPassDivider = vPassDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up account_email_tv, account_password, eye_button and v_pass_divider in that order. A
     * missing eye_button, for example, leaves id at eye_button and skips the last lookup.
     */
    @NonNull
    public static DialogInputPasswordLayoutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        missingId: {
            id = R.id.account_email_tv;
            TextView accountEmailTv = ViewBindings.findChildViewById(rootView, id);
            if (accountEmailTv == null) {
                break missingId;
            }

            id = R.id.account_password;
            VEditText accountPassword = ViewBindings.findChildViewById(rootView, id);
            if (accountPassword == null) {
                break missingId;
            }

            id = R.id.eye_button;
            ImageButton eyeButton = ViewBindings.findChildViewById(rootView, id);
            if (eyeButton == null) {
                break missingId;
            }

            id = R.id.v_pass_divider;
            // Only presence is checked, because any View subclass matches.
            View vPassDivider = ViewBindings.findChildViewById(rootView, id);
            if (vPassDivider == null) {
                break missingId;
            }

            return new DialogInputPasswordLayoutBinding((LinearLayout) rootView, accountEmailTv,
                    accountPassword, eyeButton, vPassDivider);
        }
        // getResourceName maps the int ID back to its name so that the exception shows which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogInputPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflated root, not parent, must reach bind, hence attachToRoot false. attachToParent
     * true then adds the root and needs parent non-null.
     */
    @NonNull
    public static DialogInputPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_input_password_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
