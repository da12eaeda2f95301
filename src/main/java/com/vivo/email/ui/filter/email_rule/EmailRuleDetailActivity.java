/*
 * Hosts EmailRuleDetailFragment through the split-activity annotation and adds no behavior of its
 * own.
 */
package com.vivo.email.ui.filter.email_rule;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = EmailRuleDetailFragment.class)
public class EmailRuleDetailActivity extends BaseFragmentActivity {

}
