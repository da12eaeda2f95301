/*
 * Activity shell whose content is EmailRuleEditFragment, as named in its MSplitActivity
 * annotation.
 */
package com.vivo.email.ui.filter.email_rule;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = EmailRuleEditFragment.class)
public class EmailRuleEditActivity extends BaseFragmentActivity {
}
