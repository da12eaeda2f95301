/*
 * Shows four toggle buttons for bold, italic, underline and strikethrough, laid out as one
 * segmented bar. Every tap goes through onButtonClick, which flips the pressed button's selected
 * state. It then updates its accessibility description and reports an index from 1 to 4 via
 * LocaleRequest. When both a listener and a style object are present, it also writes the new flag
 * into the shared FontStyle and notifies the listener. updateFontStyle works the other way round:
 * it sets all four buttons from a FontStyle without calling the listener, so syncing from the
 * editor does not echo back into it.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.TalkBackManager;

/**
 * 粗体斜体下划线删除线
 */

public class FontStyleSelectView extends LinearLayout {
    private ImageButton boldButton;
    private ImageButton italicButton;
    private ImageButton underlineButton;
    private ImageButton streakButton;
    /**
     * Used for the TalkBack descriptions and LocaleRequest reports.
     */
    private Context context;
    // 选中状态变化listener
    private IRichStyleChangeListener styleChangeListener;
    /**
     * The object given to updateFontStyle. Clicks change its boolean flags directly.
     */
    private FontStyle fontStyle;

    public FontStyleSelectView(Context context) {
        this(context, null);
    }

    public FontStyleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontStyleSelectView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(this.context).inflate(R.layout.view_font_style_select, this);
        boldButton = findViewById(R.id.btn_bold);
        italicButton = findViewById(R.id.btn_italic);
        underlineButton = findViewById(R.id.btn_underline);
        streakButton = findViewById(R.id.btn_streak);

        // The outer buttons get rounded backgrounds, bold on the left and strikethrough on the
        // right, while the middle two are square. OS 15 or later in the default color mode picks a
        // separate set of drawables.
        if (OsProperties.isOs15OrLater() && FollowSystemUtils.isDefaultColorMode()) {
            boldButton.setBackgroundResource(R.drawable.font_style_btn_round_left_bg_os5_0);
            italicButton.setBackgroundResource(R.drawable.font_style_btn_block_bg_os5_0);
            underlineButton.setBackgroundResource(R.drawable.font_style_btn_block_bg_os5_0);
            streakButton.setBackgroundResource(R.drawable.font_style_btn_round_right_bg_os5_0);
        } else {
            boldButton.setBackgroundResource(R.drawable.font_style_btn_round_left_bg);
            italicButton.setBackgroundResource(R.drawable.font_style_btn_block_bg);
            underlineButton.setBackgroundResource(R.drawable.font_style_btn_block_bg);
            streakButton.setBackgroundResource(R.drawable.font_style_btn_round_right_bg);
        }
        ViewProperties.resetNightMode(boldButton);
        ViewProperties.resetNightMode(italicButton);
        ViewProperties.resetNightMode(underlineButton);
        ViewProperties.resetNightMode(streakButton);

        // All four listeners forward to onButtonClick, which tells the buttons apart by view id.
        boldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
        italicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
        underlineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
        streakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }

    private void onButtonClick(View v) {
        // The new state is computed before setSelected at the end of the method, so the
        // accessibility text, the report and the listener all receive the new value while the
        // button still shows the old one.
        boolean newSelect = !v.isSelected();
        switch (v.getId()) {
            case R.id.btn_bold:
                TalkBackManager.getInstance().setSelectedStateDescription(context,boldButton,newSelect);
                // Reports 1 for bold; italic, underline and strikethrough report 2, 3 and 4.
                LocaleRequest.getInstance(context).t018_7_13_10(1);
                // Without a listener or style object, the button still toggles on screen, but
                // FontStyle is not changed and no callback fires.
                if (null != styleChangeListener && null != fontStyle) {
                    fontStyle.isBold = newSelect;
                    styleChangeListener.onSetBold(newSelect);
                }
                break;
            case R.id.btn_italic:
                TalkBackManager.getInstance().setSelectedStateDescription(context,italicButton,newSelect);
                LocaleRequest.getInstance(context).t018_7_13_10(2);
                if (null != styleChangeListener && null != fontStyle) {
                    fontStyle.isItalic = newSelect;
                    styleChangeListener.onSetItalic(newSelect);
                }
                break;
            case R.id.btn_underline:
                TalkBackManager.getInstance().setSelectedStateDescription(context,underlineButton,newSelect);
                LocaleRequest.getInstance(context).t018_7_13_10(3);
                if (null != styleChangeListener && null != fontStyle) {
                    fontStyle.isUnderline = newSelect;
                    styleChangeListener.onSetUnderline(newSelect);
                }
                break;
            case R.id.btn_streak:
                TalkBackManager.getInstance().setSelectedStateDescription(context,streakButton,newSelect);
                LocaleRequest.getInstance(context).t018_7_13_10(4);
                if (null != styleChangeListener && null != fontStyle) {
                    fontStyle.isStrikethrough = newSelect;
                    styleChangeListener.onSetStreak(newSelect);
                }
                break;
            default:
                break;
        }
        // Applied for every click, including ids the switch does not handle.
        v.setSelected(newSelect);
    }


    /**
     * fontStyle is dereferenced without a null check, so callers must pass a non-null style;
     * FontStyleConsole checks before calling.
     */
    public void updateFontStyle(FontStyle fontStyle) {
        if (null == boldButton || null == italicButton || null == underlineButton || null == streakButton) {
            return;
        }
        // Keeps the reference so that later clicks write into this same object.
        this.fontStyle = fontStyle;
        TalkBackManager.getInstance().setSelectedStateDescription(context,boldButton,fontStyle.isBold);
        TalkBackManager.getInstance().setSelectedStateDescription(context,italicButton,fontStyle.isItalic);
        TalkBackManager.getInstance().setSelectedStateDescription(context,underlineButton,fontStyle.isUnderline);
        TalkBackManager.getInstance().setSelectedStateDescription(context,streakButton,fontStyle.isStrikethrough);
        boldButton.setSelected(fontStyle.isBold);
        italicButton.setSelected(fontStyle.isItalic);
        underlineButton.setSelected(fontStyle.isUnderline);
        streakButton.setSelected(fontStyle.isStrikethrough);
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
    }
}
