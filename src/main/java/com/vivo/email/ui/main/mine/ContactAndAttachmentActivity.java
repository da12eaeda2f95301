/*
 * Shows ContactAndAttachmentFragment as its decor fragment through the MSplitActivity annotation
 * and adds no behaviour of its own.
 */
package com.vivo.email.ui.main.mine;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactAndAttachmentFragment.class)
public class ContactAndAttachmentActivity extends BaseFragmentActivity {
}
