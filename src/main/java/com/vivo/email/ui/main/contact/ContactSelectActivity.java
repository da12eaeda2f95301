/*
 * Screen that hosts ContactSelectFragment, named through MSplitActivity as its decor fragment
 * class.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactSelectFragment.class)
public class ContactSelectActivity extends BaseFragmentActivity{
}
