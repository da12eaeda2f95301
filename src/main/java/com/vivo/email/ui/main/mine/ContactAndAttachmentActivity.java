package com.vivo.email.ui.main.mine;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Hosts ContactAndAttachmentFragment through the split-activity annotation.
 */
@MSplitActivity(fragment = ContactAndAttachmentFragment.class)
public class ContactAndAttachmentActivity extends BaseFragmentActivity {
}
