/*
 * Callback that receives the search query text when it changes.
 */
package com.vivo.email.widget.search

interface ISearchQueryListener {
    fun onSearchTextChanged(query: String)
}
