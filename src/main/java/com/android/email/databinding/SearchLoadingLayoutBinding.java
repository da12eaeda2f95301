/*
 * Binds the search_loading_layout layout, whose RelativeLayout root is exposed both privately and
 * as loadingLayout. bind requires one child, load_progress. inflate builds the tree and then binds
 * it.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.email.R;

public final class SearchLoadingLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final VProgressBar loadProgress;

    /**
     * Same object as rootView; bind passes the root for both fields.
     */
    @NonNull
    public final RelativeLayout loadingLayout;

    private SearchLoadingLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull VProgressBar vProgressBar, @NonNull RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.loadProgress = vProgressBar;
        this.loadingLayout = relativeLayout2;
    }

    @NonNull
    public static SearchLoadingLayoutBinding bind(@NonNull View view) {
        // With only one required child there is no id-tracking variable, so the id in the message
        // is fixed to load_progress.
        VProgressBar vProgressBar = (VProgressBar) ViewBindings.findChildViewById(view, R.id.load_progress);
        if (vProgressBar != null) {
            // The cast runs after the child is found. A root that is not a RelativeLayout throws
            // ClassCastException here.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            return new SearchLoadingLayoutBinding(relativeLayout, vProgressBar, relativeLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.load_progress)));
    }

    @NonNull
    public static SearchLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root receives no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.search_loading_layout, parent, false);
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
