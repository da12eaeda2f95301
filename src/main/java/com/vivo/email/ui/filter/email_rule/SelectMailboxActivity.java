package com.vivo.email.ui.filter.email_rule;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Description: 选择邮箱的页面
 */
@MSplitActivity(decorFragmentClass = SelectMailboxFragment.class)
public class SelectMailboxActivity extends BaseFragmentActivity {
}
