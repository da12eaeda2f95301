/*
 * Activity shell whose content is EmailRuleListFragment, as named in its MSplitActivity
 * annotation.
 */
package com.vivo.email.ui.filter.email_rule;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = EmailRuleListFragment.class)
public class EmailRuleListActivity extends BaseFragmentActivity {
}
