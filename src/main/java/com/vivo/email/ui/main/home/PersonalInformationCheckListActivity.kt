/*
 * Defines the activity that shows PersonalInformationCheckListFragment through the split
 * annotation, along with the intent keys that tell it which list to show.
 */
package com.vivo.email.ui.main.home

import android.content.Context
import android.content.Intent
import com.vivo.email.base.BaseFragmentActivity
import com.vivo.email.base.annotation.MSplitActivity

@MSplitActivity(decorFragmentClass = PersonalInformationCheckListFragment::class)
class PersonalInformationCheckListActivity: BaseFragmentActivity() {
    companion object {
        const val FROM_TYPE_COLLECTION = "from_type_collection"
        const val FROM_TYPE_THIRD_PARTY_SHARING = "from_type_third_party_sharing"
        const val NETEASE_DEARTRANSLATE_PRIVACY_POLICY_LINK =
            "https://ai.youdao.com/DOCSIRMA/html/agreement/privacy/ydyszc/index.html"
        const val FROM_TYPE_KEY = "from_type_key"
        /**
         * Puts fromType under FROM_TYPE_KEY and sets FLAG_ACTIVITY_CLEAR_TOP, so activities above
         * an existing instance in the task are closed instead of another copy stacking on them.
         */
        fun createIntent(context: Context, fromType: String): Intent {
            return Intent(context, PersonalInformationCheckListActivity::class.java).apply {
                putExtra(FROM_TYPE_KEY, fromType)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }
}
