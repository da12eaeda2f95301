/*
 * Runs contact searches for a search view and sends their results back on the main thread. Each
 * non-empty query cancels the running search, stores its lowercase form as currentQuery and starts
 * a new search through ContactSearchLauncher. Callbacks whose query no longer matches currentQuery
 * are ignored. Whether a loading indicator follows the first batch depends on hasMatchingAccount,
 * which an account observer started in attachSearchView keeps up to date. Every task is added to
 * the base presenter's completable set.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.text.TextUtils;

import com.android.mail.providers.Account;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.Subscriber;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class ContactSearchPresenterImpl extends BaseRxMvpPresenter<SearchContract.ContactSearchView> {

    public ContactSearchPresenterImpl(Context context) {
        super(context);
    }

    /**
     * The only query whose results the view may receive; null after the query is cleared.
     */
    String currentQuery = null;

    Completable searchTask;
    /**
     * Stays false until the account observer first emits, so searches started earlier run without
     * the loading indicator.
     */
    boolean hasMatchingAccount = false;

    private void clearResultsView() {
        MainDispatcher.launchOnMain(new Runnable() {
            @Override
            public void run() {
                getMvpView().clearResults();
            }
        });
    }

    private void showLoading() {
        MainDispatcher.launchOnMain(new Runnable() {
            @Override
            public void run() {
                getMvpView().setLoadingVisible(true);
            }
        });
    }

    private void cancelSearch() {
        // A task that has already finished is not cancelled and is simply replaced by the next
        // search.
        if (searchTask != null && searchTask.isActive()) {
            searchTask.cancel();
            searchTask = null;
        }
    }


    /**
     * withLoading comes from hasMatchingAccount. It makes the spinner show after the first batch
     * of results, while a second source may still be arriving. Results reach the view on the main thread.
     */
    private void startSearch(final String query, final boolean withLoading) {
        searchTask = ContactSearchLauncher.search(query, withLoading)
                .withContext(CContext.main())
                .subscribeWith(new Subscriber<ContactSearchDataForUI>() {
                    @Override
                    public void onSubscribe(Completable completable) {}

                    @Override
                    public void onNext(final ContactSearchDataForUI searchDataForUI) {
                        List<ContactListItem> data = searchDataForUI.getData();
                        // Results can still arrive from a search that a newer query has replaced;
                        // comparing against currentQuery drops them.
                        if (!TextUtils.equals(currentQuery, query)) {
                            return;
                        }
                        // Source 1 supplies the main results and source 2 the extra results; any
                        // other source value is ignored.
                        switch (searchDataForUI.getFrom()) {
                            case 1:
                                getMvpView().showSearchResults(data, query);
                                if(withLoading){
                                    showLoading();
                                }
                                break;
                            case 2:
                                getMvpView().showExtraResults(data);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion and error both end the same way, hiding the spinner and
                        // telling the view the search is done, but only for the current query.
                        if (query.equals(currentQuery)) {
                            getMvpView().setLoadingVisible(false);
                            getMvpView().onSearchComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (query.equals(currentQuery)) {
                            getMvpView().setLoadingVisible(false);
                            getMvpView().onSearchComplete();
                        }
                    }
                });
        // Registering the task lets the base presenter's completable set keep track of it
        // alongside the account observer.
        getCompletableSet().add(searchTask);
    }

    public void attachSearchView(SearchContract.ContactSearchView view) {
        super.attachView(view);
        // hasMatchingAccount starts being updated only from here, so the view has to be attached
        // through this method for searches to show the loading indicator.
        checkAccountFlags();
    }


    private void checkAccountFlags() {
        getCompletableSet().add(AppDataFactory.getUiAccountDb().observeAccounts(false)
                .flatMap(new Function<List<Account>, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(List<Account> t) {
                        // True as soon as any account supports the capability flag; an empty
                        // account list gives false.
                        boolean hasAccount = false;
                        for (Account account : t) {
                            if (account.supportsCapability(33554432)) {
                                hasAccount = true;
                                break;
                            }
                        }
                        return Publisher.just(hasAccount);
                    }
                })
                .withContext(Dispatchers.getMain())
                .subscribeWithError(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasMatchingAccount) {
                        ContactSearchPresenterImpl.this.hasMatchingAccount = hasMatchingAccount;
                    }
                }, Functions.errorConsumer()));
    }

    /**
     * The query is lowercased so that changes in case only reuse the same currentQuery. A search
     * is still restarted on each call, and the old task is cancelled first.
     */
    public synchronized void onQueryChanged(String query) {
        // Both null and empty queries take the clearing branch.
        if (!TextUtils.isEmpty(query)) {
            final String lowerCaseQuery = query.toLowerCase();
            cancelSearch();
            currentQuery = lowerCaseQuery;
            startSearch(currentQuery, hasMatchingAccount);
        } else {
            // currentQuery is set to null before cancelling, so any result still in flight fails
            // the query check and is dropped.
            currentQuery = null;
            clearResultsView();
            cancelSearch();
        }
    }

}
