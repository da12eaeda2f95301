package com.vivo.email.ui.main.contact.v2;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Activity decor fragment of contact list fragment.
 *
 * <p>
 * {@link ContactListFragment} is the decor fragment of this activity.
 */
@MSplitActivity(
    decorFragmentClass = ContactListFragment.class
)
public class ContactActivity extends BaseFragmentActivity {

}
