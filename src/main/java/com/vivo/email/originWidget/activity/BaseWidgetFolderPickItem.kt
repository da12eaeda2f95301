package com.vivo.email.originWidget.activity

/**
 * A row of the widget folder picker: an account index row or a folder row; the adapter keys its
 * view type on getType and keeps at most one item selected.
 */
abstract class BaseWidgetFolderPickItem {
    var isSelected = false

    abstract fun getType(): Int
}
