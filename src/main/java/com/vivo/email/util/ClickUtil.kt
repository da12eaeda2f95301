/*
 * isFastClick is true when called less than 500 ms after the last accepted call. Rejected calls
 * keep the old timestamp, so taps every 300 ms alternate between accepted and rejected.
 */
package com.vivo.email.util

class ClickUtil {
    companion object {
        private var lastClickTime = 0L
        @JvmStatic
        val isFastClick: Boolean
            get() {
                return isClickTooFast()
            }

        private fun isClickTooFast(): Boolean {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime < 500) {
                return true
            }
            lastClickTime = curTime
            return false
        }
    }
}
