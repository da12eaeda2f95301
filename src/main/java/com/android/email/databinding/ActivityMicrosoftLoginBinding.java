/*
 * Binds a login layout whose LinearLayout root holds a single WebView with id wv. inflate creates
 * the layout and passes it to bind, which finds the web view or throws a NullPointerException
 * naming the wv resource.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class ActivityMicrosoftLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under id wv; the field name differs from the id.
     */
    @NonNull
    public final WebView webView;

    private ActivityMicrosoftLoginBinding(@NonNull LinearLayout rootView,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMicrosoftLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMicrosoftLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attached only through addView below, so inflate returns the layout's own root. A null
        // parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_microsoft_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMicrosoftLoginBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing view is reported by its id.
        int id;
        missingId: {
            id = R.id.wv;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The LinearLayout cast happens after the lookup, so a missing wv is reported before a
            // wrong root type.
            return new ActivityMicrosoftLoginBinding((LinearLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
