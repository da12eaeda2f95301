/*
 * Hosts ContactGroupSelectFragment as its decor fragment through the MSplitActivity annotation,
 * with no code of its own.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactGroupSelectFragment.class)
public class ContactGroupSelectActivity extends BaseFragmentActivity {
}
