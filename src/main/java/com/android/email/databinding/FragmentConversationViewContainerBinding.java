/*
 * Wraps the fragment_conversation_view_container layout: a FrameLayout root holding a content
 * pager and a ViewStub for a guide. The inflate methods build the tree and pass its root to bind.
 * bind checks both ids in order and throws a NullPointerException naming the first one not found.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.widget.viewpager.NoScrollVivoViewPager;

public final class FragmentConversationViewContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NoScrollVivoViewPager contentPager;

    /**
     * Holds the stub as found at bind time. Inflating a ViewStub replaces it in its parent, so
     * after that this reference no longer points to a view in the tree.
     */
    @NonNull
    public final ViewStub guideStub;

    private FragmentConversationViewContainerBinding(@NonNull FrameLayout rootView,
            @NonNull NoScrollVivoViewPager contentPager, @NonNull ViewStub guideStub) {
        this.rootView = rootView;
        this.contentPager = contentPager;
        this.guideStub = guideStub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is detached and has no container layout params.
     */
    @NonNull
    public static FragmentConversationViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConversationViewContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching happens below, so bind gets the
        // FrameLayout root itself.
        View root = inflater.inflate(R.layout.fragment_conversation_view_container, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConversationViewContainerBinding bind(@NonNull View rootView) {
        int id;
        // A missing pager breaks out before the stub lookup, so id names vp_content in that case.
        missingId: {
            id = R.id.vp_content;
            NoScrollVivoViewPager contentPager = ViewBindings.findChildViewById(rootView, id);
            if (contentPager == null) {
                break missingId;
            }

            id = R.id.vs_guide;
            ViewStub guideStub = ViewBindings.findChildViewById(rootView, id);
            if (guideStub == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentConversationViewContainerBinding((FrameLayout) rootView,
                    contentPager, guideStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
