package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Activity decor fragment of account server fragment.
 *
 * <p>This is activity decor fragment for activity which represent {@link AccountServerFragment}
 */
@MSplitActivity(
    decorFragmentClass = AccountServerFragment.class
)
public class AccountServerActivity extends BaseFragmentActivity {
    /**
     * Intent extra key under which the account is passed to this screen.
     */
    public static final String EXTRA_ACCOUNT = "account";
}
