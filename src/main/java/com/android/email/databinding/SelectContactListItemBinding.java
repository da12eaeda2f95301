/*
 * Binds the select_contact_list_item layout, holding twelve named views plus the root. bind walks
 * the required children in a fixed order, from contact_info_layout through tv_contact_group_name,
 * recording each id before its lookup. That way the first missing view is named in the thrown
 * message, and the binding is built only when all are found. The LinearLayout root doubles as
 * contactItemLayout. inflate builds the tree from the layout and hands it to bind.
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

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.email.R;
import com.vivo.email.ui.main.contact.EmailSuffixTextView;
import com.vivo.email.widget.HeaderImageView;

public final class SelectContactListItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contactInfoLayout;

    /**
     * Same instance as rootView; bind passes the root for both fields, so this view is never
     * looked up by id.
     */
    @NonNull
    public final LinearLayout contactItemLayout;

    @NonNull
    public final VCheckBox itemCheckbox;

    @NonNull
    public final LinearLayout llContactGroup;

    @NonNull
    public final EmailSuffixTextView selectContactItemAddress;

    @NonNull
    public final VDivider selectContactItemDivider;

    @NonNull
    public final HeaderImageView selectContactItemIcon;

    @NonNull
    public final TextView selectContactItemName;

    @NonNull
    public final TextView selectItemVipImg;

    /**
     * Kept as a plain View; bind applies no cast to it, so any view type with the space_view id is
     * accepted.
     */
    @NonNull
    public final View spaceView;

    @NonNull
    public final TextView tvContactGroupMembersize;

    @NonNull
    public final TextView tvContactGroupName;

    /**
     * The parameter order mirrors the field order. bind passes the root in both the first and
     * third positions.
     */
    private SelectContactListItemBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull VCheckBox vCheckBox, @NonNull LinearLayout linearLayout4, @NonNull EmailSuffixTextView emailSuffixTextView, @NonNull VDivider vDivider, @NonNull HeaderImageView headerImageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull View view, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.contactInfoLayout = linearLayout2;
        this.contactItemLayout = linearLayout3;
        this.itemCheckbox = vCheckBox;
        this.llContactGroup = linearLayout4;
        this.selectContactItemAddress = emailSuffixTextView;
        this.selectContactItemDivider = vDivider;
        this.selectContactItemIcon = headerImageView;
        this.selectContactItemName = textView;
        this.selectItemVipImg = textView2;
        this.spaceView = view;
        this.tvContactGroupMembersize = textView3;
        this.tvContactGroupName = textView4;
    }

    @NonNull
    public static SelectContactListItemBinding bind(@NonNull View view) {
        // i always holds the id of the lookup in progress. For example, if item_checkbox and
        // ll_contact_group are found but select_contact_item_address is absent, i equals
        // R.id.select_contact_item_address when the throw is reached.
        int i = R.id.contact_info_layout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contact_info_layout);
        if (linearLayout != null) {
            // The root is cast after the first child is found but before the rest. So a
            // non-LinearLayout root with contact_info_layout present fails with ClassCastException
            // instead of a missing-view message.
            LinearLayout linearLayout2 = (LinearLayout) view;
            i = R.id.item_checkbox;
            VCheckBox vCheckBox = (VCheckBox) ViewBindings.findChildViewById(view, R.id.item_checkbox);
            if (vCheckBox != null) {
                i = R.id.ll_contact_group;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_contact_group);
                if (linearLayout3 != null) {
                    i = R.id.select_contact_item_address;
                    EmailSuffixTextView emailSuffixTextView = (EmailSuffixTextView) ViewBindings.findChildViewById(view, R.id.select_contact_item_address);
                    if (emailSuffixTextView != null) {
                        i = R.id.select_contact_item_divider;
                        VDivider vDivider = (VDivider) ViewBindings.findChildViewById(view, R.id.select_contact_item_divider);
                        if (vDivider != null) {
                            i = R.id.select_contact_item_icon;
                            HeaderImageView headerImageView = (HeaderImageView) ViewBindings.findChildViewById(view, R.id.select_contact_item_icon);
                            if (headerImageView != null) {
                                i = R.id.select_contact_item_name;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.select_contact_item_name);
                                if (textView != null) {
                                    i = R.id.select_item_vip_img;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.select_item_vip_img);
                                    if (textView2 != null) {
                                        i = R.id.space_view;
                                        // Unlike the other lookups, the result is not cast,
                                        // matching the plain View type of spaceView.
                                        View spaceView = ViewBindings.findChildViewById(view, R.id.space_view);
                                        if (spaceView != null) {
                                            i = R.id.tv_contact_group_membersize;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_contact_group_membersize);
                                            if (textView3 != null) {
                                                i = R.id.tv_contact_group_name;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_contact_group_name);
                                                if (textView4 != null) {
                                                    // linearLayout2, the root, fills both rootView and
                                                    // contactItemLayout, while linearLayout is the
                                                    // contact_info_layout child that becomes
                                                    // contactInfoLayout.
                                                    return new SelectContactListItemBinding(linearLayout2, linearLayout, linearLayout2, vCheckBox, linearLayout3, emailSuffixTextView, vDivider, headerImageView, textView, textView2, spaceView, textView3, textView4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. Because the ifs are nested, later ids are never
        // searched once one fails, and i names the failing one.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static SelectContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectContactListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Since attachToRoot is false, a non-null parent only supplies layout parameters. With
        // attachToParent true, the parent must not be null for addView.
        View root = inflater.inflate(R.layout.select_contact_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
