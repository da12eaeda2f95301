/*
 * Stacks three rich-text selectors vertically: style toggles on top, font sizes in the middle and
 * colors at the bottom. updateFontStyle hands the same FontStyle instance to all three, so the
 * selectors that write into it share one object with the editor. setRichStyleChangeListener
 * likewise passes one listener to every selector. All three children are created in the
 * constructor, so both methods reach every selector once construction is done.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.email.R;
import com.vivo.email.ui.compose.rich.data.FontStyle;

/**
 * 富文本样式编辑信息展示
 */

public class FontStyleConsole extends LinearLayout {
    private FontStyleSelectView fontStyleSelectView;
    private FontSizeSelectView fontSizeSelectView;
    private FontColorSelectView colorSelectView;
    private IRichStyleChangeListener richStyleChangeListener;
    /**
     * Kept so the child selectors can be constructed with it.
     */
    private Context context;

    public FontStyleConsole(Context context) {
        this(context, null);
    }

    public FontStyleConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The order of these calls fixes the top-to-bottom order of the selectors.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        addFontStyleSelectView();
        addFontSizeSelectView();
        addColorSelectView();
    }

    /**
     * 添加粗体、斜体、删除线、下划线。
     */
    private void addFontStyleSelectView() {
        fontStyleSelectView = new FontStyleSelectView(context);
        LayoutParams fontStyleSelectLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.font_style_view_height));
        // Start/end and left/right margins are both set to 14dp, so the side spacing is the same
        // in LTR and RTL. The top margin is 8dp and the bottom margin is 0.
        fontStyleSelectLayoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        fontStyleSelectLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        fontStyleSelectLayoutParams.setMargins(
                getResources().getDimensionPixelOffset(R.dimen.common_14dp),
                getResources().getDimensionPixelOffset(R.dimen.common_8dp),
                getResources().getDimensionPixelOffset(R.dimen.common_14dp), 0);
        addView(fontStyleSelectView, fontStyleSelectLayoutParams);
    }

    /**
     * 添加字体大小选择器
     */
    private void addFontSizeSelectView() {
        fontSizeSelectView = new FontSizeSelectView(context);
        LayoutParams fontSizeSelectLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.font_size_view_height));
        fontSizeSelectLayoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        fontSizeSelectLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        fontSizeSelectLayoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_14dp),
                getResources().getDimensionPixelOffset(R.dimen.common_8dp),
                getResources().getDimensionPixelOffset(R.dimen.common_14dp), 0);
        addView(fontSizeSelectView, fontSizeSelectLayoutParams);
    }

    /**
     * 添加字体颜色选择器
     */
    private void addColorSelectView() {
        colorSelectView = new FontColorSelectView(context);
        LayoutParams colorSelectViewLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.font_color_view_height));
        colorSelectViewLayoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        colorSelectViewLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_14dp));
        colorSelectViewLayoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_14dp),
                getResources().getDimensionPixelOffset(R.dimen.common_8dp),
                getResources().getDimensionPixelOffset(R.dimen.common_14dp), 0);
        addView(colorSelectView, colorSelectViewLayoutParams);
    }


    /**
     * A null style is ignored. The color selector receives it through setFontStyle, while the
     * other two use updateFontStyle.
     */
    public void updateFontStyle(FontStyle fontStyle) {
        if (null != fontStyle) {
            if (null != fontStyleSelectView) {
                fontStyleSelectView.updateFontStyle(fontStyle);
            }
            if (null != colorSelectView) {
                colorSelectView.setFontStyle(fontStyle);
            }
            if (null != fontSizeSelectView) {
                fontSizeSelectView.updateFontStyle(fontStyle);
            }
        }
    }

    /**
     * The same listener reaches all three selectors. Later calls replace it in each of them.
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener listener) {
        this.richStyleChangeListener = listener;
        if (null != fontStyleSelectView) {
            fontStyleSelectView.setRichStyleChangeListener(richStyleChangeListener);
        }
        if (null != colorSelectView) {
            colorSelectView.setRichStyleChangeListener(richStyleChangeListener);
        }
        if (null != fontSizeSelectView) {
            fontSizeSelectView.setRichStyleChangeListener(richStyleChangeListener);
        }
    }
}
