package com.vivo.email.eml

import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity
import com.vivo.email.ui.conversation_page.ConversationViewFragment

/**
 * The app's viewer of a message file: EmlListAdapter.openEmlItem hands it a saved .eml, and
 * AttachmentActionUtil an attached message, as ACTION_VIEW of the file. The message view's own
 * page shows it.
 */
@MSplitActivity(decorFragmentClass = ConversationViewFragment::class)
class EmlViewActivity: BaseFragmentActivity() {
}
