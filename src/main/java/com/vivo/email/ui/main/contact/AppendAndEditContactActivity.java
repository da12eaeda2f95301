package com.vivo.email.ui.main.contact;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * 添加联系人 / 编辑联系人界面
 */
@MSplitActivity(decorFragmentClass = AppendAndEditContactFragment.class)
public class AppendAndEditContactActivity extends BaseFragmentActivity {


}
