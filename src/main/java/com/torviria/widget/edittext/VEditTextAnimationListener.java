/*
 * An animator listener whose update callback does nothing, so subclasses override only the
 * callbacks they need.
 */
package com.torviria.widget.edittext;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public class VEditTextAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener{

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
    }
}
