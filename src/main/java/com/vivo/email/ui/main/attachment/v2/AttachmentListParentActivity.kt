package com.vivo.email.ui.main.attachment.v2

import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity

/**
 * Hosts the attachment list of all accounts; the launch type in the intent picks its mode.
 */
@MSplitActivity(decorFragmentClass = AttachmentListParentFragment::class)
class AttachmentListParentActivity : BaseFragmentActivity() {
}
