/*
 * Hosts ContactGroupFragment as its decor fragment through the MSplitActivity annotation and has
 * no code of its own.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactGroupFragment.class)
public class ContactGroupActivity extends BaseFragmentActivity {

}
