/*
 * Highlights one settings row in the RecyclerView, and only on foldable devices. onSelect clears
 * the old highlight, finds the row from the bundle's "viewId" and marks it selected. It also saves
 * that id as the selector's state. When rows are rebound, bindItemSelection compares each row's
 * data with that state and sets or clears the highlight. A row shows as selected only while
 * isActive is true, so a selector that is not active leaves every row unselected.
 */
package com.vivo.email.ui.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.email.ui.main.RecyclerViewSelectorImpl
import com.vivo.email.util.OsProperties

class SettingSelector(recyclerView: RecyclerView) : RecyclerViewSelectorImpl(recyclerView) {
    private var selectedView: View? = null
    private val recyclerViewI: RecyclerView = recyclerView
    /**
     * Returns the view it was given, so onSelect can store the same view it just highlighted.
     */
    private fun setViewSelected(view: View?, selected: Boolean): View? {
        view?.let {
            it.isSelected = isActive && selected
        }
        return view
    }
    override fun clearSelection() {
        super.clearSelection()
        // Also clears the view that onSelect remembered, because the base clearSelection has no
        // link to that field.
        setViewSelected(this.selectedView, false)
    }
    override fun getSelectorName() = "selector_setting"
    override fun onSelect(data: Bundle) {
        // On devices that are not foldable, the call does nothing: the old highlight, selectedView
        // and the state all stay unchanged.
        if (!OsProperties.isFoldableDevice()) return
        clearSelection()
        // A bundle with no "viewId" gives -1, which is looked up and stored like any other id.
        data.getLong("viewId", -1).let { viewId ->
            val viewById = this.recyclerViewI.findViewById<View>(viewId.toInt())
            val viewWithTag = this.recyclerViewI.findViewWithTag<View>(viewId)
            // First tries the id as a view id, then as a Long tag. If neither lookup finds a view,
            // selectedView becomes null and nothing is highlighted.
            selectedView = setViewSelected(if (viewById == null) viewWithTag else viewById, true)
            setStateValue(viewId)
        }
    }
    fun bindItemSelection(holder: RecyclerView.ViewHolder, data: Any) {
        when {
            // The match uses equals against the stored state, so the data must be of the same type
            // as that value for the row to be highlighted.
            data == state -> {
                setViewSelected(holder.itemView, true)
            }
            else -> {
                setViewSelected(holder.itemView, false)
            }
        }
    }
    fun selectCurrent() {
        setViewSelected(this.selectedView, true)
    }

    companion object
}
