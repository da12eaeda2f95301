package com.vivo.email.ui

import androidx.fragment.app.Fragment
import com.android.mail.utils.EmailLog

/**
 * 被设计用于运行需要Fragment附着的操作，每次运行前都需要检测Fragment是否已经附着，
 * 若未附着，则不进行操作运行，只记录日志
 * The runnable makes sure that it's run as long as parent fragment is added(attached)
 */
abstract class SupportFragmentRunnable(private val name: String,
                                                     private val fragment: Fragment) : Runnable {

    /**
     * Final, so subclasses cannot skip the attached check; they put their work in doRun.
     */
    final override fun run() {
        if (fragment.isAdded) {
            doRun()
        } else {
            EmailLog.i("SupportFragmentRunnable", "Unable to run op='%s' b/c fragment is not attached: %s", name, fragment)
        }
    }

    abstract fun doRun()
}
