/*
 * Wraps the contact_head_item layout, a LinearLayout root. It holds an avatar with a tag, name and
 * company texts, a header line, and three sets of FrameLayout, ImageView, View and TextView fields
 * whose names share a communicate prefix. bind resolves nineteen child views by id in a fixed
 * sequence and then reuses the root as rootContainer. The first missing view aborts the bind with
 * a NullPointerException that names its id. Both inflate overloads pass through bind, so a binding
 * that is returned has no null fields.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;

public final class ContactHeadItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Found under contact_detail_avatar. It is typed as HeaderImageView, so the view under that id
     * must be that class or the cast in bind throws ClassCastException.
     */
    public final HeaderImageView avatar;

    /**
     * Found under contact_detail_avatar_vip_tag.
     */
    public final TextView avatarVipTag;

    /**
     * The attachment set: this FrameLayout and the icon, shape and label below it come from the
     * contact_detail_communicate_attachment_ ids ending in button, iv, shape and tv.
     */
    public final FrameLayout communicateAttachmentButton;

    public final ImageView communicateAttachmentIcon;

    /**
     * Held as a plain View with no cast, so any view class is accepted for this id; the same holds
     * for communicateShape, communicateVipShape and headerLineView.
     */
    public final View communicateAttachmentShape;

    public final TextView communicateAttachmentText;

    /**
     * Found under contact_detail_communicate_button; communicateIcon, communicateShape and
     * communicateText use the matching _iv, _shape and _tv ids.
     */
    public final FrameLayout communicateButton;

    /**
     * Found under contact_detail_communicate_button_layout, and checked right after
     * communicateButton.
     */
    public final LinearLayout communicateButtonLayout;

    public final ImageView communicateIcon;

    public final View communicateShape;

    public final TextView communicateText;

    /**
     * Found under contact_detail_communicate_vip_button. The VIP icon uses the _vip_img id, while
     * the other two icons use ids ending in _iv.
     */
    public final FrameLayout communicateVipButton;

    public final ImageView communicateVipIcon;

    public final View communicateVipShape;

    public final TextView communicateVipText;

    /**
     * company and companyTitle come from contact_detail_company and contact_detail_company_title.
     */
    public final TextView company;

    public final TextView companyTitle;

    /**
     * Found under contact_detail_header_line_view.
     */
    public final View headerLineView;

    public final TextView name;

    /**
     * Same object as the private root, not a separate child view.
     */
    public final LinearLayout rootContainer;

    private ContactHeadItemBinding(LinearLayout rootView, HeaderImageView avatar, TextView avatarVipTag, FrameLayout communicateAttachmentButton, ImageView communicateAttachmentIcon, View communicateAttachmentShape, TextView communicateAttachmentText, FrameLayout communicateButton, LinearLayout communicateButtonLayout, ImageView communicateIcon, View communicateShape, TextView communicateText, FrameLayout communicateVipButton, ImageView communicateVipIcon, View communicateVipShape, TextView communicateVipText, TextView company, TextView companyTitle, View headerLineView, TextView name, LinearLayout rootContainer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarVipTag = avatarVipTag;
        this.communicateAttachmentButton = communicateAttachmentButton;
        this.communicateAttachmentIcon = communicateAttachmentIcon;
        this.communicateAttachmentShape = communicateAttachmentShape;
        this.communicateAttachmentText = communicateAttachmentText;
        this.communicateButton = communicateButton;
        this.communicateButtonLayout = communicateButtonLayout;
        this.communicateIcon = communicateIcon;
        this.communicateShape = communicateShape;
        this.communicateText = communicateText;
        this.communicateVipButton = communicateVipButton;
        this.communicateVipIcon = communicateVipIcon;
        this.communicateVipShape = communicateVipShape;
        this.communicateVipText = communicateVipText;
        this.company = company;
        this.companyTitle = companyTitle;
        this.headerLineView = headerLineView;
        this.name = name;
        this.rootContainer = rootContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ContactHeadItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates detached and adds the root to parent only when attachToParent is true, which then
     * needs a non-null parent.
     */
    public static ContactHeadItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_head_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ContactHeadItemBinding bind(View rootView) {
        String missingId;
        // id is updated before every lookup so the exception names the first view found missing.
        // The order of checks decides which id is reported when several are absent. For example, a
        // layout lacking both contact_detail_company and contact_detail_name reports only the
        // company id, because the name check is never reached.
        int id = R.id.contact_detail_avatar;
        HeaderImageView avatar = (HeaderImageView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_avatar);
        if (avatar != null) {
            id = R.id.contact_detail_avatar_vip_tag;
            TextView avatarVipTag = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_avatar_vip_tag);
            if (avatarVipTag != null) {
                id = R.id.contact_detail_communicate_attachment_button;
                FrameLayout communicateAttachmentButton = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_attachment_button);
                if (communicateAttachmentButton != null) {
                    id = R.id.contact_detail_communicate_attachment_iv;
                    ImageView communicateAttachmentIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_attachment_iv);
                    if (communicateAttachmentIcon != null) {
                        id = R.id.contact_detail_communicate_attachment_shape;
                        // Shape lookups skip the cast because the field type is View.
                        View communicateAttachmentShape = ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_attachment_shape);
                        if (communicateAttachmentShape != null) {
                            id = R.id.contact_detail_communicate_attachment_tv;
                            TextView communicateAttachmentText = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_attachment_tv);
                            if (communicateAttachmentText != null) {
                                id = R.id.contact_detail_communicate_button;
                                FrameLayout communicateButton = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_button);
                                if (communicateButton != null) {
                                    id = R.id.contact_detail_communicate_button_layout;
                                    LinearLayout communicateButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_button_layout);
                                    if (communicateButtonLayout != null) {
                                        id = R.id.contact_detail_communicate_iv;
                                        ImageView communicateIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_iv);
                                        if (communicateIcon != null) {
                                            id = R.id.contact_detail_communicate_shape;
                                            View communicateShape = ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_shape);
                                            if (communicateShape != null) {
                                                id = R.id.contact_detail_communicate_tv;
                                                TextView communicateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_tv);
                                                if (communicateText != null) {
                                                    id = R.id.contact_detail_communicate_vip_button;
                                                    FrameLayout communicateVipButton = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_vip_button);
                                                    if (communicateVipButton != null) {
                                                        id = R.id.contact_detail_communicate_vip_img;
                                                        // This icon id ends in _vip_img, unlike the _iv ids
                                                        // of the other icons. The layout must use exactly
                                                        // this name or bind throws.
                                                        ImageView communicateVipIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_vip_img);
                                                        if (communicateVipIcon != null) {
                                                            id = R.id.contact_detail_communicate_vip_shape;
                                                            View communicateVipShape = ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_vip_shape);
                                                            if (communicateVipShape != null) {
                                                                id = R.id.contact_detail_communicate_vip_tv;
                                                                TextView communicateVipText = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_communicate_vip_tv);
                                                                if (communicateVipText != null) {
                                                                    id = R.id.contact_detail_company;
                                                                    TextView company = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_company);
                                                                    if (company != null) {
                                                                        id = R.id.contact_detail_company_title;
                                                                        TextView companyTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_company_title);
                                                                        if (companyTitle != null) {
                                                                            id = R.id.contact_detail_header_line_view;
                                                                            View headerLineView = ViewBindings.findChildViewById(rootView, R.id.contact_detail_header_line_view);
                                                                            if (headerLineView != null) {
                                                                                id = R.id.contact_detail_name;
                                                                                TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.contact_detail_name);
                                                                                if (name != null) {
                                                                                    // The root itself becomes rootContainer. The cast
                                                                                    // throws ClassCastException if the layout root is
                                                                                    // not a LinearLayout, even after all nineteen
                                                                                    // children were found.
                                                                                    LinearLayout rootContainer = (LinearLayout) rootView;
                                                                                    // Reached only when every lookup succeeded; the
                                                                                    // constructor just stores the references it is
                                                                                    // given.
                                                                                    return new ContactHeadItemBinding((LinearLayout) rootView, avatar, avatarVipTag, communicateAttachmentButton, communicateAttachmentIcon, communicateAttachmentShape, communicateAttachmentText, communicateButton, communicateButtonLayout, communicateIcon, communicateShape, communicateText, communicateVipButton, communicateVipIcon, communicateVipShape, communicateVipText, company, companyTitle, headerLineView, name, rootContainer);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls out of the nested ifs to here. getResourceName turns the
        // numeric id into its package:type/name form for the message.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
