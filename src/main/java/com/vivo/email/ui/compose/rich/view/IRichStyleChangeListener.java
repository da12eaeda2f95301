/*
 * Callbacks from the rich-text toolbars to the editor for character styles, paragraph layout,
 * inserts and panel actions. Each method takes the new value chosen in the UI.
 */
package com.vivo.email.ui.compose.rich.view;

public interface IRichStyleChangeListener {
    // 加粗
    void onSetBold(boolean isBold);
    // 斜体
    void onSetItalic(boolean isItalic);
    // 下划线
    void onSetUnderline(boolean isUnderline);
    // 删除线
    void onSetStreak(boolean isStreak);
    // 字体颜色
    void onSetFontColor(int color);
    // 字体大小
    void onSetFontSize(int fontSize);
    // 设置文字段落对齐方式
    void onSetParagraphAlignment(int alignmentType);
    // 设置文字缩进
    void onSetParagraphLeadingMargin(int paragraph);
    // 插入图片
    void onInsertImage();
    // 添加邀请
    void onAddInvite();

    void toHtmlTest();

    void onSetMarkStyle(int style, boolean select);

    void onOpenDrariTiaDialog();
    void toggleAIPanel(boolean isFull, boolean needAnim);
}
