/*
 * A row of four toggle image buttons (bold, italic, underline, streak) whose selected state
 * mirrors the flags of a FontStyle. setFontStyle pushes all four flags into both the visual
 * selected state and the TalkBack selected state. A click flips one button, writes the new flag
 * into that same FontStyle and passes it to the IRichStyleChangeListener. The FontStyle object is
 * shared with the caller, so its flags change in place.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.mail.compose.data.FontStyle;
import com.vivo.email.R;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.utils.TalkBackManager;

public class FontStyleSelectView extends LinearLayout {
    private Context context;
    private FontStyle fontStyle;
    private IRichStyleChangeListener styleChangeListener;
    private ImageButton boldButton;
    private ImageButton italicButton;
    private ImageButton underlineButton;
    private ImageButton streakButton;

    public FontStyleSelectView(Context context) {
        this(context, null);
    }

    public FontStyleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontStyleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.view_font_style_select, this);
        boldButton = (ImageButton) findViewById(R.id.btn_bold);
        italicButton = (ImageButton) findViewById(R.id.btn_italic);
        underlineButton = (ImageButton) findViewById(R.id.btn_underline);
        streakButton = (ImageButton) findViewById(R.id.btn_streak);
        ViewProperties.resetNightModeForView(boldButton);
        ViewProperties.resetNightModeForView(italicButton);
        ViewProperties.resetNightModeForView(underlineButton);
        ViewProperties.resetNightModeForView(streakButton);
        // All four buttons share onStyleButtonClick, which tells them apart by view id.
        boldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStyleButtonClick(v);
            }
        });
        italicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStyleButtonClick(v);
            }
        });
        underlineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStyleButtonClick(v);
            }
        });
        streakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStyleButtonClick(v);
            }
        });
    }

    /**
     * Returns early if any button was missing from the layout. The fontStyle argument itself must
     * be non-null.
     */
    public void setFontStyle(FontStyle fontStyle) {
        if (boldButton == null || italicButton == null || underlineButton == null
                || streakButton == null) {
            return;
        }
        this.fontStyle = fontStyle;

        // TalkBack state is set alongside the visual state so that spoken feedback matches what is
        // drawn.
        TalkBackManager.getInstance().setSelectedState(context, boldButton, this.fontStyle.bold);
        TalkBackManager.getInstance().setSelectedState(context, italicButton, this.fontStyle.italic);
        TalkBackManager.getInstance().setSelectedState(context, underlineButton, this.fontStyle.underline);
        TalkBackManager.getInstance().setSelectedState(context, streakButton, this.fontStyle.streak);

        boldButton.setSelected(this.fontStyle.bold);
        italicButton.setSelected(this.fontStyle.italic);
        underlineButton.setSelected(this.fontStyle.underline);
        streakButton.setSelected(this.fontStyle.streak);
    }

    private void onStyleButtonClick(View v) {
        // The new state is the opposite of what the button shows now. It is read from the view
        // rather than from fontStyle, so setFontStyle must keep the two in step.
        boolean selected = !v.isSelected();
        switch (v.getId()) {
            case R.id.btn_bold:
                TalkBackManager.getInstance().setSelectedState(context, boldButton, selected);
                // The usage report and the TalkBack update happen before the guard, so they run
                // even with no listener or style set. Each button passes its own number here.
                LocaleRequest.getInstance(context).s018_7_13_10(1);
                // Without both a listener and a style, the flag is neither stored nor sent, yet
                // the button below still toggles on screen.
                if (null == styleChangeListener || null == fontStyle) {
                    break;
                }
                // The flag is stored before notifying, so a listener that reads the shared object
                // sees it already updated.
                fontStyle.bold = selected;
                styleChangeListener.onSetBold(fontStyle.bold);
                break;
            case R.id.btn_italic:
                TalkBackManager.getInstance().setSelectedState(context, italicButton, selected);
                LocaleRequest.getInstance(context).s018_7_13_10(2);
                if (null == styleChangeListener || null == fontStyle) {
                    break;
                }
                fontStyle.italic = selected;
                styleChangeListener.onSetItalic(fontStyle.italic);
                break;
            case R.id.btn_underline:
                TalkBackManager.getInstance().setSelectedState(context, underlineButton, selected);
                LocaleRequest.getInstance(context).s018_7_13_10(3);
                if (null == styleChangeListener || null == fontStyle) {
                    break;
                }
                fontStyle.underline = selected;
                styleChangeListener.onSetUnderline(fontStyle.underline);
                break;
            case R.id.btn_streak:
                TalkBackManager.getInstance().setSelectedState(context, streakButton, selected);
                LocaleRequest.getInstance(context).s018_7_13_10(4);
                if (null == styleChangeListener || null == fontStyle) {
                    break;
                }
                fontStyle.streak = selected;
                styleChangeListener.onSetStreak(fontStyle.streak);
                break;
        }
        // This runs for every id, after the switch, so the visual toggle happens even when the
        // guard broke out early.
        v.setSelected(selected);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications, because the click guard
     * then breaks early.
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
    }
}
