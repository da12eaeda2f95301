/*
 * Wraps the nav_setting layout, whose root view is the only bound element and is exposed both as
 * the root and as navSetting.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;

public final class NavSettingBinding implements ViewBinding {

    @NonNull
    private final VListContent rootView;

    /**
     * Same object as rootView; the layout has no separately looked-up children.
     */
    @NonNull
    public final VListContent navSetting;

    private NavSettingBinding(@NonNull VListContent vListContent, @NonNull VListContent vListContent2) {
        this.rootView = vListContent;
        this.navSetting = vListContent2;
    }

    @NonNull
    public static NavSettingBinding bind(@NonNull View view) {
        // No child lookup happens here. A null view throws NullPointerException with the message
        // "rootView", and a view that is not a VListContent throws ClassCastException at the cast.
        if (view != null) {
            VListContent vListContent = (VListContent) view;
            return new NavSettingBinding(vListContent, vListContent);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static NavSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.nav_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public VListContent getRoot() {
        return this.rootView;
    }
}
