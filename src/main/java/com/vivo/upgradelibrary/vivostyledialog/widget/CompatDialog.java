/*
 * Wraps one AlertDialog.Builder and the dialog it creates. The setters up to buildDialog only
 * change the builder and return this so calls can be chained. The methods after it (show, dismiss,
 * getButton, setCancelable and the listener setters) act on the dialog field, so they need
 * buildDialog to have run first. isShowing alone checks for null and answers false before then.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * The upgrade library's dialog: set up like an AlertDialog.Builder (title, message, view, up to
 * three buttons), then buildDialog makes the dialog, which this object shows and dismisses.
 */
public class CompatDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public CompatDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CompatDialog setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public CompatDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public CompatDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CompatDialog setView(View view) {
        builder.setView(view);
        return this;
    }

    public CompatDialog setPositiveButton(CharSequence text) {
        return setPositiveButton(text, null);
    }

    public CompatDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CompatDialog setNegativeButton(CharSequence text) {
        return setNegativeButton(text, null);
    }

    public CompatDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * The middle button maps onto the builder's neutral button and never gets a listener here.
     */
    public CompatDialog setMiddleButton(CharSequence text) {
        builder.setNeutralButton(text, null);
        return this;
    }

    /**
     * Each call creates a fresh AlertDialog from the builder's current settings and replaces the
     * one held, so builder changes made after this reach only a later build.
     */
    public CompatDialog buildDialog() {
        dialog = builder.create();
        return this;
    }

    /** The built dialog; null before buildDialog. */
    public AlertDialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * whichButton is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL;
     * AlertDialog creates its buttons when shown, so this can return null before show.
     */
    public Button getButton(int whichButton) {
        return dialog.getButton(whichButton);
    }

    /**
     * This and the setters below change the built dialog, not the builder, so a later buildDialog
     * starts without them and they must be set again.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
