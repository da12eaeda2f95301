/*
 * Loads one account's mailbox rows with the platform LoaderManager and passes the cursor to the
 * view. attachAccount stores the account id before attachView starts the loader, so the query
 * filters on that id. Results are passed on only while the attached view is a
 * MailboxSyncSettingFragment.
 */
package com.vivo.email.ui.main.home;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.emailcommon.provider.Mailbox;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.main.MainContract;

class MailboxSyncSettingPresenter extends BaseRxMvpPresenter<MainContract.MailBoxListView> {
    private Context context;
    private MailBoxListCallback listCallback;
    private LoaderManager loaderManager;
    private long accountId;

    MailboxSyncSettingPresenter(Context context) {
        super(context);
        this.context = context;
    }

    class MailBoxListCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = Mailbox.CONTENT_URI;
            String[] projection = new String[]{"_id", "displayName", "type", "accountKey"};
            // The account id comes from the "accId" key that startLoading puts in the bundle.
            String[] args0 = new String[]{String.valueOf(args.getLong("accId"))};
            // Only mailbox types 0, 1, 5, 6 and 7 of the account are listed, sorted by id
            // ascending.
            String selection = " accountKey=? and type in (0,1,5,6,7)";
            String sortOrder = " _id asc ";
            return new CursorLoader(context, uri, projection, selection, args0, sortOrder);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Any other view type never receives the cursor.
            if (getMvpView() instanceof MailboxSyncSettingFragment) {
                getMvpView().showMailboxes(data);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    private void startLoading() {
        Bundle data = new Bundle();
        data.putLong("accId", accountId);
        // restartLoader with the fixed id 100001 drops any earlier loader with that id, so each
        // attach loads again.
        loaderManager.restartLoader(100001, data, listCallback);
    }

    public void attachView(MainContract.MailBoxListView mBaseView) {
        super.attachView(mBaseView);
        listCallback = new MailBoxListCallback();
        // This runs after super.attachView, so getMvpView returns the view just attached.
        loaderManager = getMvpView().provideLoaderManager();
        startLoading();
    }

    public void attachAccount(MainContract.MailBoxListView mailBoxListView, long accountId) {
        this.accountId = accountId;
        attachView(mailBoxListView);
    }
}
