/*
 * Declares an activity whose content is ContactGroupMemberFragment, attached through the
 * split-activity annotation.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactGroupMemberFragment.class)
public class ContactGroupMemberActivity extends BaseFragmentActivity {
}
