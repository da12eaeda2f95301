package com.vivo.email.ui.main.attachment;

import android.content.Intent;

import com.vivo.email.EmailBaseFragment;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 * Lists the attachments of the mails received from one contact address.
 */
@MSplitActivity(decorFragmentClass = ContactAttachmentFragment.class)
public class ContactAttachmentActivity extends BaseFragmentActivity {

    public static void actionContactAttachment(EmailBaseFragment parent, String contactAddress) {
        Intent intent = new Intent(parent.getContext(), ContactAttachmentActivity.class);
        // ContactAttachmentFragment reads this extra.
        intent.putExtra("contact_address", contactAddress);
        parent.startActivityWithSplit(intent, true);
    }
}
