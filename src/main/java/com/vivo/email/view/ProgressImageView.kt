/*
 * Shows a progress image picked by the isOs11() check and starts it when it animates; init runs
 * this once, and callers may run it again.
 */
package com.vivo.email.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vivo.email.R
import com.vivo.email.util.OsProperties

class ProgressImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

  init {
    updateProgressImage()
  }

  fun updateProgressImage() {
    if (!OsProperties.isOs11()) {
      setImageResource(R.drawable.vivo_progress)
    } else {

      setImageResource(R.drawable.vivo_progress_os11)
    }

    val drawable: Drawable = getDrawable()

    // Drawables that are not Animatable stay as static images.
    if (drawable is Animatable) {

      (drawable as Animatable).start()
    }
  }
}
