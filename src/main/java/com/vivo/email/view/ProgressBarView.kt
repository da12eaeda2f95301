/*
 * Progress bar that hands its non-null context and attributes to VProgressBar.
 */
package com.vivo.email.view

import android.content.Context
import android.util.AttributeSet
import com.torviria.widget.components.progress.VProgressBar

class ProgressBarView(context: Context?, attr: AttributeSet?) : VProgressBar(context!!, attr)
