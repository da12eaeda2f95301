/*
 * Hosts SetNotifyFragment as its decor fragment through the MSplitActivity annotation, with no
 * code of its own.
 */
package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = SetNotifyFragment.class)
public class SetNotifyActivity extends BaseFragmentActivity {
}
