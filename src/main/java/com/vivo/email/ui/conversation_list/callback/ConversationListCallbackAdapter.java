/*
 * Overrides part of ConversationListCallback's defaults with the same empty bodies and null
 * results, and adds getSearchView. Because getBottomMenu returns null, the interface's
 * getBottomBar also yields null unless a subclass overrides one of them.
 */
package com.vivo.email.ui.conversation_list.callback;

import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.search.EmailSearchView;

/**
 * A no-op base class, so hosts override only what they use. The default getters return null.
 * getType and getToolbar remain abstract.
 */
public abstract class ConversationListCallbackAdapter implements ConversationListCallback {

    @Override
    public void refreshList() {

    }

    @Override
    public void dismissSearch() {

    }

    @Override
    public void finishEditing() {

    }

    /**
     * ConversationListCallback does not declare this method, so it can be called only through this
     * class's type or a subclass.
     */
    public EmailSearchView getSearchView() {
        return null;
    }

    @Override
    public void setSelectedCount(int size) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getFolderName() {
        return null;
    }

    @Override
    public EmailBottomMenuView getBottomMenu() {
        return null;
    }

    /**
     * The interface's getSearchQuery delegates here, so a subclass that overrides this also
     * changes the search query.
     */
    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public void setToolbarVisible(boolean visible) {

    }

    @Override
    public void setNavigationEnabled(boolean enabled) {

    }

    @Override
    public void updateEmptyState() {

    }

    @Override
    public void setMenuEnabled(boolean enabled) {

    }

    @Override
    public void setSwipeEnabled(boolean enabled) {

    }

    @Override
    public EmailBottomMenuView getEditBottomMenu() {
        return null;
    }
}
