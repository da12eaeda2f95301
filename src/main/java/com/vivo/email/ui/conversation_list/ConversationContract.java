/*
 * Declares three view roles for the conversation list screens, each an IMvpView.
 * ConversationListView covers the list's progress, empty, refresh, loading-more, edit and
 * selection states, cursor updates and opening a single conversation. The other two roles each get
 * one folder callback.
 */
package com.vivo.email.ui.conversation_list;

import android.app.LoaderManager;
import android.database.Cursor;

import com.android.mail.providers.Account;
import com.android.mail.providers.Conversation;
import com.android.mail.providers.Folder;
import com.vivo.email.mvpbase.IMvpView;

import java.util.Collection;

public interface ConversationContract {
    interface ConversationListView extends IMvpView {
        void showProgress();
        void hideProgress();
        void showEmptyView();
        void hideEmptyView();
        void onRefreshStart();
        void onRefreshEnd();
        void showSearchBar();
        void showUnreadCount(int unreadCount);
        void updateCursor(Cursor cursor, long rowKey);
        void openConversation(Account account, Folder folder, ConversationCursorLoaderParams params,
                              Conversation conversation);
        void showConversations(Collection<Conversation> conversations);
        void setRefreshing(boolean visible);
        void setLoadingMore(boolean visible);
        void resetList();
        void setListEditable(boolean editable);
        void clearSelection();
        void notifyDataChanged();
        void showNoNetwork();
    }

    /**
     * This view and IContactMessageView take com.android.email.mail.providers.Folder, a different
     * type from the imported com.android.mail.providers.Folder that ConversationListView uses.
     */
    interface IConversationSearchView extends IMvpView {
        void onFolderSelected(com.android.email.mail.providers.Folder folder);
    }

    interface IContactMessageView extends IMvpView {
        LoaderManager getActivityLoaderManager();
        void onFolderLoaded(Account account, com.android.email.mail.providers.Folder folder);
    }
}
