/*
 * Shows and tunes the blur view and picks a night or light toolbar background when the OS series
 * and real-time blur checks both pass; otherwise it hides the blur view and uses the plain bottom
 * background.
 */
package com.vivo.email.utils

import android.app.Activity
import android.view.View
import com.android.email.utils.EmailOsProperties
import com.vivo.blur.VivoBlurView
import com.vivo.email.R
import com.vivo.email.util.OsProperties

fun applyBlurStyle(activity: Activity?, blurView: VivoBlurView?, bottomView: View?) {


	if (OsProperties.isOs12Series() && OsProperties.supportsRealTimeBlur()) {
		blurView?.setVisibility(View.VISIBLE)
		blurView?.setBlurType(2)
		blurView?.setBlurRadius(0.45f)
		blurView?.setCornerFlag(1)
		blurView?.setCornerRadius(30f,0f)
		blurView?.setBufferSampleRatio(0.45f)
		blurView?.setMaxBlurFps(45)
		// Only the blur branch follows night mode; the fallback background is the same in both
		// modes.
		if (EmailOsProperties.isNightModeUsed()) {
			bottomView?.background = activity?.getDrawable(R.drawable.toolbar_night)
		} else {
			bottomView?.background = activity?.getDrawable(R.drawable.toolbar_light)
		}
	} else {
		blurView?.setVisibility(View.GONE)

		bottomView?.background =
			activity?.getDrawable(R.drawable.bg_gallery_bottom_background)
	}
}
