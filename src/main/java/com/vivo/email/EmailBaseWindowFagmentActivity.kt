/*
 * Activity base whose subclasses opt into a floating small-window layout by returning true from
 * isWindowMode. Before the base layout adjustment runs, the content view's height is set from
 * dimension resources, and on tablets its width as well. Finishing then plays the popup-window
 * animations.
 */
package com.vivo.email

import android.os.Bundle
import android.view.View
import com.android.email.utils.WindowHelper
import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.util.OsProperties

open class EmailBaseWindowFagmentActivity : BaseFragmentActivity() {

    //返回true时按悬浮小窗调整布局高度
    protected open fun isWindowMode() = false

    override fun finish() {
        super.finish()
        if (isWindowMode()) {
            overridePendingTransition(R.anim.vigour_tool_popup_window_enter, R.anim.vigour_tool_popup_window_exit)
        }

    }

    override fun adjustWindowLayout(savedInstanceState: Bundle?) {
        if(isWindowMode()){
            val decorView: View = findViewById<View>(android.R.id.content)!!
            val layoutParams = decorView.layoutParams
            if (OsProperties.isTabletDevice()) {
                // On tablets, window state index 4 takes the pad_320 height, index 5 the standard
                // height, and any other index the pad height; the width is set for every tablet
                // index, while phones change only the height.
                if(WindowHelper.getWindowStateIndex(this) == 4) {
                    layoutParams!!.height = resources.getDimensionPixelOffset(R.dimen.window_activity_layout_height_pad_320)
                }else if(WindowHelper.getWindowStateIndex(this) == 5) {
                    layoutParams!!.height = resources.getDimensionPixelOffset(R.dimen.window_activity_layout_height)
                }else {
                    layoutParams!!.height = resources.getDimensionPixelOffset(R.dimen.window_activity_layout_height_pad)
                }
                layoutParams.width = resources.getDimensionPixelOffset(R.dimen.window_activity_layout_width_pad)
            }else{
                layoutParams!!.height =  resources.getDimensionPixelOffset(R.dimen.window_activity_layout_height)
            }

            decorView.layoutParams = layoutParams
        }
        super.adjustWindowLayout(savedInstanceState)
    }


}
