/*
 * Activity base for subclasses that return true from isWindowLayout. Once the decor view is ready,
 * it sets the root view's height to a fixed dimension, and finishing plays the popup-window enter
 * and exit animations.
 */
package com.vivo.email

import android.view.View

open class EmailBaseWindowActivity : EmailBaseActivity() {

    //返回true时按悬浮小窗调整布局高度
    protected open fun isWindowLayout() = false

    override fun onDecorViewReady(decorView: View?) {
        super.onDecorViewReady(decorView)
        //修改小窗口高度
        if (isWindowLayout()) {
            rootView = findViewById(R.id.root)
            val layoutParams = rootView?.layoutParams
            layoutParams?.height = resources.getDimensionPixelOffset(R.dimen.window_activity_layout_height)
            rootView?.layoutParams = layoutParams
        }
    }

    private var rootView: View? = null

    override fun finish() {
        super.finish()
        if (isWindowLayout()) {
            overridePendingTransition(R.anim.vigour_tool_popup_window_enter, R.anim.vigour_tool_popup_window_exit)
        }
    }
}
