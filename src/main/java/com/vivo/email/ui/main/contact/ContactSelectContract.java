/*
 * Declares the view side of contact multi-select: replacing the list, refreshing or checking one
 * item by position, and finding an item's position.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public class ContactSelectContract {

    interface MultipleSelectView extends IMvpView {
        void updateItems(List<ContactListItem> items);
        void onItemChanged(int position);
        void setItemChecked(int position, boolean checked);
        int getItemPosition(ContactSelectItem item);
    }
}
