/*
 * Horizontal toolbar for the rich-text compose editor with font style, paragraph, picture,
 * attachment and invitation buttons, plus a debug button shown only when RichEditor.DEBUG is set.
 * Clicks flow through onClick, which drops fast repeats, dismisses the tips popup, calls a
 * LocaleRequest method, updates which button is selected and then tells the registered
 * RichEditorToolbarCallBack. Font style, paragraph and attachment toggle one shared selection held
 * in selectedView, while picture and invitation clear it after saving it in lastSelectedView. On
 * each measure the button margins are recomputed from the width so the five buttons spread evenly,
 * or sit packed when the toolbar is left-aligned.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.email.R;
import com.vivo.email.app.InputControl;
import com.vivo.email.app.ViewEx;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.utils.ContinuousClickControl;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.widget.EmailTipsPopupWindowManager;

public class RichEditorToolbar extends LinearLayout implements View.OnClickListener {

    private ImageView fontStyleBtn;
    private ImageView paragraphBtn;
    private ImageView pictureBtn;
    private ImageView attachmentBtn;
    private ImageView invitationBtn;
    private ImageView debugBtn;

    private RichEditorToolbarCallBack callBack;
    private Context context;

    /**
     * When true, layoutButtons drops all margins so the buttons pack together; it is read only
     * during measurement.
     */
    private boolean toolbarIsLeft = false;

    /**
     * Horizontal padding applied to both sides in initView and subtracted twice in the spacing
     * calculation.
     */
    private int padding;

    /**
     * The one toggle button currently marked selected, or null; clearSelection unselects it but
     * keeps the reference, which is why hasSelection also checks isSelected.
     */
    private View selectedView;

    /**
     * Selection that was active right before a picture or invitation click cleared it, kept so
     * other code can restore it.
     */
    public View lastSelectedView;

    public boolean isToolbarEnabled = false;

    public RichEditorToolbar(Context context) {
        this(context, null);
    }

    public RichEditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        padding = getResources().getDimensionPixelOffset(R.dimen.common_10dp);
        setPadding(padding, 0, padding, 0);

        // Inflating with this as the parent makes the layout's buttons children of the toolbar;
        // the casts below require each looked-up id to be an ImageView.
        LayoutInflater.from(context).inflate(R.layout.rich_editor_tool_bar_layout, this);
        fontStyleBtn = (ImageView) findViewById(R.id.tools_font_style_btn);
        paragraphBtn = (ImageView) findViewById(R.id.tools_passage_btn);
        pictureBtn = (ImageView) findViewById(R.id.tools_picture_btn);
        attachmentBtn = (ImageView) findViewById(R.id.tools_attachment_btn);
        invitationBtn = (ImageView) findViewById(R.id.tools_invitation_btn);

        debugBtn = (ImageView) findViewById(R.id.tools_debug_btn);
        if (RichEditor.DEBUG) {
            debugBtn.setVisibility(VISIBLE);
        } else {
            debugBtn.setVisibility(GONE);
        }

        // Only the five user-facing buttons get the night-mode reset and the TalkBack setup; the
        // debug button gets only a click listener.
        ViewProperties.resetNightModeForView(fontStyleBtn);
        ViewProperties.resetNightModeForView(paragraphBtn);
        ViewProperties.resetNightModeForView(pictureBtn);
        ViewProperties.resetNightModeForView(attachmentBtn);
        ViewProperties.resetNightModeForView(invitationBtn);

        fontStyleBtn.setOnClickListener(this);
        paragraphBtn.setOnClickListener(this);
        pictureBtn.setOnClickListener(this);
        attachmentBtn.setOnClickListener(this);
        invitationBtn.setOnClickListener(this);
        debugBtn.setOnClickListener(this);

        // Each button starts announced as unselected, so the TalkBack state matches the initial
        // visual state.
        TalkBackManager.getInstance().updateSelectedState(this.context, fontStyleBtn, false);
        TalkBackManager.getInstance().updateSelectedState(this.context, paragraphBtn, false);
        TalkBackManager.getInstance().updateSelectedState(this.context, pictureBtn, false);
        TalkBackManager.getInstance().updateSelectedState(this.context, attachmentBtn, false);
        TalkBackManager.getInstance().updateSelectedState(this.context, invitationBtn, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is used, so whatever mode the parent passes, its raw size
        // goes to layoutButtons.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Margins must be set before super.onMeasure, because LinearLayout reads them while
        // measuring the children in this same pass.
        layoutButtons(width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Spreads the five buttons evenly over the given width, or packs them
     * together without margins when the toolbar is left-aligned.
     */
    private void layoutButtons(int width) {
        LayoutParams fontStyle = (LayoutParams) fontStyleBtn.getLayoutParams();
        LayoutParams passage = (LayoutParams) paragraphBtn.getLayoutParams();
        LayoutParams picture = (LayoutParams) pictureBtn.getLayoutParams();
        LayoutParams attachment = (LayoutParams) attachmentBtn.getLayoutParams();
        LayoutParams invitation= (LayoutParams) invitationBtn.getLayoutParams();

        if (!toolbarIsLeft) {
            int imageWidth = getResources().getDimensionPixelOffset(R.dimen.rich_editor_toolbar_btn_width);
            // Four gaps share the width left after five buttons and both paddings; for example
            // width 1080, button 100 and padding 30 give (1080 - 560) / 4 = 130, and integer
            // division drops any remainder.
            int interval = (width - (imageWidth * 5 + padding * 2)) / 4;
            // In RTL the first child sits at the right end, so the gap goes on the right side of
            // the other four buttons; in LTR it goes on the right of the first four, giving four
            // gaps either way.
            if (ViewEx.isLayoutRtl(this)) {
                fontStyle.setMargins(0, 0, 0, 0);
                passage.setMargins(0, 0, interval, 0);
                picture.setMargins(0, 0, interval, 0);
                attachment.setMargins(0, 0, interval, 0);
                invitation.setMargins(0, 0, interval, 0);
            } else {
                fontStyle.setMargins(0, 0, interval, 0);
                passage.setMargins(0, 0, interval, 0);
                picture.setMargins(0, 0, interval, 0);
                attachment.setMargins(0, 0, interval, 0);
                invitation.setMargins(0, 0, 0, 0);
            }
        } else {
            fontStyle.setMargins(0, 0, 0, 0);
            passage.setMargins(0, 0, 0, 0);
            picture.setMargins(0, 0, 0, 0);
            attachment.setMargins(0, 0, 0, 0);
            invitation.setMargins(0, 0, 0, 0);
        }
    }

    public void setToolbarIsLeft(boolean left) {
        if (toolbarIsLeft != left) {
            toolbarIsLeft = left;
            // Margins are rebuilt only in onMeasure, so the new alignment shows once the next
            // measure pass runs.
            postInvalidate();
        }
    }

    public void setRichEditorToolbarCallBack(RichEditorToolbarCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSelectedView(View view) {
        // Clearing first keeps at most one button selected, and passing null just clears.
        clearSelection();
        if (view != null) {
            updateTalkBack(view, true);
            view.setSelected(true);
            // The soft keyboard is hidden only when the hosting context is an
            // EmailComposeActivity.
            if (context instanceof EmailComposeActivity) {
                // hide keyboard
                InputControl.hideSoftInput((EmailComposeActivity)context);
            }
        }
        // Stored even when null, so after setSelectedView(null) hasSelection returns false and
        // clearSelection does nothing.
        selectedView = view;
    }

    private void updateTalkBack(View view, boolean isSelected) {
        // Maps the view's id back to its field; any other id, such as the debug button's, is
        // ignored.
        switch (view.getId()) {
            case R.id.tools_attachment_btn:
                TalkBackManager.getInstance().updateSelectedState(context, attachmentBtn, isSelected);
                break;
            case R.id.tools_font_style_btn:
                TalkBackManager.getInstance().updateSelectedState(context, fontStyleBtn, isSelected);
                break;
            case R.id.tools_invitation_btn:
                TalkBackManager.getInstance().updateSelectedState(context, invitationBtn, isSelected);
                break;
            case R.id.tools_passage_btn:
                TalkBackManager.getInstance().updateSelectedState(context, paragraphBtn, isSelected);
                break;
            case R.id.tools_picture_btn:
                TalkBackManager.getInstance().updateSelectedState(context, pictureBtn, isSelected);
                break;
            default:
                break;
        }
    }

    public void clearSelection() {
        // selectedView keeps its reference after this; only setSelectedView replaces it.
        if (selectedView != null) {
            updateTalkBack(selectedView, false);
            selectedView.setSelected(false);
        }
    }

    public boolean hasSelection() {
        return selectedView != null && selectedView.isSelected();
    }

    /**
     * Public so outside code can forward a reset to the callback; nothing in this class calls it.
     */
    public void notifyToolbarReset() {
        if (callBack != null) {
            callBack.onToolbarReset();
        }
    }

    private void notifyFontStyleSelected() {
        if (callBack != null) {
            callBack.onFontStyleSelected();
        }
    }

    private void notifyParagraphSelected() {
        if (callBack != null) {
            callBack.onParagraphSelected();
        }
    }

    private void notifyAttachmentSelected() {
        if (callBack != null) {
            callBack.onAttachmentSelected();
        }
    }

    private void notifyPictureSelected() {
        if (callBack != null) {
            callBack.onPictureSelected();
        }
    }

    private void notifyInvitationSelected() {
        if (callBack != null) {
            callBack.onInvitationSelected();
        }
    }

    public void notifySelectionCleared() {
        if (callBack != null) {
            callBack.onSelectionCleared();
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated click is dropped before anything else, so no LocaleRequest call is made
        // and the selection is untouched.
        if (ContinuousClickControl.INSTANCE.isFastClick(v)) {
            return;
        }
        // Any open tips popup is dismissed on every click that passes the fast-click check.
        EmailTipsPopupWindowManager.getInstance().dismiss();
        switch (v.getId()) {
            case R.id.tools_attachment_btn:
                // Clicking an already selected toggle only passes 0 and notifies that the
                // selection was cleared; this branch does not deselect the button itself, so it
                // stays selected until clearSelection or setSelectedView runs.
                if (v.isSelected()) {
                    LocaleRequest.getInstance(context).t007_004_01_018(0);
                    notifySelectionCleared();
                } else {
                    // Otherwise it passes 1, makes this button the single selection, hides the
                    // keyboard where possible and only then notifies the callback.
                    LocaleRequest.getInstance(context).t007_004_01_018(1);
                    setSelectedView(v);
                    notifyAttachmentSelected();
                }
                break;
            case R.id.tools_font_style_btn:
                if (v.isSelected()) {
                    LocaleRequest.getInstance(context).s018_7_9_10(0);
                    notifySelectionCleared();
                } else {
                    LocaleRequest.getInstance(context).s018_7_9_10(1);
                    setSelectedView(v);
                    notifyFontStyleSelected();
                }
                break;
            case R.id.tools_passage_btn:
                if (v.isSelected()) {
                    LocaleRequest.getInstance(context).s018_7_10_10(0);
                    notifySelectionCleared();
                } else {
                    LocaleRequest.getInstance(context).s018_7_10_10(1);
                    setSelectedView(v);
                    notifyParagraphSelected();
                }
                break;
            case R.id.tools_picture_btn:
                // Picture and invitation act as one-shot actions: the current toggle is saved to
                // lastSelectedView and cleared before the callback runs.
                LocaleRequest.getInstance(context).s018_7_11_10();
                lastSelectedView = selectedView;
                setSelectedView(null);
                notifyPictureSelected();
                break;
            case R.id.tools_invitation_btn:
                lastSelectedView = selectedView;
                setSelectedView(null);
                notifyInvitationSelected();
                break;
            case R.id.tools_debug_btn:
                // The debug button never changes the selection; it only forwards to the callback.
                if (callBack != null) {
                    callBack.onDebugClicked();
                }
                break;
        }
    }

    public ImageView getAttachmentImageView() {
        return attachmentBtn;
    }

    public void setFontStyleEnabled(boolean enable) {
        if (fontStyleBtn != null) {
            // Disabling a selected button also clears its selected look, but selectedView and the
            // TalkBack state are left unchanged.
            if (fontStyleBtn.isSelected() && !enable) {
                fontStyleBtn.setSelected(false);
            }
            fontStyleBtn.setEnabled(enable);
        }
    }

    public void setParagraphEnabled(boolean enable) {
        if (paragraphBtn != null) {
            if (paragraphBtn.isSelected() && !enable) {
                paragraphBtn.setSelected(false);
            }
            paragraphBtn.setEnabled(enable);
        }
    }

    public void setInvitationBtnEnable(boolean enable){
        invitationBtn.setEnabled(enable);
        // The invitation button is dimmed to 30 percent opacity while disabled and restored to
        // full opacity when enabled.
        invitationBtn.setAlpha(enable ? 1f : 0.30f);
    }

    /**
     * Receives the toolbar's events; every notify method and the debug branch skip the call when
     * no callback is set, so registering one is optional.
     */
    public interface RichEditorToolbarCallBack {
        void onToolbarReset();

        void onFontStyleSelected();

        void onParagraphSelected();

        void onAttachmentSelected();

        void onPictureSelected();

        void onInvitationSelected();

        void onSelectionCleared();

        void onDebugClicked();
    }
}
