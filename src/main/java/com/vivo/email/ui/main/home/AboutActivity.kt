/*
 * Shows AboutFragment as the decor fragment of a BaseFragmentActivity, through the MSplitActivity
 * annotation.
 */
package com.vivo.email.ui.main.home

import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity

@MSplitActivity(decorFragmentClass = AboutFragment::class)
class AboutActivity : BaseFragmentActivity()
