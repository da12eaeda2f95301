package com.vivo.email.ui.conversation_list.callback;

import com.android.emailcommon.provider.Account;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EmailVToolbar;

/**
 * Host-side operations the conversation list calls into, covering refresh, search, edit mode and
 * selection, toolbar and bottom menus, scroll offsets and the empty state.
 * ConversationListCallbackAdapter gives no-op defaults for most of them.
 */
public interface ConversationListCallback {
    void refreshList();

    void dismissSearch();

    void finishEditing();

    Account getAccount();

    String getSearchText();

    EmailBottomMenuView getBottomMenu();

    EmailBottomMenuView getEditBottomMenu();

    String getFolderName();

    void setRefreshing(boolean refreshing);

    String getTitle();

    void setSelectedCount(int size);

    int getType();

    void enterEditMode();

    void setToolbarVisible(boolean visible);

    void setNavigationEnabled(boolean enabled);

    EmailVToolbar getToolbar();

    int getItemCount();

    void postAction(Runnable action, boolean myInbox);

    void onScrollBottomCalculated(float offset);

    void onScrollTopCalculated(float offset);

    void updateEmptyState();

    void clearSelection();

    void setMenuEnabled(boolean enabled);

    void setSwipeEnabled(boolean enabled);
}
