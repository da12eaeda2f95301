/*
 * Builds the rich editor's paragraph formatting panel from one inflated layout: three alignment
 * buttons, numbered and bulleted list toggles, and increase and reduce indent controls, with this
 * view as their shared click listener. A click updates the selected state and its TalkBack
 * description locally, reports through LocaleRequest, then forwards an alignment, mark-style or
 * leading-margin request to the IRichStyleChangeListener if one is set. The host pushes the
 * current paragraph's state back in through applyStyle, which re-selects buttons and enables or
 * dims the indent controls, so the panel mirrors the text and keeps no model of its own.
 */
package com.vivo.email.ui.compose.rich.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.ui.compose.rich.data.ParaStyle;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.TalkBackManager;

public class ParagraphStyleConsole extends LinearLayout implements View.OnClickListener{
    private Context context;
    private RelativeLayout reduceIndentLayout;
    private RelativeLayout increaseIndentLayout;
    /**
     * These layouts wrap an icon and a label; indent, number and bullet clicks are received on the
     * layouts rather than on their inner buttons, so onClick matches the layout ids.
     */
    private RelativeLayout paragraphNumberLayout;
    private RelativeLayout paragraphBulletsLayout;

    private ImageButton alignLeftButton;
    private ImageButton alignCenterButton;
    private ImageButton alignRightButton;
    private ImageButton reduceIndentButton;
    private ImageButton bulletsButton;
    private ImageButton numberButton;
    private ImageButton increaseIndentButton;

    private TextView reduceIndentText;
    private TextView bulletsText;
    private TextView numberText;
    private TextView increaseIndentText;

    /**
     * Stays null until setRichStyleChangeListener is called; every onClick branch checks it, so
     * earlier clicks only change the local selected state.
     */
    private IRichStyleChangeListener styleChangeListener;

    public ParagraphStyleConsole(Context context) {
        this(context, null);
    }

    public ParagraphStyleConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly here, which
        // lets findViewById below find them; the night-mode reset runs afterwards so it reaches
        // those children.
        LayoutInflater.from(context).inflate(R.layout.view_font_paragraph_select, this);
        ViewProperties.resetNightModeRecursive(this, true);

        reduceIndentLayout = findViewById(R.id.reduce_indentation_layout);
        increaseIndentLayout = findViewById(R.id.increase_indentation_layout);
        paragraphNumberLayout = findViewById(R.id.paragraph_item_number_layout);
        paragraphBulletsLayout = findViewById(R.id.paragraph_item_bullets_layout);

        alignLeftButton = findViewById(R.id.img_paragraph_left);
        alignCenterButton = findViewById(R.id.img_paragraph_center);
        alignRightButton = findViewById(R.id.img_paragraph_right);
        numberButton = findViewById(R.id.img_paragraph_item_number);
        bulletsButton = findViewById(R.id.img_paragraph_item_bullets);
        numberText = findViewById(R.id.text_paragraph_item_number);
        bulletsText = findViewById(R.id.text_paragraph_item_bullets);
        increaseIndentButton = findViewById(R.id.img_increase_indentation);
        increaseIndentText = findViewById(R.id.text_increase_indentation);
        reduceIndentButton = findViewById(R.id.img_reduce_indentation);
        reduceIndentText = findViewById(R.id.text_reduce_indentation);

        // The same weight goes on all four labels; the alignment buttons have no labels.
        Rom13FontWeightManager.getInstance().applyFontWeight(numberText, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFontWeight(bulletsText, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFontWeight(increaseIndentText, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFontWeight(reduceIndentText, getResources().getInteger(R.integer.os_2_0_text_weight_65));

        // Legacy backgrounds are used unless running on OS 15 or later in default color mode; in
        // both branches the number and bullet layouts take the left and right rounded shapes as a
        // two-segment pair, like the outer alignment buttons.
        if (!OsProperties.isOs15OrLater() || !FollowSystemUtils.isDefaultColorMode()) {
            alignLeftButton.setBackgroundResource(R.drawable.font_style_btn_round_left_bg);
            alignCenterButton.setBackgroundResource(R.drawable.font_style_btn_block_bg);
            alignRightButton.setBackgroundResource(R.drawable.font_style_btn_round_right_bg);
            paragraphNumberLayout.setBackgroundResource(R.drawable.font_style_btn_round_left_bg);
            paragraphBulletsLayout.setBackgroundResource(R.drawable.font_style_btn_round_right_bg);
        } else {
            alignLeftButton.setBackgroundResource(R.drawable.font_style_btn_round_left_bg_os5_0);
            alignCenterButton.setBackgroundResource(R.drawable.font_style_btn_block_bg_os5_0);
            alignRightButton.setBackgroundResource(R.drawable.font_style_btn_round_right_bg_os5_0);
            paragraphNumberLayout.setBackgroundResource(R.drawable.font_style_btn_round_left_bg_os5_0);
            paragraphBulletsLayout.setBackgroundResource(R.drawable.font_style_btn_round_right_bg_os5_0);

        }

        // Alignment clicks arrive on the buttons themselves and the other four on their layouts;
        // onClick reads the selected state of whichever view was clicked.
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        reduceIndentLayout.setOnClickListener(this);
        increaseIndentLayout.setOnClickListener(this);
        paragraphNumberLayout.setOnClickListener(this);
        paragraphBulletsLayout.setOnClickListener(this);

        // Nothing is selected, and the spoken descriptions match, until the host calls applyStyle.
        setAlignmentSelected(false, false, false);
        TalkBackManager.getInstance().setSelectedStateDescription(this.context, paragraphNumberLayout, false);
        TalkBackManager.getInstance().setSelectedStateDescription(this.context, paragraphBulletsLayout, false);
    }

    /**
     * Sets the selected flag and spoken state description together so accessibility stays in step
     * with the visuals; onClick passes at most one true, while applyStyle passes whatever the
     * ParaStyle holds.
     */
    private void setAlignmentSelected(boolean alignLeft, boolean alignCenter, boolean alignRight) {
        TalkBackManager.getInstance().setSelectedStateDescription(context, alignLeftButton, alignLeft);
        TalkBackManager.getInstance().setSelectedStateDescription(context, alignCenterButton, alignCenter);
        TalkBackManager.getInstance().setSelectedStateDescription(context, alignRightButton, alignRight);
        alignLeftButton.setSelected(alignLeft);
        alignCenterButton.setSelected(alignCenter);
        alignRightButton.setSelected(alignRight);
    }

    /**
     * Marks the layout, icon and label together so all three draw their selected state; the
     * bullets toggle is left as it was.
     */
    private void setNumberSelected(boolean number) {
        TalkBackManager.getInstance().setSelectedStateDescription(context, paragraphNumberLayout, number);
        numberButton.setSelected(number);
        numberText.setSelected(number);
        paragraphNumberLayout.setSelected(number);
    }

    private void setBulletsSelected(boolean bullets) {
        TalkBackManager.getInstance().setSelectedStateDescription(context, paragraphBulletsLayout, bullets);
        bulletsButton.setSelected(bullets);
        bulletsText.setSelected(bullets);
        paragraphBulletsLayout.setSelected(bullets);
    }

    /**
     * Needs a non-null paraStyle. Increase indent is enabled only when isVisible and reduce indent
     * only when isOrdered, and a disabled control drops to 0.3 alpha; the default style from
     * RichEditorConsole, with isOrdered false, shows reduce indent faded and ignoring taps.
     */
    public void applyStyle(ParaStyle paraStyle) {
        if (alignLeftButton != null && alignCenterButton != null && alignRightButton != null) {
            setAlignmentSelected(paraStyle.isAlignLeft, paraStyle.isAlignCenter, paraStyle.isAlignRight);
            alignLeftButton.setSelected(paraStyle.isAlignLeft);
            alignCenterButton.setSelected(paraStyle.isAlignCenter);
            alignRightButton.setSelected(paraStyle.isAlignRight);
        }

        if (numberButton != null && bulletsButton != null) {
            setNumberSelected(paraStyle.isNumberMark);
            setBulletsSelected(paraStyle.isBulletMark);
        }

        if (increaseIndentLayout != null && increaseIndentButton != null && increaseIndentText != null) {
            increaseIndentLayout.setEnabled(paraStyle.isVisible);
            float visibleAlpha = (paraStyle.isVisible) ? 1.0f : 0.3f;
            increaseIndentButton.setAlpha(visibleAlpha);
            increaseIndentText.setAlpha(visibleAlpha);

            reduceIndentLayout.setEnabled(paraStyle.isOrdered);
            float orderedAlpha = (paraStyle.isOrdered) ? 1.0f : 0.3f;
            reduceIndentButton.setAlpha(orderedAlpha);
            reduceIndentText.setAlpha(orderedAlpha);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The new state inverts the clicked view's current one: tapping an already selected
        // left-align button passes false and deselects all three, yet onSetParagraphAlignment(0)
        // is still sent.
        boolean temp = !view.isSelected();
        switch (view.getId()) {
            case R.id.img_paragraph_left:
                // Each branch reports through LocaleRequest before acting; alignments report 1 to
                // 3, while the listener receives 0 for left, 1 for center and 2 for right.
                LocaleRequest.getInstance(getContext()).t018_7_16_10(1);
                setAlignmentSelected(temp, false, false);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetParagraphAlignment(0);
                }
                break;
            case R.id.img_paragraph_center:
                LocaleRequest.getInstance(getContext()).t018_7_16_10(2);
                setAlignmentSelected(false, temp, false);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetParagraphAlignment(1);
                }
                break;
            case R.id.img_paragraph_right:
                LocaleRequest.getInstance(getContext()).t018_7_16_10(3);
                setAlignmentSelected(false, false, temp);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetParagraphAlignment(2);
                }
                break;
            case R.id.paragraph_item_number_layout:
                LocaleRequest.getInstance(getContext()).t018_7_18_10(1);
                // The listener gets the number button's state just set, so a tap that turns
                // numbering on sends (1, true) and the next sends (1, false); type 0 below is
                // bullets.
                setNumberSelected(temp);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetMarkStyle(1, numberButton.isSelected());
                }
                break;
            case R.id.paragraph_item_bullets_layout:
                LocaleRequest.getInstance(getContext()).t018_7_18_10(2);
                setBulletsSelected(temp);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetMarkStyle(0, bulletsButton.isSelected());
                }
                break;
            // Indent actions carry no toggle state: 0 asks for more leading margin and 1 for less;
            // whether these branches can run depends on the enabled state set by applyStyle.
            case R.id.increase_indentation_layout:
                LocaleRequest.getInstance(getContext()).t018_7_17_10(1);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetParagraphLeadingMargin(0);
                }
                break;
            case R.id.reduce_indentation_layout:
                LocaleRequest.getInstance(getContext()).t018_7_17_10(2);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetParagraphLeadingMargin(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; with null, taps still change selection but nothing is
     * forwarded.
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
    }
}
