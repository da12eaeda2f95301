/*
 * Declares what the folder picker view must do: show picker items and call finishAffinity.
 */
package com.vivo.email.originWidget.activity

import com.vivo.email.mvpbase.IMvpView

interface WidgetFolderPickContract {
    interface IWidgetFolderPickView : IMvpView {
        fun showData(data: List<BaseWidgetFolderPickItem>)//展示数据
        fun finishAffinity()
    }
}
