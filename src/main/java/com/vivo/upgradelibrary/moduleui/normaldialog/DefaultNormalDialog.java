package com.vivo.upgradelibrary.moduleui.normaldialog;

/**
 * <p>Title:DefaultNormalDialog </p>
 * <p>Description: 默认普通Dialog处理</p>
 */
public final class DefaultNormalDialog extends NormalDialog {
}
