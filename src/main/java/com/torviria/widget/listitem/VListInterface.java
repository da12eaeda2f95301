/*
 * Declares optional operations a list item view may support, such as icon, subtitle, text colour,
 * loading, badge and switch access. Every method has an empty default body, so an implementer
 * overrides only what it supports and calls to the rest do nothing.
 */
package com.torviria.widget.listitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public interface VListInterface {

    default void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    default void setBadgeVisible(boolean visible) {
    }

    // 设置自定义icon
    default void setCustomIconView(ImageView imageView) {
    }

    // 设置icon
    default void setIcon(Drawable drawable) {
    }

    // 设置icon尺寸
    default void setIconSize(int iconSize) {
    }

    // 加载进度
    default void setLoadingVisible(boolean visible) {
    }

    // 设置描述
    default void setSubtitle(CharSequence subtitle) {
    }

    // 设置文本颜色
    default void setTextWidgetColor(ColorStateList colorStateList) {
    }

    // 设置widget实际的字符串
    default void setTextWidgetStr(String widgetStr) {
    }

    // 标题文字截断方式
    default void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
    }

    // 获取Switch控件
    default View getSwitchView() {
        // Callers must expect null from any implementer that does not override this.
        return null;
    }

    // 重置
    default void reset() {
    }

    // 刷新
    default void refresh() {
    }
}
