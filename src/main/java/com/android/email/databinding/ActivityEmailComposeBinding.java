/*
 * Binds the compose screen's inflated layout to typed fields, so callers reach each view without
 * doing their own id lookups. A caller either uses inflate, which creates the layout and hands the
 * new root to bind, or passes an already inflated root straight to bind. bind resolves every
 * required view by id in a fixed order. It binds the four included sub-layouts through their own
 * binding classes, and only then builds the instance. The first absent id aborts with a
 * NullPointerException that names that id. Once built, the fields and the root never change.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.email.mail.view.EmailStatusBarView;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.ui.compose.AttachmentsView;
import com.vivo.email.ui.compose.QuotedTextView;
import com.vivo.email.ui.compose.rich.FromAddressSpinner;
import com.vivo.email.ui.compose.rich.view.RichEditorScrollView;
import com.vivo.email.ui.compose.rich.view.RichEditorSheet;

/**
 * 写信界面
 */
public final class ActivityEmailComposeBinding implements ViewBinding {
    /**
     * Root that was handed to bind and that getRoot returns; it is private, so callers reach it
     * only through that method.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is final and is set once by the constructor. bind calls that
     * constructor only after every lookup has returned a view, so no field is null on a binding
     * this class returns.
     */
    @NonNull
    public final LinearLayout aiRevokeBtn;
    @NonNull
    public final TextView aiRevokeTv;
    @NonNull
    public final LinearLayout attachmentBarList;
    @NonNull
    public final TextView attachmentCountTipsTv;
    @NonNull
    public final AttachmentsView attachments;
    /**
     * Holds the binding of the included body layout, built by ComposeBodyBinding.bind on the view
     * with id body_wrapper, not that view itself. The included layout's own views are reached
     * through this object.
     */
    @NonNull
    public final ComposeBodyBinding bodyWrapper;
    @NonNull
    public final ImageButton btLeftIcon;
    @NonNull
    public final RichEditorScrollView compose;
    /**
     * Binding of the included layout found under id compose_invite; its inner views are reached
     * through this object.
     */
    @NonNull
    public final ComposeInviteBinding composeInvite;
    /**
     * Binding of the included layout found under id compose_recipients_wrapper, built by
     * ComposeRecipientsBinding.bind.
     */
    @NonNull
    public final ComposeRecipientsBinding composeRecipientsWrapper;
    @NonNull
    public final LinearLayout composeTitle;
    @NonNull
    public final VDivider composeTitleDivider;
    @NonNull
    public final EmailStatusBarView composeTitleStatusBarView;
    @NonNull
    public final LinearLayout compressAttachmentTopView;
    @NonNull
    public final CheckBox compressImageBox;
    @NonNull
    public final LinearLayout compressImageBoxContainer;
    @NonNull
    public final TextView compressImageBoxText;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final View contentBottomSpaceView;
    @NonNull
    public final QuotedTextView quotedTextView;
    @NonNull
    public final RichEditorSheet richEditSheet;
    /**
     * Binding of the included layout found under id subject_content, built by
     * ComposeSubjectBinding.bind.
     */
    @NonNull
    public final ComposeSubjectBinding subjectContent;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final LinearLayout tvTitleContactView;
    @NonNull
    public final FromAddressSpinner tvToolbarMailAddress;
    @NonNull
    public final TextView tvToolbarTitle;
    @NonNull
    public final WebView wvSign;

    /**
     * Private, so instances come only from bind. Many parameters share a type; aiRevokeBtn and
     * attachmentBarList are both LinearLayout, for example. A swapped pair in the call at the end
     * of bind would therefore still compile and silently bind the wrong views.
     */
    private ActivityEmailComposeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aiRevokeBtn,
            @NonNull TextView aiRevokeTv, @NonNull LinearLayout attachmentBarList,
            @NonNull TextView attachmentCountTipsTv, @NonNull AttachmentsView attachments,
            @NonNull ComposeBodyBinding bodyWrapper, @NonNull ImageButton btLeftIcon,
            @NonNull RichEditorScrollView compose, @NonNull ComposeInviteBinding composeInvite,
            @NonNull ComposeRecipientsBinding composeRecipientsWrapper,
            @NonNull LinearLayout composeTitle, @NonNull VDivider composeTitleDivider,
            @NonNull EmailStatusBarView composeTitleStatusBarView,
            @NonNull LinearLayout compressAttachmentTopView, @NonNull CheckBox compressImageBox,
            @NonNull LinearLayout compressImageBoxContainer, @NonNull TextView compressImageBoxText,
            @NonNull LinearLayout content, @NonNull View contentBottomSpaceView,
            @NonNull QuotedTextView quotedTextView, @NonNull RichEditorSheet richEditSheet,
            @NonNull ComposeSubjectBinding subjectContent, @NonNull TextView tvSend,
            @NonNull LinearLayout tvTitleContactView,
            @NonNull FromAddressSpinner tvToolbarMailAddress, @NonNull TextView tvToolbarTitle,
            @NonNull WebView wvSign) {
        this.rootView = rootView;
        this.aiRevokeBtn = aiRevokeBtn;
        this.aiRevokeTv = aiRevokeTv;
        this.attachmentBarList = attachmentBarList;
        this.attachmentCountTipsTv = attachmentCountTipsTv;
        this.attachments = attachments;
        this.bodyWrapper = bodyWrapper;
        this.btLeftIcon = btLeftIcon;
        this.compose = compose;
        this.composeInvite = composeInvite;
        this.composeRecipientsWrapper = composeRecipientsWrapper;
        this.composeTitle = composeTitle;
        this.composeTitleDivider = composeTitleDivider;
        this.composeTitleStatusBarView = composeTitleStatusBarView;
        this.compressAttachmentTopView = compressAttachmentTopView;
        this.compressImageBox = compressImageBox;
        this.compressImageBoxContainer = compressImageBoxContainer;
        this.compressImageBoxText = compressImageBoxText;
        this.content = content;
        this.contentBottomSpaceView = contentBottomSpaceView;
        this.quotedTextView = quotedTextView;
        this.richEditSheet = richEditSheet;
        this.subjectContent = subjectContent;
        this.tvSend = tvSend;
        this.tvTitleContactView = tvTitleContactView;
        this.tvToolbarMailAddress = tvToolbarMailAddress;
        this.tvToolbarTitle = tvToolbarTitle;
        this.wvSign = wvSign;
    }

    /**
     * Returns the same object that bind received, typed as RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Form for callers without a container: the root is created detached and gets no layout
     * parameters derived from a parent.
     */
    @NonNull
    public static ActivityEmailComposeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
     * otherwise parent.addView throws a NullPointerException.
     */
    @NonNull
    public static ActivityEmailComposeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root rather than parent. parent
        // is still used to build the root's layout parameters, and attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.activity_email_compose, parent, false);
        if (attachToParent) {
            // Adds the root as the last child of parent, keeping the layout parameters that
            // inflate created from parent.
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing the exception is thrown while the
        // root is already inside parent.
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout, but it is cast only after all lookups succeed. A wrong
     * root type with every id present therefore throws ClassCastException, while a missing id is
     * reported first.
     */
    @NonNull
    public static ActivityEmailComposeBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing view is reported by its id.
        int id;
        // Every successful lookup falls through to the next one and the block ends in a return.
        // Control reaches the code after the block only through a break on a missing view.
        missingId: {
            // Lookups run in this fixed order and the first missing id wins. For example, if
            // ai_revoke_btn exists but ai_revoke_tv does not, the break leaves id at
            // R.id.ai_revoke_tv and the later ids are never checked.
            id = R.id.ai_revoke_btn;
            // ViewBindings.findChildViewById searches below rootView and returns null when nothing
            // matches. Its generic result is cast to the declared type on assignment, so a view of
            // another class under this id throws ClassCastException here.
            LinearLayout aiRevokeBtn = ViewBindings.findChildViewById(rootView, id);
            if (aiRevokeBtn == null) {
                break missingId;
            }

            id = R.id.ai_revoke_tv;
            TextView aiRevokeTv = ViewBindings.findChildViewById(rootView, id);
            if (aiRevokeTv == null) {
                break missingId;
            }

            id = R.id.attachment_bar_list;
            LinearLayout attachmentBarList = ViewBindings.findChildViewById(rootView, id);
            if (attachmentBarList == null) {
                break missingId;
            }

            id = R.id.attachment_count_tips_tv;
            TextView attachmentCountTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (attachmentCountTipsTv == null) {
                break missingId;
            }

            id = R.id.attachments;
            AttachmentsView attachments = ViewBindings.findChildViewById(rootView, id);
            if (attachments == null) {
                break missingId;
            }

            id = R.id.body_wrapper;
            // Included layouts are looked up as plain View and then handed to their own binding
            // class.
            View bodyWrapper = ViewBindings.findChildViewById(rootView, id);
            if (bodyWrapper == null) {
                break missingId;
            }
            // The nested bind resolves the included layout's own views and may throw its own
            // missing-view exception. That exception propagates unchanged and is not reported
            // through id here.
            ComposeBodyBinding bodyWrapperBinding = ComposeBodyBinding.bind(bodyWrapper);

            id = R.id.bt_left_icon;
            ImageButton btLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (btLeftIcon == null) {
                break missingId;
            }

            id = R.id.compose;
            RichEditorScrollView compose = ViewBindings.findChildViewById(rootView, id);
            if (compose == null) {
                break missingId;
            }

            id = R.id.compose_invite;
            View composeInvite = ViewBindings.findChildViewById(rootView, id);
            if (composeInvite == null) {
                break missingId;
            }
            // The same pattern applies: the included view is first checked for presence, then
            // bound by its own class.
            ComposeInviteBinding composeInviteBinding = ComposeInviteBinding.bind(composeInvite);

            id = R.id.compose_recipients_wrapper;
            View composeRecipientsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (composeRecipientsWrapper == null) {
                break missingId;
            }
            ComposeRecipientsBinding composeRecipientsWrapperBinding = ComposeRecipientsBinding.bind(composeRecipientsWrapper);

            id = R.id.compose_title;
            LinearLayout composeTitle = ViewBindings.findChildViewById(rootView, id);
            if (composeTitle == null) {
                break missingId;
            }

            id = R.id.compose_title_divider;
            VDivider composeTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (composeTitleDivider == null) {
                break missingId;
            }

            id = R.id.compose_title_status_bar_view;
            EmailStatusBarView composeTitleStatusBarView = ViewBindings.findChildViewById(rootView, id);
            if (composeTitleStatusBarView == null) {
                break missingId;
            }

            id = R.id.compress_attachment_top_view;
            LinearLayout compressAttachmentTopView = ViewBindings.findChildViewById(rootView, id);
            if (compressAttachmentTopView == null) {
                break missingId;
            }

            id = R.id.compress_image_box;
            CheckBox compressImageBox = ViewBindings.findChildViewById(rootView, id);
            if (compressImageBox == null) {
                break missingId;
            }

            id = R.id.compress_image_box_container;
            LinearLayout compressImageBoxContainer = ViewBindings.findChildViewById(rootView, id);
            if (compressImageBoxContainer == null) {
                break missingId;
            }

            id = R.id.compress_image_box_text;
            TextView compressImageBoxText = ViewBindings.findChildViewById(rootView, id);
            if (compressImageBoxText == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.content_bottom_space_view;
            // Held as plain View, so any view class under content_bottom_space_view is accepted.
            View contentBottomSpaceView = ViewBindings.findChildViewById(rootView, id);
            if (contentBottomSpaceView == null) {
                break missingId;
            }

            id = R.id.quoted_text_view;
            QuotedTextView quotedTextView = ViewBindings.findChildViewById(rootView, id);
            if (quotedTextView == null) {
                break missingId;
            }

            id = R.id.rich_edit_sheet;
            RichEditorSheet richEditSheet = ViewBindings.findChildViewById(rootView, id);
            if (richEditSheet == null) {
                break missingId;
            }

            id = R.id.subject_content;
            View subjectContent = ViewBindings.findChildViewById(rootView, id);
            if (subjectContent == null) {
                break missingId;
            }
            ComposeSubjectBinding subjectContentBinding = ComposeSubjectBinding.bind(subjectContent);

            id = R.id.tv_send;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.tv_title_contact_view;
            LinearLayout tvTitleContactView = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleContactView == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_mail_address;
            FromAddressSpinner tvToolbarMailAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarMailAddress == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_title;
            TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // Last lookup; once it passes, every required view exists.
            id = R.id.wv_sign;
            WebView wvSign = ViewBindings.findChildViewById(rootView, id);
            if (wvSign == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only here, after every lookup. The argument order
            // must match the constructor's parameter order exactly.
            return new ActivityEmailComposeBinding((RelativeLayout) rootView, aiRevokeBtn,
                    aiRevokeTv, attachmentBarList, attachmentCountTipsTv, attachments,
                    bodyWrapperBinding, btLeftIcon, compose, composeInviteBinding,
                    composeRecipientsWrapperBinding, composeTitle, composeTitleDivider,
                    composeTitleStatusBarView, compressAttachmentTopView, compressImageBox,
                    compressImageBoxContainer, compressImageBoxText, content,
                    contentBottomSpaceView, quotedTextView, richEditSheet, subjectContentBinding,
                    tvSend, tvTitleContactView, tvToolbarMailAddress, tvToolbarTitle, wvSign);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, one ending in id/tv_send for instance, so the message is
        // readable. It throws Resources.NotFoundException if id is not a resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so neither inflate nor bind declares it; the message is the
        // fixed prefix followed by that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
