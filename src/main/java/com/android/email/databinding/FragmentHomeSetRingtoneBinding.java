/*
 * Binds the single ListView child of the fragment_home_set_ringtone layout, whose root is a
 * RelativeLayout. inflate builds that tree and passes it to bind, which either finds the list by
 * id and returns the binding or throws NullPointerException naming the missing id.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class FragmentHomeSetRingtoneBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView listView;

    private FragmentHomeSetRingtoneBinding(@NonNull RelativeLayout rootView,
            @NonNull ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeSetRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeSetRingtoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the result is the layout's root; attaching happens by
        // hand below, and a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_home_set_ringtone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeSetRingtoneBinding bind(@NonNull View rootView) {
        // A missing view leaves the block and reports its id.
        int id;
        missingId: {
            id = R.id.list_view;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // Reached only when the list was found; the cast throws ClassCastException if the root
            // is not a RelativeLayout.
            return new FragmentHomeSetRingtoneBinding((RelativeLayout) rootView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
