/*
 * Among the views here, FontStyleSelectView calls the four boolean toggles with the button's new
 * selected state, and FontSizeSelectView calls onSetFontSize with the chosen size.
 */
package com.android.mail.compose.view;

/**
 * Receives the rich text style changes chosen in the style views.
 */
public interface IRichStyleChangeListener {

    void onSetBold(boolean isSelected);

    void onSetItalic(boolean isSelected);

    void onSetUnderline(boolean isSelected);

    void onSetStreak(boolean isSelected);

    void onSetFontColor(int color);

    void onSetFontSize(int size);

    void onSetParagraphLeadingMargin(int type);

    void onSetParagraphAlignment(int alignment);

    void onSetMarkStyle(int markStyle, boolean checked);

    void toHtmlTest();

    void onInsertImage();

    void onAddInvite();
}
