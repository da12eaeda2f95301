/*
 * Binds the select_mailbox_item layout, whose RelativeLayout root is exposed both privately and as
 * mailboxItemLayout. bind looks up select_mailbox_divider, select_mailbox_name and
 * select_mailbox_selected in that order. It names the first missing id in a NullPointerException.
 * inflate creates the tree detached, optionally adds it to a parent, and binds it.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class SelectMailboxItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView; bind passes the root for both fields.
     */
    @NonNull
    public final RelativeLayout mailboxItemLayout;

    @NonNull
    public final VDivider selectMailboxDivider;

    @NonNull
    public final TextView selectMailboxName;

    @NonNull
    public final RadioButton selectMailboxSelected;

    private SelectMailboxItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull VDivider vDivider, @NonNull TextView textView, @NonNull RadioButton radioButton) {
        this.rootView = relativeLayout;
        this.mailboxItemLayout = relativeLayout2;
        this.selectMailboxDivider = vDivider;
        this.selectMailboxName = textView;
        this.selectMailboxSelected = radioButton;
    }

    @NonNull
    public static SelectMailboxItemBinding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // before any children are checked.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // i tracks the lookup in progress. With select_mailbox_divider and select_mailbox_name
        // found but select_mailbox_selected absent, the message names select_mailbox_selected.
        int i = R.id.select_mailbox_divider;
        VDivider vDivider = (VDivider) ViewBindings.findChildViewById(view, R.id.select_mailbox_divider);
        if (vDivider != null) {
            i = R.id.select_mailbox_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.select_mailbox_name);
            if (textView != null) {
                i = R.id.select_mailbox_selected;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.select_mailbox_selected);
                if (radioButton != null) {
                    // relativeLayout fills both rootView and mailboxItemLayout.
                    return new SelectMailboxItemBinding(relativeLayout, relativeLayout, vDivider, textView, radioButton);
                }
            }
        }
        // getResourceName converts the integer id held in i to its full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static SelectMailboxItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectMailboxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attachToRoot argument is always false; with attachToParent true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.select_mailbox_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
