package com.vivo.email.activity

import android.app.Activity
import android.content.Intent
import com.android.email.databinding.WelcomeLayoutBinding
import com.vivo.email.CheckState
import com.vivo.email.EmailBaseActivity
import com.vivo.email.EmailStateChecker
import com.vivo.email.ui.main.MainActivity

/**
 * The welcome page: shows the app's face while the state check (privacy statement, then an
 * account) runs, and opens the mail list once both pass.
 */
@EmailStateChecker(checkList = [CheckState.PERMISSION_STATEMENT, CheckState.LOGIN])
class Welcome : EmailBaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, Welcome::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(WelcomeLayoutBinding::class.java) {}
    }

    override fun onReady() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
