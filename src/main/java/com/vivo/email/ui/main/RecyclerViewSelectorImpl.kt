package com.vivo.email.ui.main

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewSelectorImpl(private val mRecyclerView: RecyclerView) : ViewSelectorManager.IViewSelector {
    // Public properties: the Kotlin subclasses read them as isActive, state and recyclerView.
    var isActive = false

    var state: Any? = null

    protected val recyclerView: RecyclerView get() = mRecyclerView


    override fun clearSelection() {
        // Only attached children are visited. Views that have been recycled off-screen keep their
        // selected flag.
        for (i in 0 until mRecyclerView.childCount) {
            mRecyclerView.getChildAt(i)?.isSelected = false
        }
    }

    fun setStateValue(state: Any?) {
        this.state = state
    }
}
