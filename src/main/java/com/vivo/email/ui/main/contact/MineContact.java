/*
 * Declares a view contract whose only job is showing a list of contacts.
 */
package com.vivo.email.ui.main.contact;

import com.android.emailcommon.provider.Contact;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface MineContact {
    interface View extends IMvpView {
        void showContacts(List<Contact> contacts);
    }
}
