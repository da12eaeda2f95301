/*
 * Runs contact searches for the search screen and feeds the results to its view. Each non-empty
 * query is lower-cased, remembered in currentQuery and passed to ContactSearchLauncher.fullSearch,
 * which turns each matching contact into one highlighted row per email address. Results whose
 * query is no longer current are dropped, and a changed query first disposes the searches held in
 * the completable set. Whether a loading footer follows the first batch depends on hasAccountFlag,
 * which the constructor starts loading from the account list.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.text.TextUtils;

import com.android.emailcommon.provider.Contact;
import com.android.mail.providers.Account;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.BiFunction;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.Subscriber;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class ContactSelectSearchPresenterImpl extends BaseRxMvpPresenter<SearchContract.SearchView> {

    /**
     * Latest search subscription; it is also added to the completable set, which is what search
     * disposes.
     */
    Completable searchCompletable;
    boolean hasAccountFlag = false;
    /**
     * Query whose results may still reach the view. It is null after an empty query and is
     * compared with each callback's query to drop stale results.
     */
    String currentQuery = "";

    public ContactSelectSearchPresenterImpl(Context context) {
        super(context);
        loadAccountFlags();
    }

    public void search(String query) {
        if (!TextUtils.isEmpty(query)) {
            query = query.toLowerCase();
            // Repeating the same query leaves earlier searches running. When currentQuery is null
            // after an empty query, nothing is disposed either, and stale results are then dropped
            // only by the query checks in the callbacks.
            if (currentQuery != null && !currentQuery.equals(query)) {
                getCompletableSet().disposeAll();
                getCompletableSet().clear();
            }
            currentQuery = query;
            searchContacts(query, hasAccountFlag);
        } else {
            currentQuery = null;
            getMvpView().clearSearchResults();
        }
    }

    private void searchContacts(String query, boolean hasAccountFlag) {
        // The hasAccountFlag parameter shadows the field, so the callbacks use the value current
        // when this search started, not later updates.
        searchCompletable = ContactSearchLauncher.fullSearch(query, hasAccountFlag, new BiFunction<Contact, String, ContactListItem[]>() {
            @Override
            public ContactListItem[] apply(Contact source, String query) {
                List<String> emailAddresses = source.getEmailAddresses();
                // Contacts without addresses contribute no rows rather than a row with no address.
                if (emailAddresses == null || emailAddresses.isEmpty()) {
                    return new ContactListItem[0];
                }
                List<ContactListItem> resultItems = new ArrayList<>();
                for (String emailAddress : emailAddresses) {
                    ContactSelectItem item = new ContactSelectItem(source.id, emailAddress,
                            source.getName(), source.getId(), source.portrait);
                    item.setVip(source.isVip);
                    resultItems.add(ContactSearchLauncher.highlightSelectItem(item, query));
                }
                return resultItems.toArray(new ContactListItem[0]);
            }
        }).withContext(CContext.ui()).subscribeWith(new Subscriber<ContactSearchDataForUI>() {
            @Override
            public void onSubscribe(Completable subscription) {

            }

            @Override
            public void onNext(ContactSearchDataForUI searchDataForUI) {
                List<ContactListItem> items = searchDataForUI.getData();
                if (!TextUtils.equals(currentQuery, query)) {
                    return;
                }
                // Source 1 replaces the list and, when the flag is set, queues the loading footer
                // after it. Source 2 appends, and any other source value is ignored.
                switch (searchDataForUI.getFrom()){
                    case 1:
                        getMvpView().setItems(items);
                        if(hasAccountFlag){
                            showLoading();
                        }
                        break;
                    case 2:
                        getMvpView().appendItems(items);
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors and completion end the same way for the current query: the footer is
                // removed and the empty state is re-evaluated, so an empty result shows the blank
                // view.
                if (query.equals(currentQuery)) {
                    getMvpView().setLoadingState(false);
                    getMvpView().updateEmptyState();
                }
            }

            @Override
            public void onCompleted() {
                if (query.equals(currentQuery)) {
                    getMvpView().setLoadingState(false);
                    getMvpView().updateEmptyState();
                }
            }
        });
        getCompletableSet().add(searchCompletable);
    }

    /**
     * The flag becomes true when any account supports capability 33554432, and it is updated on
     * the main dispatcher each time the account list emits. Searches started before the first
     * emission see false.
     */
    private void loadAccountFlags() {
        AppDataFactory.getUiAccountDb().observeAccounts(false)
                .flatMap(new Function<List<Account>, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(List<Account> accounts) {
                        boolean hasAccountFlags = false;
                        for (Account acc : accounts) {
                            if (acc.supportsCapability(33554432)) {
                                hasAccountFlags = true;
                                break;
                            }
                        }
                        return Publisher.just(hasAccountFlags);
                    }
                }).withContext(Dispatchers.getMain())
                .subscribeWithError(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean flag) {
                        hasAccountFlag = flag;
                    }
                },Functions.errorConsumer());
    }

    /**
     * Posts setLoadingState(true) through MainDispatcher.launchOnMain instead of calling it
     * inline.
     */
    private void showLoading() {
        MainDispatcher.launchOnMain(new Runnable() {
            @Override
            public void run() {
                getMvpView().setLoadingState(true);
            }
        });
    }

}
