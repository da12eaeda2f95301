package com.vivo.email.ui.filter.black_list;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * 黑名单详情页面
 * {@link com.vivo.email.ui.filter.black_list.BlackDetailFragment}
 */
@MSplitActivity(decorFragmentClass = BlackDetailFragment.class)
public class BlackDetailActivity extends BaseFragmentActivity {

}
