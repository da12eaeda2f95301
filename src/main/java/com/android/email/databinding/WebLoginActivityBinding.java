/*
 * Wraps an inflated web login layout and exposes only its FrameLayout root: inflate builds the
 * view from the layout resource and hands it to bind, which looks up no children.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.email.R;

/**
 * Binding for R.layout.web_login_activity. WebLoginActivity looks its views up with ButterKnife,
 * so only the root is bound; EmailBaseActivity needs the binding to set the content.
 */
public final class WebLoginActivityBinding implements ViewBinding {
    private final FrameLayout rootView;

    private WebLoginActivityBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static WebLoginActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static WebLoginActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so the parent only supplies layout parameters; the
        // addView below attaches it, and a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.web_login_activity, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static WebLoginActivityBinding bind(View rootView) {
        // A null root throws a NullPointerException naming rootView; any other root is cast, so a
        // view that is not a FrameLayout fails with ClassCastException.
        if (rootView != null)
            return new WebLoginActivityBinding((FrameLayout) rootView);
        throw new NullPointerException("rootView");
    }
}
