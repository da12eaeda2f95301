/*
 * Wraps the contact_content_item layout. It either inflates the layout or takes an existing root
 * view, looks up six required child views by resource id, and keeps them as final fields next to
 * the root. Both inflate overloads end in bind, the one place that checks the layout. It either
 * returns a binding whose view fields are all non-null or throws, so callers can use every field
 * without null checks.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class ContactContentItemBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind also stores this same object as rootContainer.
     */
    private final LinearLayout rootView;

    public final LinearLayout itemContainer;

    public final ImageView itemImage;

    public final TextView subTitle;

    public final TextView title;

    public final LinearLayout emailItemContainer;

    public final VDivider itemDivider;

    public final LinearLayout rootContainer;

    private ContactContentItemBinding(LinearLayout rootView, LinearLayout itemContainer, ImageView itemImage, TextView subTitle, TextView title, LinearLayout emailItemContainer, VDivider itemDivider, LinearLayout rootContainer) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.itemImage = itemImage;
        this.subTitle = subTitle;
        this.title = title;
        this.emailItemContainer = emailItemContainer;
        this.itemDivider = itemDivider;
        this.rootContainer = rootContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ContactContentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * The layout is inflated with attachToParent false, so the parent only supplies layout params,
     * and the root is added by hand when asked. Passing a null parent with attachToParent true
     * fails at addView.
     */
    public static ContactContentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_content_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ContactContentItemBinding bind(View rootView) {
        String missingId;
        // id always holds the resource id about to be looked up, so when a lookup returns null the
        // throw below names the first missing view. For example, if contact_content_title_tv is
        // absent, id was set to it just before that lookup and the nested ifs fall through to the
        // throw.
        int id = R.id.contact_content_item_container;
        LinearLayout itemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contact_content_item_container);
        if (itemContainer != null) {
            id = R.id.contact_content_item_img;
            ImageView itemImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.contact_content_item_img);
            if (itemImage != null) {
                id = R.id.contact_content_sub_title_tv;
                TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_content_sub_title_tv);
                if (subTitle != null) {
                    id = R.id.contact_content_title_tv;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_content_title_tv);
                    if (title != null) {
                        id = R.id.email_item_container;
                        LinearLayout emailItemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.email_item_container);
                        if (emailItemContainer != null) {
                            id = R.id.item_divider;
                            VDivider itemDivider = (VDivider) ViewBindings.findChildViewById(rootView, R.id.item_divider);
                            if (itemDivider != null) {
                                // The root itself serves as rootContainer. The cast throws
                                // ClassCastException if the layout root is not a LinearLayout.
                                LinearLayout rootView1 = (LinearLayout) rootView;
                                return new ContactContentItemBinding((LinearLayout) rootView, itemContainer, itemImage, subTitle, title, emailItemContainer, itemDivider, rootView1);
                            }
                        }
                    }
                }
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
