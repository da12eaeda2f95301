/*
 * Loads the accounts through a loader and, once they arrive, either shows them or asks the view
 * for the no-account state. A sticky AccountChangedEvent is the shared state: pickAccount reads it
 * to decide whether to replace the current account, and onLoadFinished posts a new one when it
 * does. switchAccount queries the account's default inbox through JobExecutor.executeAsync and
 * posts the folder it finds as a sticky FolderChangedEvent.
 */
package com.vivo.email.ui.main;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.email.mail.provider.DBHelper;
import com.android.email.mail.providers.Folder;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.main.slider.FolderItem;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.eventbus.EventBus;

/**
 * Presenter of the main screen: loads the accounts, sends the user to set one up when there is
 * none, and otherwise makes one current and opens its inbox.
 */
public class MainPresenterImpl extends BaseRxMvpPresenter<MainContract.MainView> {
    private static final String TAG = "MainPresenterImpl";
    private static final int LOADER_ACCOUNTS = 0;

    public MainPresenterImpl(Context context) {
        super(context);
    }

    /**
     * extras may name the account ("accountUri") to show, as a notification does; without it the
     * account already current stays, else the first one.
     */
    public void loadAccounts(LoaderManager loaderManager, Bundle extras) {
        // restartLoader drops any earlier result for id 0 and loads again; the callbacks read the
        // extras of this call, not those of an earlier one.
        loaderManager.restartLoader(LOADER_ACCOUNTS, extras, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(getContext(), MailAppProvider.getAccountsUri(),
                        UIProvider.ACCOUNTS_PROJECTION, null, null, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // Rows that arrive after the view has gone are ignored.
                if (!isViewActive()) {
                    return;
                }
                if (data == null || data.getCount() == 0) {
                    EmailLog.e(TAG, "no account, go to set one up");
                    getMvpView().showNoAccount();
                    return;
                }
                getMvpView().showAccountList(data);
                // No extras, or an empty accountUri, counts as no requested account.
                Account account = pickAccount(data, extras == null ? null : extras.getString("accountUri"));
                if (account != null) {
                    EventBus.INSTANCE.postSticky(new AccountChangedEvent(account));
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    private Account pickAccount(Cursor data, String accountUri) {
        AccountChangedEvent current = EventBus.INSTANCE.getStickyEvent(AccountChangedEvent.class);
        // When no account is requested and one is already current, null comes back and no new
        // event is posted, so the current account stays.
        if (TextUtils.isEmpty(accountUri) && current != null && current.getAccount() != null) {
            return null;
        }
        ObjectCursor<Account> accounts = new ObjectCursor<>(data, Account.CURSOR_CREATOR);
        Account first = null;
        // Rewinds the cursor so the walk starts at row 0, whatever position showAccountList left
        // it at.
        accounts.moveToPosition(-1);
        while (accounts.moveToNext()) {
            Account account = accounts.getModel();
            if (first == null) {
                first = account;
            }
            if (account != null && account.uri != null && account.uri.toString().equals(accountUri)) {
                return account;
            }
        }
        // Reached when the requested uri matches no row or none was requested: with rows for
        // accounts A and B and a stale uri, A is returned.
        return first;
    }

    /** Opens the inbox of the account in the conversation list. */
    public void switchAccount(Account account) {
        // Without a default inbox uri there is nothing to open, so no event is posted.
        if (account == null || account.settings == null || account.settings.defaultInbox == null) {
            return;
        }
        final Uri inboxUri = account.settings.defaultInbox;
        JobExecutor.executeAsync(() -> {
            Cursor cursor = getContext().getContentResolver().query(inboxUri, UIProvider.FOLDERS_PROJECTION, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                ObjectCursor<FolderItem> folders = (ObjectCursor<FolderItem>) DBHelper.wrapFolderCursor(cursor);
                return folders.moveToFirst() ? (Folder) folders.getModel() : null;
            } finally {
                // The folder model has already been read at this point, so the cursor is closed on
                // every path, including a failing wrap or read.
                cursor.close();
            }
        }, inbox -> {
            if (inbox != null) {
                EventBus.INSTANCE.postSticky(new FolderChangedEvent(inbox, -1L, false));
            }
        });
    }
}
