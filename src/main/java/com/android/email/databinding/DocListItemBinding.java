/*
 * Binds doc_list_item, whose root is a SlipCheckableListItem holding two LinearLayouts, two
 * TextViews, an ImageView and a CardView. Callers either inflate it or bind a tree that already
 * exists. bind finds the six children by ID in a fixed order and throws a NullPointerException
 * naming the first one missing, so a binding that is returned has all of them.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.email.R;

/**
 * Document list item.
 */
public final class DocListItemBinding implements ViewBinding {
    /**
     * Kept as the concrete SlipCheckableListItem type so that getRoot returns it without a cast by
     * the caller.
     */
    @NonNull
    private final SlipCheckableListItem rootView;

    @NonNull
    public final LinearLayout baseline;

    @NonNull
    public final TextView fileDetail;

    @NonNull
    public final LinearLayout fileInfo;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CardView iconLayout;

    private DocListItemBinding(@NonNull SlipCheckableListItem rootView,
            @NonNull LinearLayout baseline, @NonNull TextView fileDetail,
            @NonNull LinearLayout fileInfo, @NonNull TextView fileName, @NonNull ImageView icon,
            @NonNull CardView iconLayout) {
        this.rootView = rootView;
        this.baseline = baseline;
        this.fileDetail = fileDetail;
        this.fileInfo = fileInfo;
        this.fileName = fileName;
        this.icon = icon;
        this.iconLayout = iconLayout;
    }

    @Override
    @NonNull
    public SlipCheckableListItem getRoot() {
        return rootView;
    }

    /**
     * The lookup order is baseline, fileDetail, fileInfo, fileName, icon, icon_layout. Only the
     * first absent ID is reported, because the block is left at once.
     */
    @NonNull
    public static DocListItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its resource ID.
        int id;
        missingId: {
            id = R.id.baseline;
            LinearLayout baseline = ViewBindings.findChildViewById(rootView, id);
            if (baseline == null) {
                break missingId;
            }

            id = R.id.fileDetail;
            TextView fileDetail = ViewBindings.findChildViewById(rootView, id);
            if (fileDetail == null) {
                break missingId;
            }

            id = R.id.fileInfo;
            LinearLayout fileInfo = ViewBindings.findChildViewById(rootView, id);
            if (fileInfo == null) {
                break missingId;
            }

            id = R.id.fileName;
            TextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon_layout;
            CardView iconLayout = ViewBindings.findChildViewById(rootView, id);
            if (iconLayout == null) {
                break missingId;
            }

            // The root passed to bind must be a SlipCheckableListItem, or this cast throws
            // ClassCastException.
            return new DocListItemBinding((SlipCheckableListItem) rootView, baseline, fileDetail,
                    fileInfo, fileName, icon, iconLayout);
        }
        // id still holds the lookup that returned null, and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DocListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false gives the root layout params but returns the root
     * itself. attachToParent true calls addView on parent, so parent must then be non-null.
     */
    @NonNull
    public static DocListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.doc_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
