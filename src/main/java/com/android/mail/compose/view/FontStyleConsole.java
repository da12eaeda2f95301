/*
 * A vertical container that stacks the bold/italic/underline/streak panel, the font size strip and
 * the color panel, in that order. Each panel is full width, with 14dp side margins and an 8dp gap
 * above. The container adds no behaviour of its own. setFontStyle hands the same FontStyle object
 * to all three panels, and setRichStyleChangeListener gives all three the same listener. The style
 * and size panels keep the object they are given and write user changes straight into it, so one
 * shared instance reflects those edits.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.mail.compose.data.FontStyle;
import com.vivo.email.R;

public class FontStyleConsole extends LinearLayout {
    private Context context;
    private FontStyleSelectView styleSelectView;
    private FontSizeSelectView sizeSelectView;
    private FontColorSelectView colorSelectView;
    private IRichStyleChangeListener styleChangeListener;

    public FontStyleConsole(Context context) {
        this(context, null);
    }

    public FontStyleConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before init because the add*View methods build the panels from
        // this field; in the reverse order they would receive null.
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        addStyleView();
        addSizeView();
        addColorView();
    }

    private void addStyleView() {
        styleSelectView = new FontStyleSelectView(context);
        LayoutParams styleViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.font_style_view_height));
        // setMarginStart/End and setMargins all use 14dp sides, so the result is the same in
        // left-to-right and right-to-left layouts. setMargins also sets the 8dp top gap and a zero
        // bottom.
        styleViewParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        styleViewParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        styleViewParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_14dp),
                getResources().getDimensionPixelOffset(R.dimen.common_8dp),
                getResources().getDimensionPixelOffset(R.dimen.common_14dp), 0);
        addView(styleSelectView, styleViewParams);
    }

    private void addSizeView() {
        sizeSelectView = new FontSizeSelectView(context);
        // Same margins as the style panel; only the class and the height dimension differ.
        LayoutParams sizeViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.font_size_view_height));
        sizeViewParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        sizeViewParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        sizeViewParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_14dp),
                getResources().getDimensionPixelOffset(R.dimen.common_8dp),
                getResources().getDimensionPixelOffset(R.dimen.common_14dp), 0);
        addView(sizeSelectView, sizeViewParams);
    }

    private void addColorView() {
        colorSelectView = new FontColorSelectView(context);
        LayoutParams colorViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.font_color_view_height));
        colorViewParams
                .setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        colorViewParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        colorViewParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_14dp),
                getResources().getDimensionPixelOffset(R.dimen.common_8dp),
                getResources().getDimensionPixelOffset(R.dimen.common_14dp), 0);
        addView(colorSelectView, colorViewParams);
    }

    /**
     * A null style is ignored, and the panels keep whatever they showed before.
     */
    public void setFontStyle(FontStyle fontStyle) {
        if (fontStyle == null) {
            return;
        }
        if (styleSelectView != null) {
            styleSelectView.setFontStyle(fontStyle);
        }
        if (colorSelectView != null) {
            colorSelectView.setFontStyle(fontStyle);
        }
        if (sizeSelectView != null) {
            sizeSelectView.setFontStyle(fontStyle);
        }
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener listener) {
        styleChangeListener = listener;

        // Each panel gets the same listener, so one implementation receives style, size and color
        // changes.
        if (styleSelectView != null) {
            styleSelectView.setRichStyleChangeListener(listener);
        }
        if (colorSelectView != null) {
            colorSelectView.setRichStyleChangeListener(styleChangeListener);
        }
        if (sizeSelectView != null) {
            sizeSelectView.setRichStyleChangeListener(styleChangeListener);
        }
    }
}
