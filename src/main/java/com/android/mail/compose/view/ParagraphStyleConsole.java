/*
 * Builds a paragraph-formatting panel and reports taps to an IRichStyleChangeListener. The panel
 * has three alignment buttons, numbered and bulleted list toggles, and increase and reduce
 * indentation rows. Each tap runs through onClick, which first updates the tapped control's
 * selected look and its TalkBackManager selected state. It then passes an alignment index, a
 * list-mark type with its new state, or an indentation direction to the listener, if one is set.
 * The owner pushes the current paragraph's state back in through updateStyle, which rewrites the
 * selections and enables or dims the indentation rows.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mail.compose.data.ParaStyle;
import com.android.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.utils.TalkBackManager;

/**
 * Registers itself as the click listener for every clickable control, so onClick tells them apart
 * only by view id.
 */
public class ParagraphStyleConsole extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setRichStyleChangeListener is called; every onClick branch checks for null, so
     * taps before that change only the visual state.
     */
    private IRichStyleChangeListener styleChangeListener;
    /**
     * These row layouts hold the list and indentation controls, and it is the rows, not their
     * inner buttons, that get the click listener, so the whole row is the tap target.
     */
    private RelativeLayout reduceIndentationLayout;
    private RelativeLayout increaseIndentationLayout;
    private RelativeLayout itemNumberLayout;
    private RelativeLayout itemBulletsLayout;
    /**
     * The alignment buttons are clicked directly and are kept as a one-of-three group by
     * setAlignmentSelected.
     */
    private ImageButton leftAlignButton;
    private ImageButton centerAlignButton;
    private ImageButton rightAlignButton;
    private ImageButton itemNumberButton;
    private ImageButton itemBulletsButton;
    private TextView itemNumberText;
    private TextView itemBulletsText;
    private ImageButton increaseIndentationButton;
    private TextView increaseIndentationText;
    private ImageButton reduceIndentationButton;
    private TextView reduceIndentationText;
    /**
     * Kept for the TalkBackManager calls, which take a context explicitly.
     */
    private Context context;

    public ParagraphStyleConsole(Context context) {
        this(context, null);
    }

    public ParagraphStyleConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation happens in the constructor, so both constructors return a fully wired view.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as parent, so the findViewById lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_font_paragraph_select, this);
        ViewProperties.resetNightModeForView(this, true);
        reduceIndentationLayout = (RelativeLayout) findViewById(R.id.reduce_indentation_layout);
        increaseIndentationLayout = (RelativeLayout) findViewById(R.id.increase_indentation_layout);
        itemNumberLayout = (RelativeLayout) findViewById(R.id.paragraph_item_number_layout);
        itemBulletsLayout = (RelativeLayout) findViewById(R.id.paragraph_item_bullets_layout);
        leftAlignButton = (ImageButton) findViewById(R.id.img_paragraph_left);
        centerAlignButton = (ImageButton) findViewById(R.id.img_paragraph_center);
        rightAlignButton = (ImageButton) findViewById(R.id.img_paragraph_right);
        itemNumberButton = (ImageButton) findViewById(R.id.img_paragraph_item_number);
        itemBulletsButton = (ImageButton) findViewById(R.id.img_paragraph_item_bullets);
        itemNumberText = (TextView) findViewById(R.id.text_paragraph_item_number);
        itemBulletsText = (TextView) findViewById(R.id.text_paragraph_item_bullets);
        increaseIndentationButton = (ImageButton) findViewById(R.id.img_increase_indentation);
        increaseIndentationText = (TextView) findViewById(R.id.text_increase_indentation);
        reduceIndentationButton = (ImageButton) findViewById(R.id.img_reduce_indentation);
        reduceIndentationText = (TextView) findViewById(R.id.text_reduce_indentation);
        // The same weight resource is applied to all four text labels.
        Rom13FontWeightManager.getInstance().applyFont(itemNumberText,getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFont(itemBulletsText,getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFont(increaseIndentationText,getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFont(reduceIndentationText,getResources().getInteger(R.integer.os_2_0_text_weight_65));
        // Alignment registers the buttons themselves, while lists and indentation register their
        // layouts, so onClick matches button ids for alignment and layout ids for the rest.
        leftAlignButton.setOnClickListener(this);
        centerAlignButton.setOnClickListener(this);
        rightAlignButton.setOnClickListener(this);
        reduceIndentationLayout.setOnClickListener(this);
        increaseIndentationLayout.setOnClickListener(this);
        itemNumberLayout.setOnClickListener(this);
        itemBulletsLayout.setOnClickListener(this);
        // Starts with no alignment and neither list selected, both visually and in the TalkBack
        // state; the real state arrives later through updateStyle.
        setAlignmentSelected(false,false,false);
        TalkBackManager.getInstance().setSelectedState(this.context, itemNumberLayout, false);
        TalkBackManager.getInstance().setSelectedState(this.context, itemBulletsLayout, false);
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener listener)
    {
        this.styleChangeListener = listener;
    }

    /**
     * Sets all three buttons together, so a caller passing one true gets exactly one selected, and
     * all false clears the group.
     */
    private void setAlignmentSelected(boolean leftAlign, boolean centerAlign, boolean rightAlign)
    {
        TalkBackManager.getInstance().setSelectedState(this.context, leftAlignButton, leftAlign);
        TalkBackManager.getInstance().setSelectedState(this.context, centerAlignButton, centerAlign);
        TalkBackManager.getInstance().setSelectedState(this.context, rightAlignButton, rightAlign);
        leftAlignButton.setSelected(leftAlign);
        centerAlignButton.setSelected(centerAlign);
        rightAlignButton.setSelected(rightAlign);
    }

    /**
     * Mirrors a ParaStyle onto the controls without calling the listener, so the editor can push
     * state after a cursor move without a tap being reported back.
     */
    public void updateStyle(ParaStyle paraStyle) {
        if (leftAlignButton != null && centerAlignButton != null && rightAlignButton != null) {
            setAlignmentSelected(paraStyle.alignLeft,paraStyle.alignCenter,paraStyle.alignRight);
            leftAlignButton.setSelected(paraStyle.alignLeft);
            centerAlignButton.setSelected(paraStyle.alignCenter);
            rightAlignButton.setSelected(paraStyle.alignRight);
        }

        if (itemNumberButton != null && itemBulletsButton != null) {
            setItemNumberSelected(paraStyle.numberList);
            setItemBulletsSelected(paraStyle.bulletList);
        }

        if (increaseIndentationLayout != null && increaseIndentationButton != null && increaseIndentationText != null) {
            // Example: enabled false gives alpha 0.3 and a disabled layout, so the increase row
            // both dims and stops taking clicks; true restores alpha 1.0.
            float alphaIncrease = paraStyle.enabled ? 1.0f : 0.3f;
            increaseIndentationLayout.setEnabled(paraStyle.enabled);
            increaseIndentationButton.setAlpha(alphaIncrease);
            increaseIndentationText.setAlpha(alphaIncrease);

            // The reduce row follows the reserved flag in the same way, independently of the
            // increase row.
            float alphaReduce = paraStyle.reserved ? 1.0f : 0.3f;
            reduceIndentationLayout.setEnabled(paraStyle.reserved);
            reduceIndentationButton.setAlpha(alphaReduce);
            reduceIndentationText.setAlpha(alphaReduce);
        }
    }
    /**
     * Keeps the button, label, row layout and TalkBack state in step; onClick relies on this when
     * it reads the button's state back.
     */
    private void setItemNumberSelected(boolean selected)
    {
        TalkBackManager.getInstance().setSelectedState(this.context, itemNumberLayout, selected);

        itemNumberButton.setSelected(selected);
        itemNumberText.setSelected(selected);
        itemNumberLayout.setSelected(selected);
    }

    private void setItemBulletsSelected(boolean selected)
    {
        TalkBackManager.getInstance().setSelectedState(this.context, itemBulletsLayout, selected);

        itemBulletsButton.setSelected(selected);
        itemBulletsText.setSelected(selected);
        itemBulletsLayout.setSelected(selected);
    }

    @Override
    public void onClick(View view) {
        // The new state is the inverse of the tapped view's current one: the button itself for
        // alignment, the row layout for the lists, whose selection the setters keep equal to the
        // button's.
        boolean selected = !view.isSelected();
        switch (view.getId()) {
            case R.id.img_paragraph_left:
                // Each branch first hands LocaleRequest a code for the tapped control: 1, 2 or 3
                // here for left, center and right.
                LocaleRequest.getInstance(getContext()).s018_7_16_10(1);
                // Example: tapping left while it is unselected gives selected true, so left turns
                // on and center and right turn off; the listener gets index 0 for left, and 1 and
                // 2 below for center and right.
                setAlignmentSelected(selected,false,false);

                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetParagraphAlignment(0);
                }
                break;
            case R.id.img_paragraph_center:
                LocaleRequest.getInstance(getContext()).s018_7_16_10(2);
                setAlignmentSelected(false,selected,false);

                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetParagraphAlignment(1);
                }
                break;
            case R.id.img_paragraph_right:
                LocaleRequest.getInstance(getContext()).s018_7_16_10(3);
                setAlignmentSelected(false,false,selected);

                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetParagraphAlignment(2);
                }
                break;
            case R.id.paragraph_item_number_layout:
                LocaleRequest.getInstance(getContext()).s018_7_18_10(1);
                // Number lists are mark type 1 and bullets type 0; the flag sent is read from the
                // button after the toggle, so it equals selected.
                setItemNumberSelected(selected);

                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetMarkStyle(1,itemNumberButton.isSelected());
                }
                break;
            case R.id.paragraph_item_bullets_layout:
                LocaleRequest.getInstance(getContext()).s018_7_18_10(2);
                setItemBulletsSelected(selected);

                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetMarkStyle(0,itemBulletsButton.isSelected());
                }
                break;
            // Indentation rows keep no selected state; they only send direction 0 to increase or 1
            // to reduce, and updateStyle decides whether each row takes clicks at all.
            case R.id.increase_indentation_layout:
                LocaleRequest.getInstance(getContext()).s018_7_17_10(1);
                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetParagraphLeadingMargin(0);
                }
                break;
            case R.id.reduce_indentation_layout:
                LocaleRequest.getInstance(getContext()).s018_7_17_10(2);
                if(styleChangeListener != null)
                {
                    styleChangeListener.onSetParagraphLeadingMargin(1);
                }
                break;
        }
    }
}
