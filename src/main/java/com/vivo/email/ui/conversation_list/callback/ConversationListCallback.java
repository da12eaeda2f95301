package com.vivo.email.ui.conversation_list.callback;

import com.android.emailcommon.provider.Account;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EmailVToolbar;

/**
 * Host-side operations the conversation list calls into, covering refresh, search, edit mode and
 * selection, toolbar and bottom menus, scroll offsets and the empty state.
 * Each host (main screen, search, a contact's mail) answers the ones it has; the rest do
 * nothing.
 */
public interface ConversationListCallback {
    int getType();

    EmailVToolbar getToolbar();

    default void refreshList() {
    }

    default void dismissSearch() {
    }

    default void finishEditing() {
    }

    default Account getAccount() {
        return null;
    }

    default String getSearchText() {
        return null;
    }

    /** The words the search screen searches for. */
    default String getSearchQuery() {
        return getSearchText();
    }

    /** Which fields the search matches (ALL, FROM, TO, SUBJECT). */
    default String getSearchType() {
        return getSearchScope();
    }

    /** Only a search host has a scope; a list that is not searching has none. */
    default String getSearchScope() {
        return null;
    }

    default int getListMode() {
        return getType();
    }

    default EmailBottomMenuView getBottomMenu() {
        return null;
    }

    default EmailBottomMenuView getEditBottomMenu() {
        return null;
    }

    default EmailBottomMenuView getBottomBar() {
        return getBottomMenu();
    }

    default EmailBottomMenuView getTabsMenu() {
        return null;
    }

    default String getFolderName() {
        return null;
    }

    default void setRefreshing(boolean refreshing) {
    }

    default String getTitle() {
        return null;
    }

    default void setSelectedCount(int size) {
    }

    default void enterEditMode() {
    }

    default void setToolbarVisible(boolean visible) {
    }

    default void setNavigationEnabled(boolean enabled) {
    }

    default int getItemCount() {
        return 0;
    }

    default void postAction(Runnable action, boolean myInbox) {
        action.run();
    }

    default void postRunnable(Runnable runnable, boolean direct) {
        runnable.run();
    }

    default void onScrollBottomCalculated(float offset) {
    }

    default void onScrollTopCalculated(float offset) {
    }

    default void updateEmptyState() {
    }

    default void clearSelection() {
    }

    default void setMenuEnabled(boolean enabled) {
    }

    default void setSwipeEnabled(boolean enabled) {
    }

    /** Runs the action once the host's page animation is over; with no animation, right away. */
    default void runAfterAnimation(Runnable runnable, boolean hasAnimation) {
        runnable.run();
    }

    default void onSettled() {
    }

    /** The list filter of the host (0: all mail). */
    default int getFilter() {
        return 0;
    }

    /** The contact whose mail the list shows, for the contact message list only. */
    default String getContactAddress() {
        return null;
    }

    default void onListReady() {
    }

    default void setTitleDividerVisible(boolean visible) {
    }

    default void setDividerVisible(boolean visible) {
        setTitleDividerVisible(visible);
    }

    // The main screen: drawer, pages, welcome view and bottom menus.

    default void openDrawer() {
    }

    default void unlockDrawer() {
    }

    default void onPageChanged(int pageIndex) {
    }

    default int getCurrentPageIndex() {
        return 0;
    }

    default void hideWelcomeView() {
    }

    default void executeWelcomeExitAnim(Runnable triggerForChildFragment, boolean force) {
        triggerForChildFragment.run();
    }

    default void showTabsMenu(boolean withAnim) {
    }

    default void showBottomMenu(boolean withAnim) {
    }

    default void onHomeClick(boolean animation) {
    }

    default void clearCurrentAccount() {
    }

    default void openSearch() {
    }

    default Account getCurrentAccount() {
        return getAccount();
    }

    // The search screen.

    default void onPrepareList() {
    }

    default void onListCleared() {
    }

    default void onListEmpty() {
    }

    default void onSearchModeChanged(boolean enter) {
    }

    default void onSearchEntered(boolean empty) {
    }

    default void onSearchExited(boolean onSearchEmpty) {
    }

    default void setBottomBarVisible(boolean visible) {
    }
}
