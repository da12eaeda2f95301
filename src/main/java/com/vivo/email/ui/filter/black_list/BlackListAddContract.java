/*
 * Declares the one view callback that receives the contacts offered for adding to the black list.
 */
package com.vivo.email.ui.filter.black_list;

import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface BlackListAddContract {
    interface BlackListAddView extends IMvpView {
        void showContacts(List<ContactListItem> items);
    }

}
