/*
 * Hosts MailboxSyncSettingFragment as its decor fragment through the split-activity annotation and
 * adds nothing else.
 */
package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = MailboxSyncSettingFragment.class)
public class MailboxSyncSettingActivity extends BaseFragmentActivity {
}
