/*
 * Exposes the seven TextViews of the dialog_first_page_permission_tips layout, which sit under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind checks the seven
 * IDs one after another and either returns a binding with every field set or throws a
 * NullPointerException with the resource name of the first ID that has no view. No text is set
 * here; callers fill the views through the public fields.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

/**
 * First page permission tips.
 */
public final class DialogFirstPagePermissionTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAppendContactPhone;

    @NonNull
    public final TextView tvOptionalPermission;

    @NonNull
    public final TextView tvPermissionCalendar;

    @NonNull
    public final TextView tvPermissionCalendarInstruction;

    @NonNull
    public final TextView tvStoragePermissionTips;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleContacts;

    private DialogFirstPagePermissionTipsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvAppendContactPhone, @NonNull TextView tvOptionalPermission,
            @NonNull TextView tvPermissionCalendar, @NonNull TextView tvPermissionCalendarInstruction,
            @NonNull TextView tvStoragePermissionTips, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleContacts) {
        this.rootView = rootView;
        this.tvAppendContactPhone = tvAppendContactPhone;
        this.tvOptionalPermission = tvOptionalPermission;
        this.tvPermissionCalendar = tvPermissionCalendar;
        this.tvPermissionCalendarInstruction = tvPermissionCalendarInstruction;
        this.tvStoragePermissionTips = tvStoragePermissionTips;
        this.tvTitle = tvTitle;
        this.tvTitleContacts = tvTitleContacts;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When every view is present, control reaches the constructor. If tv_permission_calendar is
     * absent, the search stops after three lookups and the message names it, even if tv_title is
     * also absent.
     */
    @NonNull
    public static DialogFirstPagePermissionTipsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        // Breaking out of the labeled block skips the constructor and keeps id pointing at the
        // lookup that failed.
        missingId: {
            id = R.id.tv_append_contact_phone;
            TextView tvAppendContactPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvAppendContactPhone == null) {
                break missingId;
            }

            id = R.id.tv_optional_permission;
            TextView tvOptionalPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionalPermission == null) {
                break missingId;
            }

            id = R.id.tv_permission_calendar;
            TextView tvPermissionCalendar = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionCalendar == null) {
                break missingId;
            }

            id = R.id.tv_permission_calendar_instruction;
            TextView tvPermissionCalendarInstruction = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionCalendarInstruction == null) {
                break missingId;
            }

            id = R.id.tv_storage_permission_tips;
            TextView tvStoragePermissionTips = ViewBindings.findChildViewById(rootView, id);
            if (tvStoragePermissionTips == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_contacts;
            TextView tvTitleContacts = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleContacts == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DialogFirstPagePermissionTipsBinding((LinearLayout) rootView,
                    tvAppendContactPhone, tvOptionalPermission, tvPermissionCalendar,
                    tvPermissionCalendarInstruction, tvStoragePermissionTips, tvTitle,
                    tvTitleContacts);
        }
        // Builds the message from the full resource name of the failed ID, for example
        // package:id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogFirstPagePermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params while attachToRoot stays false, so that inflate returns the
     * dialog root itself. With attachToParent true, parent must be non-null for addView.
     */
    @NonNull
    public static DialogFirstPagePermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_first_page_permission_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
