/*
 * Declares the view a contact detail screen needs: a header from an address and source, a list of
 * detail items, a contact key update, and launching edit or other activities for a result.
 */
package com.vivo.email.ui.main.contact;

import android.content.Intent;

import com.vivo.email.data.bean.item.ContactDetailBaseItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface ContactDetailContract {
    interface ContactDetailView extends IMvpView {
        void showContactHeader(String address, int source);
        void showContactItems(List<ContactDetailBaseItem> items);
        void updateContactKey(long id, int fromM);
        void startEditActivity(Intent intent, int requestCode, boolean animated);
        void startActivityForResult(Intent intent, int requestCode);
    }
}
