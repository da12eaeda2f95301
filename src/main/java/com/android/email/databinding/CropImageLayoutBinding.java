/*
 * Binds the crop_image_layout tree: a RelativeLayout root holding a VButton and a CropImageView.
 * inflate builds the views and calls bind, which finds both children by ID and throws a
 * NullPointerException naming the first one that is missing.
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

import com.isseiaoki.simplecropview.CropImageView;
import com.torviria.widget.button.VButton;
import com.vivo.email.R;

/**
 * Crop image layout.
 */
public final class CropImageLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final VButton btOk;

    @NonNull
    public final CropImageView cropImageView;

    private CropImageLayoutBinding(@NonNull RelativeLayout rootView, @NonNull VButton btOk,
            @NonNull CropImageView cropImageView) {
        this.rootView = rootView;
        this.btOk = btOk;
        this.cropImageView = cropImageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * If bt_ok is missing, cropImageView is never looked up and the message names bt_ok. A root
     * that is not a RelativeLayout fails at the cast.
     */
    @NonNull
    public static CropImageLayoutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        missingId: {
            id = R.id.bt_ok;
            VButton btOk = ViewBindings.findChildViewById(rootView, id);
            if (btOk == null) {
                break missingId;
            }

            id = R.id.cropImageView;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            return new CropImageLayoutBinding((RelativeLayout) rootView, btOk, cropImageView);
        }
        // Only reached by a break, with id holding the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CropImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that the root comes back, then attaches it by hand if asked.
     * That step requires a non-null parent.
     */
    @NonNull
    public static CropImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.crop_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
