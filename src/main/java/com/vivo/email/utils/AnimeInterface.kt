/*
 * Meets the Anime contract by returning whatever getAnimator holds.
 */
package com.vivo.email.utils

import android.animation.ObjectAnimator

interface AnimeInterface<T:Any>:Anime<T> {
    fun getAnimator(): ObjectAnimator

    override fun createAnimator(): ObjectAnimator {
        return getAnimator()
    }
}
