/*
 * Declares the view an append-or-edit contact screen needs: showing items, enabling save, showing
 * a toast, and returning a result before finishing.
 */
package com.vivo.email.ui.main.contact;

import android.content.Intent;

import com.vivo.email.data.bean.item.AppendAndEditItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface AppendAndEditContactContract {
    interface AppendContactView extends IMvpView {
        void showContacts(List<AppendAndEditItem> items);
        void setSaveEnabled(boolean enabled);
        void showToast(String message);
        void setResult(int resultCode, Intent data);
        void finish();
    }
}
