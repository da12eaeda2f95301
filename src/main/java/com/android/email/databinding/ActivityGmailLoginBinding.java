/*
 * Binds a login layout whose LinearLayout root holds a FrameLayout container with id webview_root.
 * inflate creates the layout and hands it to bind, which resolves the container or throws a
 * NullPointerException naming the missing id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ActivityGmailLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root: bind casts rootView instead of looking it up, so getRoot and
     * rootLayout return the same view.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout webviewRoot;

    private ActivityGmailLoginBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rootLayout, @NonNull FrameLayout webviewRoot) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.webviewRoot = webviewRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGmailLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately below so that the layout's own root is returned. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_gmail_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGmailLoginBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even when webview_root exists.
        LinearLayout rootLayout = (LinearLayout) rootView;

        // id always holds the view being looked up, so a missing view is reported by its id.
        int id;
        missingId: {
            id = R.id.webview_root;
            FrameLayout webviewRoot = ViewBindings.findChildViewById(rootView, id);
            if (webviewRoot == null) {
                break missingId;
            }

            return new ActivityGmailLoginBinding((LinearLayout) rootView, rootLayout, webviewRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
