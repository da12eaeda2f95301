/*
 * Declares two view contracts for contact search. ContactSearchView clears results, toggles a
 * loading indicator, shows extra results or results for a query, and learns when a search
 * completes; SearchView sets or appends items and updates loading and empty states.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface SearchContract {
    interface ContactSearchView extends IMvpView {
        void clearResults();

        void setLoadingVisible(boolean visible);

        void showExtraResults(List<ContactListItem> items);

        void showSearchResults(List<ContactListItem> items, String query);

        void onSearchComplete();
    }

    interface SearchView extends IMvpView {
        void setItems(List<ContactListItem> items);
        void appendItems(List<ContactListItem> items);
        void clearSearchResults();
        void setLoadingState(boolean isLoading);
        void updateEmptyState();
    }
}
