/*
 * Extends the scrollbar's default animation helper so that e, after running the superclass
 * behavior, also calls t018_26_6_13 on the application's LocaleRequest.
 */
package com.vivo.email.ui.main.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.email.EmailApplication
import com.torviria.widget.scrollbar.DefaultAnimationHelper
import com.vivo.email.common.request.LocaleRequest

class VFastScrollerAnimationHelper(recyclerView: RecyclerView) :
    DefaultAnimationHelper(recyclerView) {
    override fun e(popupView: View, popupPreView: View) {
        super.e(popupView, popupPreView)
        LocaleRequest.getInstance(EmailApplication.getInstance()).t018_26_6_13()

    }
}
