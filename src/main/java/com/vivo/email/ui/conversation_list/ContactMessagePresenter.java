/*
 * Chooses the account to search under and runs a one-shot loader that turns a contact address into
 * a folder for the view. loadContactConversations picks the account asynchronously and fills
 * loaderArgs. startLoader then creates or restarts loader 3001, whose callbacks build the contact
 * folder loader, deliver the first folder to the view and destroy the loader. The view must be
 * attached with bindView before loading, since each step calls getMvpView.
 */
package com.vivo.email.ui.conversation_list;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.email.mail.providers.Folder;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.Extensions;

import kotlinx.coroutines.Dispatchers;

public class ContactMessagePresenter extends BaseRxMvpPresenter<ConversationContract.IContactMessageView> {
    public static final String TAG = ContactMessagePresenter.class.getSimpleName();

    private ContactMessageLoads loads = new ContactMessageLoads();
    /**
     * Reused across loads: each account lookup overwrites the same two keys, and getLoaderArgs
     * returns this object itself rather than a copy.
     */
    public Bundle loaderArgs = new Bundle(2);
    /**
     * Makes the first start use initLoader and later starts use restartLoader; detachView resets
     * it, so a reattached view starts over with initLoader.
     */
    private boolean loaderStarted = false;

    private void startLoader(final Bundle args) {
        final LoaderManager loader = getMvpView().getActivityLoaderManager();
        if (loader != null) {
            if (!loaderStarted) {
                loader.initLoader(3001, args, loads);
                loaderStarted = true;
            } else {
                loader.restartLoader(3001, args, loads);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        loaderStarted = false;
    }

    public Bundle getLoaderArgs() {
        return loaderArgs;
    }

    public void loadContactConversations(final String contactAddress, boolean isConfigurationChanged) {
        final boolean isRestoring = isConfigurationChanged;
        // Takes the first account named CombinedAccount, or the default account when none matches.
        // It then switches to the main thread before touching loaderArgs and the loader.
        Extensions.toFlow(AppDataFactory.getUiAccountDb().getAccounts(false)).firstOrDefault(AppDataFactory.getUiAccountDb().getDefaultAccount(), p -> p.name.equals("CombinedAccount")).
                observeOn(Dispatchers.getMain()).subscribe(acc -> {
                loaderArgs.putParcelable("account", acc);
                loaderArgs.putString("extra_key_contact_address", contactAddress);
                // When restoring, only the arguments are refreshed; the view then calls
                // restoreLoader with its saved bundle.
                if (!isRestoring) {
                    startLoader(loaderArgs);
                }
        });

    }

    void restoreLoader(final Bundle args) {
        startLoader(args);
    }

    public void bindView(ConversationContract.IContactMessageView view) {
        super.attachView(view);
    }

    private class ContactMessageLoads implements LoaderManager.LoaderCallbacks<ObjectCursor<Folder>> {
        /**
         * Set in onCreateLoader and passed along with the folder in onLoadFinished.
         */
        Account account;

        @Override
        public void onLoadFinished(Loader<ObjectCursor<Folder>> loader, ObjectCursor<Folder> data) {
            if (data == null) {
                EmailLog.warn(TAG, "Received null cursor from loader id: %d", loader.getId());
            }
            if (loader.getId() != 3001){
                return;
            }
            // An empty result returns early, leaving the loader alive and the view without a
            // folder.
            if (data == null || data.getCount() <= 0) {
                EmailLog.warn(TAG, "Null/empty cursor returned by ContactMessageLoads loader");
                return;
            }
            data.moveToFirst();
            final Folder folder = data.getModel();
            getMvpView().onFolderLoaded(account, folder);
            // Destroying the loader after the first delivery makes each start a single load; a
            // later startLoader has to begin it again.
            getMvpView().getActivityLoaderManager().destroyLoader(3001);
        }

        @Override
        public Loader<ObjectCursor<Folder>> onCreateLoader(int id, Bundle args) {
            if (id != 3001) {
                EmailLog.wtf(TAG, "FolderLoads.onCreateLoader(%d) for invalid id", id);
                return null;
            }
            account = args.getParcelable("account");
            String contactAddress = args.getString("extra_key_contact_address");
            // Returning null here means no load runs for a missing account or an empty address.
            if (account == null || TextUtils.isEmpty(contactAddress)) {
                return null;
            }
            EmailLog.debug(TAG,"ContactMessageLoads created");
            return Folder.createContactFolderLoader(account, contactAddress, getContext());
        }

        @Override
        public void onLoaderReset(Loader<ObjectCursor<Folder>> loader) {

        }
    }

    ContactMessagePresenter(Context context) {
        super(context);
    }
}
