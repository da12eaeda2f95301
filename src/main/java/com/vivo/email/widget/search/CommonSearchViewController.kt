/*
 * Connects an EmailSearchView to its result container and exposes open, close, focus and listener
 * operations that subclasses may override. The constructor gives the view a lifecycle observer,
 * which holds the animation listeners and the query listener. It also closes search when the
 * result container reports a click outside its content.
 */
package com.vivo.email.widget.search

import android.app.Activity
import android.widget.EditText
import com.vivo.email.util.InputControl
import com.vivo.email.widget.search.anim.ISearchAnimListener

open class CommonSearchViewController(
    private val mSearchView: EmailSearchView,
    private val mSearchResultView: SearchResultContainerLayout,
    ) {
    private val lifecycleObserver = SearchViewLifecycleObserverImpl()

    init {
        // init view
        mSearchView.setSearchListener(lifecycleObserver)
        mSearchView.setSearchList(mSearchResultView)
        mSearchResultView.setOutClickListener {
            closeSearch()
        }
    }

    /**
     * Adds to the observer's list, cast to MutableList, and skips a listener that is already
     * present so it is not notified twice.
     */
    open fun addSearchAnimListener(searchAnimListener: ISearchAnimListener) {
        if (!lifecycleObserver.getAnimListeners().contains(searchAnimListener)) {
            (lifecycleObserver.getAnimListeners() as MutableList<ISearchAnimListener>).add(searchAnimListener)
        }
    }

    open fun closeSearch() {
        mSearchView.switchToBase()
    }

    /**
     * Hides the keyboard for the activity and drops focus from the search field so it stops taking
     * input.
     */
    open fun hideKeyboardAndClearFocus(activity: Activity) {
        InputControl.hideSoftInput(activity)
        getSearchEditText().clearFocus()
    }

    open fun isSearchShowing(): Boolean {
        return mSearchView.isSearching
    }

    open fun removeSearchAnimListener(searchAnimListener: ISearchAnimListener) {
        (lifecycleObserver.getAnimListeners() as MutableList<ISearchAnimListener>).remove(searchAnimListener)
    }

    /**
     * Makes the field enabled and focusable before requestFocus, which fails on a view that cannot
     * take focus, and then raises the keyboard on it.
     */
    open fun focusSearchEdit() {
        val searchEdit = getSearchEditText()
        searchEdit.apply {
            isEnabled = true
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        InputControl.showSoftInput(searchEdit)
    }

    open fun addSearchQueryListener(queryListener: ISearchQueryListener) {
        lifecycleObserver.setQueryListener(queryListener)
    }

    open fun openSearch() {
        mSearchView.switchToSearch()
    }

    fun getSearchEditText(): EditText = mSearchView.searchEdit
}
