/*
 * Opens the list of conversations exchanged with one contact; ContactMessageFragment, named in the
 * annotation, supplies the screen's content.
 */
package com.vivo.email.ui.conversation_list;

import android.content.Intent;

import com.vivo.email.EmailBaseFragment;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = ContactMessageFragment.class)
public class ContactMessageActivity extends BaseFragmentActivity {
    public ContactMessageActivity() {
    }

    /**
     * Passes the address as the contact_address extra, which ContactMessageFragment reads back in
     * onCreate and onNewIntent.
     */
    public static void actionContactConversation(EmailBaseFragment parent, String contactAddress) {
        Intent intent = new Intent(parent.getContext(), ContactMessageActivity.class);
        intent.putExtra("contact_address", contactAddress);
        parent.startActivityWithSplit(intent, true);
    }
}
