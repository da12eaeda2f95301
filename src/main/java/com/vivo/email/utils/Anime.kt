/*
 * Anything that can hand over an Animator for AnimeSet to combine.
 */
package com.vivo.email.utils

import android.animation.Animator

interface Anime<T:Any> {
    fun createAnimator(): Animator
}
