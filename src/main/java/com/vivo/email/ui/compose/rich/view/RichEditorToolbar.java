/*
 * Inflates the layout's buttons and adds the AI writing button in code; every button, the debug
 * button included, reports to onClick. onClick updates the selection and then calls the callback.
 * selectView keeps at most one button selected and moves the one it replaces into
 * lastSelectedView. Until a callback is set, clicks change neither the selection nor anything
 * else.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.email.R;

/**
 * The tool row above the keyboard of the compose screen: font style, paragraph, picture,
 * attachment, meeting invitation and AI writing. One button at a time is selected; the sheet
 * opens the matching console.
 */
public class RichEditorToolbar extends LinearLayout implements View.OnClickListener {
    private ImageView fontStyleBtn;
    private ImageView paragraphBtn;
    private ImageView pictureBtn;
    private ImageView attachmentBtn;
    private ImageView invitationBtn;
    private ImageView drariTiaBtn;
    private RichEditorToolbarCallBack callBack;
    private boolean toolbarIsLeft;
    private View selectedView;

    public View lastSelectedView;
    /** Set when the toolbar hid the keyboard, so the sheet does not treat it as dismissed. */
    public boolean keyboardHiddenByToolbar;

    public RichEditorToolbar(Context context) {
        this(context, null);
    }

    public RichEditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.rich_editor_tool_bar_layout, this);
        fontStyleBtn = findViewById(R.id.tools_font_style_btn);
        paragraphBtn = findViewById(R.id.tools_passage_btn);
        pictureBtn = findViewById(R.id.tools_picture_btn);
        attachmentBtn = findViewById(R.id.tools_attachment_btn);
        invitationBtn = findViewById(R.id.tools_invitation_btn);
        findViewById(R.id.tools_debug_btn).setOnClickListener(this);
        drariTiaBtn = new ImageView(context);
        drariTiaBtn.setImageResource(R.drawable.sl_editor_ai_creation);
        // Copying the invitation button's layout params sizes the AI button like its neighbour;
        // added after the inflated children, it sits at the end of the row.
        addView(drariTiaBtn, new LayoutParams(invitationBtn.getLayoutParams()));
        for (View button : new View[]{fontStyleBtn, paragraphBtn, pictureBtn, attachmentBtn, invitationBtn, drariTiaBtn}) {
            button.setOnClickListener(this);
        }
    }

    public void setRichEditorToolbarCallBack(RichEditorToolbarCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Returning here also skips the selection change, so the buttons never show a state the
        // host did not see.
        if (callBack == null) {
            return;
        }
        // Font style and paragraph toggle: a second click on the selected one clears the
        // selection, and the callback still fires.
        if (v == fontStyleBtn) {
            toggle(v);
            callBack.onFontStyleClicked();
        } else if (v == paragraphBtn) {
            toggle(v);
            callBack.onPassageClicked();
        } else if (v == attachmentBtn) {
            // A second click on the selected attachment button only reports
            // onAttachmentDeselected; the button stays selected until the callback calls
            // selectView.
            if (v == selectedView) {
                notifyAttachmentDeselected();
            } else {
                selectView(v);
                callBack.onAttachmentClicked();
            }
        } else if (v == pictureBtn) {
            notifyPictureClicked();
        } else if (v == invitationBtn) {
            // Invitation and AI writing open no console of the sheet, so they clear the selection
            // instead of taking it.
            selectView(null);
            callBack.onInvitationClicked();
        } else if (v == drariTiaBtn) {
            selectView(null);
            callBack.onDrariTiaClicked();
        } else {
            // The only other view with this listener is the debug button.
            callBack.onDebugClicked();
        }
    }

    private void toggle(View v) {
        selectView(v == selectedView ? null : v);
    }

    /** Selects the button (null: none); only one is selected at a time. */
    public void selectView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
            // Only a button that had been selected is recorded; for example, going from font style
            // to paragraph leaves lastSelectedView at font style, and clearing the selection keeps
            // the one just cleared.
            lastSelectedView = selectedView;
        }
        selectedView = view;
        if (view != null) {
            view.setSelected(true);
        }
    }

    public boolean hasSelectedView() {
        return selectedView != null;
    }

    public void notifyDismissed() {
        // The selection is cleared before onToolbarDismissed, so the callback sees
        // hasSelectedView() as false.
        selectView(null);
        if (callBack != null) {
            callBack.onToolbarDismissed();
        }
    }

    public void notifyPictureClicked() {
        selectView(null);
        if (callBack != null) {
            callBack.onPictureClicked();
        }
    }

    public void notifyAttachmentDeselected() {
        if (callBack != null) {
            callBack.onAttachmentDeselected();
        }
    }

    /** Points the user at AI writing: its button flashes for a second. */
    public void showDrariTiaTips() {
        // A disabled button is not flashed; the posted reset clears the pressed state 1000 ms
        // later.
        if (drariTiaBtn.isEnabled()) {
            drariTiaBtn.setPressed(true);
            drariTiaBtn.postDelayed(() -> drariTiaBtn.setPressed(false), 1000);
        }
    }

    public void setToolbarIsLeft(boolean left) {
        // Gravity is set only on a real change, and toolbarIsLeft starts false, so a first call
        // with false leaves the layout's gravity as it is.
        if (toolbarIsLeft != left) {
            toolbarIsLeft = left;
            setGravity(left ? android.view.Gravity.START : android.view.Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setFontStyleEnabled(boolean enabled) {
        fontStyleBtn.setEnabled(enabled);
    }

    public void setParagraphEnabled(boolean enabled) {
        paragraphBtn.setEnabled(enabled);
    }

    public void setDrariTiaEnabled(boolean enabled) {
        drariTiaBtn.setEnabled(enabled);
    }

    public interface RichEditorToolbarCallBack {
        void onPassageClicked();

        void onAttachmentClicked();

        void onAttachmentDeselected();

        void onFontStyleClicked();

        void onDebugClicked();

        void onInvitationClicked();

        void onToolbarDismissed();

        void onDrariTiaClicked();

        void onPictureClicked();
    }
}
