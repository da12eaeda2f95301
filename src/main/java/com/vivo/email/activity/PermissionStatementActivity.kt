package com.vivo.email.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.android.email.databinding.ActivityPermissionStatementBinding
import com.android.mail.utils.EmailLog
import com.torviria.widget.privacycompliance.VPrivacyComplianceViewClickListener
import com.vivo.email.EmailBaseActivity
import com.vivo.email.R
import com.vivo.email.StateCheckManager
import com.vivo.email.content.setAppFirstLaunch

/**
 * The privacy statement shown before first use (CheckState.PERMISSION_STATEMENT): agreeing stores
 * it, so the check passes from now on, and goes on with the state check; disagreeing leaves the app.
 */
class PermissionStatementActivity : EmailBaseActivity(), VPrivacyComplianceViewClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(ActivityPermissionStatementBinding::class.java) {
            it.privacyComplianceView.setAppName(getString(R.string.app_name))
            it.privacyComplianceView.setPrivacyState(getString(R.string.permission_statement_text))
            it.privacyComplianceView.setPositiveButtonText(getString(R.string.permission_statement_agree))
            it.privacyComplianceView.setNegativeButtonText(getString(R.string.permission_statement_disagree))
            it.privacyComplianceView.setClickListener(this)
            // The view hides its text and buttons on attach for its intro, which fades them in;
            // posted so that it runs once the view is attached and laid out.
            it.privacyComplianceView.post { it.privacyComplianceView.startAnimation() }
        }
    }

    override fun onAgreeClick() {
        EmailLog.i("PermissionStatementActivity", "privacy agreed")
        setAppFirstLaunch(this, false)
        Welcome.start(this)
        finish()
    }

    override fun onLinkClick(link: String, isClosable: Boolean) {
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    }

    override fun onDisagreeClick() {
        StateCheckManager.onActivityDestroyed(this)
        finishAffinity()
    }
}
