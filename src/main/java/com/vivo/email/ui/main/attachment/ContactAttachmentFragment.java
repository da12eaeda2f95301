/*
 * Builds a screen that puts a contact-mode AttachmentFragment under a toolbar whose back arrow
 * closes the screen. It passes the contact address from the request intent to the child as an
 * argument.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.android.email.databinding.ContactAttachmentFragmentBinding;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.android.emailcommon.utility.IntentUtilities;

import java.util.function.Function;

/**
 * Holds an AttachmentFragment in contact mode under its own toolbar; the attachment list leaves
 * the toolbar to this screen.
 */
public class ContactAttachmentFragment extends EmailBaseFragment<ContactAttachmentFragmentBinding> {

    public ContactAttachmentFragment() {
        super((Function<LayoutInflater, ContactAttachmentFragmentBinding>) ContactAttachmentFragmentBinding::inflate);
    }

    @Override
    protected void initView(View view) {
        vToolbar.setTitleWithBack(getString(R.string.attachment_title), v -> finish());
        Intent intent = getRequestIntent();
        AttachmentFragment attachmentFragment = AttachmentFragment.newInstance(AttachmentMode.MODE_CONTACT_ATTACHMENT);
        // The child reads the address from its arguments; an empty string is passed when there is
        // no request intent.
        attachmentFragment.getArguments().putString("contact_address",
                intent == null ? "" : IntentUtilities.getStringExtra(intent, "contact_address"));
        // The child is added into the screen's container view each time initView runs.
        getChildFragmentManager().beginTransaction()
                .add(R.id.contact_attachmnet_fragment, attachmentFragment)
                .commit();
    }
}
