/*
 * Activity with no body; its annotation names EmlListFragment as the fragment it shows.
 */
package com.vivo.email.eml

import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity

@MSplitActivity(decorFragmentClass = EmlListFragment::class)
class EmlListActivity: BaseFragmentActivity() {
}
