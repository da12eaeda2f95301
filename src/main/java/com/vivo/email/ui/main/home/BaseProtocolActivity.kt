/*
 * Shows BaseProtocolFragment as the decor fragment of a BaseFragmentActivity, through the
 * MSplitActivity annotation.
 */
package com.vivo.email.ui.main.home

import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity

@MSplitActivity(decorFragmentClass = BaseProtocolFragment::class)
class BaseProtocolActivity : BaseFragmentActivity()
