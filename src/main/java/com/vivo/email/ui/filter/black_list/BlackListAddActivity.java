/*
 * Hosts BlackListAddFragment as its decor fragment through the MSplitActivity annotation and adds
 * no behaviour of its own.
 */
package com.vivo.email.ui.filter.black_list;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = BlackListAddFragment.class)
public class BlackListAddActivity extends BaseFragmentActivity {
}
