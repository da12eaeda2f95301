package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Activity decor fragment of account fragment.
 *
 * <p>This is activity decor fragment for activity which represent {@link AccountFragment}
 */
@MSplitActivity(
     decorFragmentClass = AccountFragment.class
)
public class AccountActivity extends BaseFragmentActivity {
     /**
      * Intent extra keys; callers and the decor fragment must use the same strings.
      */
     public static final String EXTRA_ACCOUNT = "email";
     public static final String EXTRA_SCENARIO = "scenario";
}
