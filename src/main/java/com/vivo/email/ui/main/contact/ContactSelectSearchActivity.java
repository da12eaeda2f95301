/*
 * Hosts ContactSelectSearchFragment as its decor fragment through the MSplitActivity annotation.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactSelectSearchFragment.class)
public class ContactSelectSearchActivity extends BaseFragmentActivity {
}
