/*
 * Gives typed access to the root ConstraintLayout and two VListContent rows of the permission
 * manifest fragment layout. Callers either use inflate, which inflates the layout and then calls
 * bind, or pass an already inflated view to bind directly. bind looks up both rows by ID and
 * throws if either is absent.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;

public final class FragmentPermissionManifestBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final VListContent personalInformation;
    @NonNull
    public final VListContent personalInformationThirdparty;

    private FragmentPermissionManifestBinding(@NonNull ConstraintLayout rootView, @NonNull VListContent personalInformation, @NonNull VListContent personalInformationThirdparty) {
        this.rootView = rootView;
        this.personalInformation = personalInformation;
        this.personalInformationThirdparty = personalInformationThirdparty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPermissionManifestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's layout params are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPermissionManifestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then attaches with addView, so the inflated root is what
        // gets bound. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_permission_manifest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPermissionManifestBinding bind(@NonNull View rootView) {
        // id is shared across both lookups so that after a failed lookup it still holds the
        // missing ID. For example, if personal_information is found but
        // personal_information_thirdparty is not, the message names the latter.
        int id;
        id = R.id.personal_information;
        VListContent personalInformation = (VListContent) ViewBindings.findChildViewById(rootView, id);
        if (personalInformation != null) {
            id = R.id.personal_information_thirdparty;
            VListContent personalInformationThirdparty = (VListContent) ViewBindings.findChildViewById(rootView, id);
            if (personalInformationThirdparty != null) {
                // The passed view itself must be a ConstraintLayout, otherwise this cast throws
                // ClassCastException.
                return new FragmentPermissionManifestBinding((ConstraintLayout) rootView, personalInformation, personalInformationThirdparty);
            }
        }
        // Reached only when one of the lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
