/*
 * Header row in the folder picker list that carries an account address and reports view type 0.
 */
package com.vivo.email.originWidget.activity

class WidgetFolderPickIndexItem(val mAddress: String) : BaseWidgetFolderPickItem() {

    override fun getType(): Int {
        return 0
    }
}
