/*
 * Hosts ProfileFragment through the split-activity annotation and names the intent extra key that
 * carries the account.
 */
package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ProfileFragment.class)
public class ProfileActivity extends BaseFragmentActivity {
    public static final String EXTRA_ACCOUNT = "email";
}
