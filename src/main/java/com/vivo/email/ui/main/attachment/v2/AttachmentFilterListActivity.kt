/*
 * Activity whose content, per @MSplitActivity, is an AttachmentFilterListFragment.
 */
package com.vivo.email.ui.main.attachment.v2

import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity

@MSplitActivity(decorFragmentClass = AttachmentFilterListFragment::class)
class AttachmentFilterListActivity : BaseFragmentActivity() {
}
