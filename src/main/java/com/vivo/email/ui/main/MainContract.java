/*
 * Declares the view interfaces that the main-screen presenters call back into, grouped under one
 * contract type. Each extends IMvpView and mostly receives loaded data as a Cursor, ObjectCursor
 * or List. MainView and MailBoxListView hand out the framework android.app.LoaderManager, while
 * AttachmentView hands out the androidx one, so a presenter must use the loader classes that match
 * the view it drives.
 */
package com.vivo.email.ui.main;

import android.app.LoaderManager;
import android.database.Cursor;
import android.net.Uri;

import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.mvpbase.IMvpView;
import com.vivo.email.ui.main.attachment.AttachmentMode;

import java.util.List;

public interface MainContract {
    interface MainView extends IMvpView {
        LoaderManager getActivityLoaderManager();

        void showAccountList(Cursor cursor);

        void showNoAccount();
    }

    interface MailBoxListView extends IMvpView {
        LoaderManager provideLoaderManager();

        void showMailboxes(Cursor cursor);
    }

    interface AttachmentView extends IMvpView {

        /**
         * AttachmentPresenterImpl restarts its single attachment loader through this manager, so
         * it must be usable from attachView until detachView.
         */
        androidx.loader.app.LoaderManager getSupportLoaderManager();

        AttachmentMode getAttachmentMode();

        /**
         * sortTypeChange is true only for the first result after a sort or filter change, and
         * cursor can be null when the load failed.
         */
        void onAttachmentsLoaded(Cursor cursor, boolean sortTypeChange);
    }

    interface ContactView extends IMvpView {
        void onContactsLoaded(List<ContactListItem> list);

        /** index is a position in the loaded list, without the view's header rows. */
        void scrollToContactIndex(int index);
    }

    interface HomeView extends IMvpView {
        void onAccountsLoaded(ObjectCursor<Account> c);
    }

    interface NavigationView extends IMvpView {
        void scrollToUri(Uri uri);

        void onOtherFoldersLoaded(Cursor c);

        void onFolderListLoaded(Cursor c);

        void onUnreadCountsCursor(Cursor c);
    }

    interface FileSelectView extends IMvpView {
        int getType();
        void refreshData(List<?> datas);
    }
}
