package com.vivo.email.ui.main.slider;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.email.mail.provider.DBHelper;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.providers.Account;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.main.MainContract;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.eventbus.EventBus;

/**
 * Loads the folders of the current account for the navigation drawer: the shown list (key 0)
 * and the full list for sorting (key 1), each as a FolderItem cursor.
 */
public class NavigationPresenterImpl extends BaseRxMvpPresenter<MainContract.NavigationView> {
    private static final String TAG = "NavigationPresenterImpl";
    private static final String KEY_FOLDER_URI = "folder_uri";

    private Account account;
    /** Loads again when the mailboxes change (a sync adds a folder or counts mail), as a loader would. */
    private final ContentObserver mailboxObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (isViewActive()) {
                reloadLoaders(null);
            }
        }
    };
    private boolean watching;

    public NavigationPresenterImpl(Context context) {
        super(context);
    }

    /** Arguments for reloadLoaders that scroll the drawer to the given folder once loaded. */
    public static Bundle createFolderBundle(Uri mailboxUri) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(KEY_FOLDER_URI, mailboxUri);
        return bundle;
    }

    public void setAccountAndLoad(Account account) {
        this.account = account;
        reloadLoaders(null);
    }

    /** Queries the folders again off the main thread and hands both cursors to the view. */
    public void reloadLoaders(Bundle bundle) {
        if (account == null) {
            account = AppDataFactory.getUiAccountDb().getChangedAccount();
        }
        if (account == null || account.folderListUri == null) {
            EmailLog.w(TAG, "reloadLoaders: no account to load folders for");
            return;
        }
        if (!watching) {
            getContext().getContentResolver().registerContentObserver(Mailbox.NOTIFIER_URI, true, mailboxObserver);
            watching = true;
        }
        final Uri folderUri = account.folderListUri;
        final Uri fullUri = account.fullFolderListUri != null ? account.fullFolderListUri : folderUri;
        final Uri scrollUri = bundle != null ? bundle.getParcelable(KEY_FOLDER_URI) : null;
        JobExecutor.executeAsync(() -> new Cursor[]{query(folderUri), query(fullUri)}, cursors -> {
            if (!isViewActive()) {
                for (Cursor cursor : cursors) {
                    DBHelper.closeCursor(cursor);
                }
                return;
            }
            getMvpView().onOtherFoldersLoaded(cursors[0]);
            getMvpView().onFolderListLoaded(cursors[1]);
            if (scrollUri != null) {
                getMvpView().scrollToUri(scrollUri);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        getContext().getContentResolver().unregisterContentObserver(mailboxObserver);
        watching = false;
    }

    private Cursor query(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri, UIProvider.FOLDERS_PROJECTION, null, null, null);
        return cursor == null ? null : DBHelper.wrapFolderCursor(cursor);
    }

    /** Makes the account the current one; the drawer, list and title follow the sticky event. */
    public void postAccountChangedEvent(Account account) {
        EventBus.INSTANCE.postSticky(new AccountChangedEvent(account));
    }

    /** Opens the folder in the conversation list. */
    public void openFolder(Folder folder) {
        EventBus.INSTANCE.postSticky(new FolderChangedEvent(folder, -1L, false));
    }
}
