package com.vivo.email.ui.main.contact.vip;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Activity decor fragment of VIP contact fragment.
 *
 * <p>
 * {@link VipContactFragment} is the decor fragment of this activity.
 */
@MSplitActivity(
    decorFragmentClass = VipContactFragment.class
)
public class VipContactActivity extends BaseFragmentActivity {

}
