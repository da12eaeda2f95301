package com.vivo.email.ui.filter.black_list;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * 黑名单列表
 */
@MSplitActivity(decorFragmentClass = BlackListFragment.class)
public class BlackListActivity extends BaseFragmentActivity {

}
