/*
 * Callback that receives the changed contact list together with a Uri.
 */
package com.vivo.email.data.db;

import android.net.Uri;

import com.android.emailcommon.provider.Contact;

import java.util.List;

public interface ContactListener {

    void onContactsChanged(List<Contact> contactList,Uri uri);

}
