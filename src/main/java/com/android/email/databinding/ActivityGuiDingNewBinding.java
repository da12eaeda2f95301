/*
 * Binds the layout activity_gui_ding_new. Its ConstraintLayout root holds a web view, a header
 * row, a blank view with id layout_error_blankview and a prompt text view. inflate builds the
 * layout and passes it to bind. bind resolves the four views by id in order, and only then casts
 * the root and creates the binding. The first missing id ends the lookup with a
 * NullPointerException carrying that id's resource name.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.vivo.email.R;

public final class ActivityGuiDingNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView guidingWebView;
    @NonNull
    public final LinearLayout header;
    /**
     * Named errorBlankView here but found under id layout_error_blankview, so renaming either side
     * must keep the lookup in bind in step.
     */
    @NonNull
    public final VBlankView errorBlankView;
    @NonNull
    public final TextView promptTextView;

    private ActivityGuiDingNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull WebView guidingWebView, @NonNull LinearLayout header,
            @NonNull VBlankView errorBlankView, @NonNull TextView promptTextView) {
        this.rootView = rootView;
        this.guidingWebView = guidingWebView;
        this.header = header;
        this.errorBlankView = errorBlankView;
        this.promptTextView = promptTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuiDingNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuiDingNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the layout's own root comes back. When attachToParent is
        // true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_gui_ding_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuiDingNewBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing view is reported by its id.
        int id;
        missingId: {
            id = R.id.guidingWebView;
            WebView guidingWebView = ViewBindings.findChildViewById(rootView, id);
            if (guidingWebView == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // This id differs from the field name, and it is the id that appears in the exception
            // message if the view is absent.
            id = R.id.layout_error_blankview;
            VBlankView errorBlankView = ViewBindings.findChildViewById(rootView, id);
            if (errorBlankView == null) {
                break missingId;
            }

            id = R.id.promptTextView;
            TextView promptTextView = ViewBindings.findChildViewById(rootView, id);
            if (promptTextView == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after all four lookups, so a missing id is reported
            // before a wrong root type.
            return new ActivityGuiDingNewBinding((ConstraintLayout) rootView, guidingWebView, header, errorBlankView, promptTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
