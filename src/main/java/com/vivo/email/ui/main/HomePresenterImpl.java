/*
 * Loads the mail account list through the loader manager and hands each result to the attached
 * home view. attachAndLoadAccounts attaches the view before starting loader 0, because the loader
 * callbacks call getMvpView(); detachView destroys that loader before the base detach. The only
 * loader id is 0, which queries the accounts URI with the account projection and turns rows into
 * Account objects.
 */
package com.vivo.email.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.mail.content.CursorCreator;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;
import com.vivo.email.content.SupportObjectCursorLoader;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;

public class HomePresenterImpl extends BaseRxMvpPresenter<MainContract.HomeView> {
    private Context context;
    /**
     * One callbacks object is reused for every initLoader call.
     */
    private AccountLoads accountLoads = new AccountLoads();

    public HomePresenterImpl(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void detachView() {
        try {
            LoaderManager loaderManager = getSupportLoaderManager();
            if (loaderManager != null) {
                // Failures while destroying the loader are logged so the base detach below still
                // runs.
                loaderManager.destroyLoader(0);
            }
        } catch (Exception e) {
            EmailLog.i("HomePresenterImpl", "onDetach exception = " + e.getMessage());
        }
        super.detachView();
    }

    public void attachAndLoadAccounts(MainContract.HomeView homeView) {
        super.attachView(homeView);
        LoaderManager loaderManager = getSupportLoaderManager();
        if (loaderManager != null) {
            // initLoader reuses loader 0 if it already exists instead of starting a new query.
            loaderManager.initLoader(0, null, accountLoads);
        }
    }

    /**
     * 加载邮箱列表
     */
    private class AccountLoads implements LoaderManager.LoaderCallbacks<ObjectCursor<Account>> {
        final String[] accountProjection = UIProvider.ACCOUNTS_PROJECTION;
        final CursorCreator<Account> accountCursorCreator = Account.CURSOR_CREATOR;

        @Override
        public void onLoadFinished(Loader<ObjectCursor<Account>> loader, ObjectCursor<Account> data) {
            // Only id 0 is forwarded; results for other ids are ignored.
            switch (loader.getId()) {
                case 0:
                    getMvpView().onAccountsLoaded(data);
                    break;
            }
        }

        @Override
        public Loader<ObjectCursor<Account>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case 0:
                    EmailLog.e("HomePresenterImpl", "LOADER_ACCOUNT_CURSOR created");
                    return new SupportObjectCursorLoader<>(context,
                            MailAppProvider.getAccountsUri(), accountProjection, accountCursorCreator);
                default:
                    // Any id other than 0 throws.
                    throw new IllegalStateException(String.format("Got an id  (%d) that I cannot create!", id));
            }
        }

        @Override
        public void onLoaderReset(Loader<ObjectCursor<Account>> loader) {
            // A reset passes null to tell the view the previous cursor is no longer available.
            getMvpView().onAccountsLoaded(null);
        }
    }
}
