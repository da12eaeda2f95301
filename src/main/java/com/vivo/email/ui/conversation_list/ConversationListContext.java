/*
 * An immutable context built only through the static factories. A folder context has a null query
 * and mode and the scope "ALL"; a search context keeps whatever the caller passes. isSearchResult
 * looks only at the query, and toBundle packs four values for the loader.
 */
package com.vivo.email.ui.conversation_list;

import android.os.Bundle;

import com.android.email.mail.providers.Folder;
import com.android.mail.providers.Account;

/**
 * What a conversation list shows: the account and folder, and for a search the query, where it
 * runs and which fields it matches (ALL, FROM, TO or SUBJECT).
 */
public class ConversationListContext {
    public enum SearchMode {
        LOCAL_SEARCH, SERVER_SEARCH
    }

    public final Account account;
    public final Folder folder;
    public final String searchQuery;
    public final SearchMode searchMode;
    public final String searchScope;

    private ConversationListContext(Account account, Folder folder, String searchQuery,
                                    SearchMode searchMode, String searchScope) {
        this.account = account;
        this.folder = folder;
        this.searchQuery = searchQuery;
        this.searchMode = searchMode;
        this.searchScope = searchScope;
    }

    public static ConversationListContext create(Account account, Folder folder) {
        // Gives exactly what forFolder gives; forSearchQuery likewise just forwards to forSearch.
        return forFolder(account, folder);
    }

    public static ConversationListContext forFolder(Account account, Folder folder) {
        // The null query makes isSearchResult false for every folder context.
        return new ConversationListContext(account, folder, null, null, "ALL");
    }

    public static ConversationListContext forSearch(Account account, Folder folder, String query,
                                                    SearchMode mode, String scope) {
        return new ConversationListContext(account, folder, query, mode, scope);
    }

    public static ConversationListContext forSearchQuery(Account account, Folder folder, String query,
                                                         SearchMode mode, String scope) {
        return forSearch(account, folder, query, mode, scope);
    }

    public boolean isSearchResult() {
        // A search built with a null query also counts as not a search result, whatever its mode.
        return searchQuery != null;
    }

    /** The loader arguments: account, folder, query and scope. */
    public Bundle toBundle() {
        // The capacity of 4 matches the four keys; searchMode is not put in the bundle.
        Bundle bundle = new Bundle(4);
        bundle.putParcelable("account", account);
        bundle.putParcelable("folder", folder);
        bundle.putString("query", searchQuery);
        bundle.putString("scope", searchScope);
        return bundle;
    }
}
