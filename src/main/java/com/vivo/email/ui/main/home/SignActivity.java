/*
 * Hosts SignFragment through the MSplitActivity annotation and defines two public intent extra key
 * strings for other code to use.
 */
package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = SignFragment.class)
public class SignActivity extends BaseFragmentActivity {
    public final static String EXTRA_ACCOUNT = "email";
    public final static String EXTRA_USER = "extra_user";
}
