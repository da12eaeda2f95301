/*
 * Binds thirty views of an EmailComposeActivity's layout to its fields: the recipient rows,
 * subject, body, signature WebView, sender picker, attachments and meeting-invite controls. All
 * binding happens in the constructor against the given root view. unbind nulls every field the
 * constructor set and throws if it is called a second time. No click listeners are attached here.
 */
package com.vivo.email.ui.compose;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.ui.compose.rich.FromAddressSpinner;
import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;
import com.vivo.ex.chips.RecipientEditTextView;

public class EmailComposeActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and the first unbind, and null afterwards. The null value is how
   * a repeated unbind is detected.
   */
  private EmailComposeActivity target;

  /**
   * Every lookup searches source rather than the activity, so source must contain all thirty ids.
   * A missing id or a mismatched type throws IllegalStateException with the description string
   * naming the field. Fields assigned before the failing lookup stay set.
   */
  public EmailComposeActivity_ViewBinding(EmailComposeActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mScrollView'", MyScrollView.class);
    target.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", RecipientEditTextView.class);
    target.mCc = Utils.findRequiredViewAsType(source, R.id.cc, "field 'mCc'", RecipientEditTextView.class);
    target.mBcc = Utils.findRequiredViewAsType(source, R.id.bcc, "field 'mBcc'", RecipientEditTextView.class);
    target.mAddToButton = Utils.findRequiredViewAsType(source, R.id.add_to, "field 'mAddToButton'", ImageView.class);
    target.mAddCcButton = Utils.findRequiredViewAsType(source, R.id.add_cc, "field 'mAddCcButton'", ImageView.class);
    target.mAddBccButton = Utils.findRequiredViewAsType(source, R.id.add_bcc, "field 'mAddBccButton'", ImageView.class);
    target.mCcBccFromView = Utils.findRequiredViewAsType(source, R.id.cc_bcc_from_wrapper, "field 'mCcBccFromView'", CcBccFromView.class);
    target.mAttachmentsView = Utils.findRequiredViewAsType(source, R.id.attachments, "field 'mAttachmentsView'", AttachmentsView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mQuotedTextView = Utils.findRequiredViewAsType(source, R.id.quoted_text_view, "field 'mQuotedTextView'", QuotedTextView.class);
    target.mBodyView = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBodyView'", EditText.class);
    target.mWvSign = Utils.findRequiredViewAsType(source, R.id.wv_sign, "field 'mWvSign'", WebView.class);
    // Bound as a plain View with no cast, so a view of any type with this id is accepted.
    target.mFromStatic = Utils.findRequiredView(source, R.id.static_from_content, "field 'mFromStatic'");
    target.mFromStaticText = Utils.findRequiredViewAsType(source, R.id.from_account_name, "field 'mFromStaticText'", TextView.class);
    target.mFromSpinnerWrapper = Utils.findRequiredView(source, R.id.spinner_from_content, "field 'mFromSpinnerWrapper'");
    target.mFromSpinner = Utils.findRequiredViewAsType(source, R.id.from_picker, "field 'mFromSpinner'", FromAddressSpinner.class);
    target.mCcContent = Utils.findRequiredView(source, R.id.cc_content, "field 'mCcContent'");
    target.mAddAttachmentButton = Utils.findRequiredViewAsType(source, R.id.add_attachment, "field 'mAddAttachmentButton'", ImageView.class);
    // Also untyped, like mFromStatic: the invite block, the guide layout and, further down, the
    // remind row each accept any View subclass.
    target.mInviteMeeting = Utils.findRequiredView(source, R.id.invite_metting, "field 'mInviteMeeting'");
    target.guideLayout = Utils.findRequiredView(source, R.id.guide_view_layout, "field 'guideLayout'");
    target.mCompressImageChecker = Utils.findRequiredViewAsType(source, R.id.compress_image_box, "field 'mCompressImageChecker'", CheckBox.class);
    target.mDeleteInvite = Utils.findRequiredViewAsType(source, R.id.delete_invite, "field 'mDeleteInvite'", ImageView.class);
    target.mInviteTimeEnd = Utils.findRequiredViewAsType(source, R.id.invite_time_end, "field 'mInviteTimeEnd'", TextView.class);
    target.mInviteTimeStart = Utils.findRequiredViewAsType(source, R.id.invite_time_start, "field 'mInviteTimeStart'", TextView.class);
    target.mAllDay = Utils.findRequiredViewAsType(source, R.id.all_day, "field 'mAllDay'", CheckBox.class);
    target.mInviteLocation = Utils.findRequiredViewAsType(source, R.id.tv_content_location, "field 'mInviteLocation'", TextView.class);
    target.mInviteRemind = Utils.findRequiredViewAsType(source, R.id.tv_content_remind, "field 'mInviteRemind'", TextView.class);
    target.mLlRemind = Utils.findRequiredView(source, R.id.ll_content_remind, "field 'mLlRemind'");
    target.mDeletLocation = Utils.findRequiredViewAsType(source, R.id.delete_arrow, "field 'mDeletLocation'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before the activity is touched.
    // This makes a second call throw instead of nulling the fields again.
    EmailComposeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding on to the view hierarchy after unbinding.
    // Any later read of these fields in the activity sees null.
    target.mScrollView = null;
    target.mTo = null;
    target.mCc = null;
    target.mBcc = null;
    target.mAddToButton = null;
    target.mAddCcButton = null;
    target.mAddBccButton = null;
    target.mCcBccFromView = null;
    target.mAttachmentsView = null;
    target.mSubject = null;
    target.mQuotedTextView = null;
    target.mBodyView = null;
    target.mWvSign = null;
    target.mFromStatic = null;
    target.mFromStaticText = null;
    target.mFromSpinnerWrapper = null;
    target.mFromSpinner = null;
    target.mCcContent = null;
    target.mAddAttachmentButton = null;
    target.mInviteMeeting = null;
    target.guideLayout = null;
    target.mCompressImageChecker = null;
    target.mDeleteInvite = null;
    target.mInviteTimeEnd = null;
    target.mInviteTimeStart = null;
    target.mAllDay = null;
    target.mInviteLocation = null;
    target.mInviteRemind = null;
    target.mLlRemind = null;
    target.mDeletLocation = null;
  }
}
