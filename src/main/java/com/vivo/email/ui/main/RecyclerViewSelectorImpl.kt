package com.vivo.email.ui.main

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewSelectorImpl(private val mRecyclerView: RecyclerView) : ViewSelectorManager.IViewSelector {
    private var isActive = false

    private var state: Any? = null


    override fun clearSelection() {
        // Only attached children are visited. Views that have been recycled off-screen keep their
        // selected flag.
        for (i in 0 until mRecyclerView.childCount) {
            mRecyclerView.getChildAt(i)?.isSelected = false
        }
    }

    fun getState(): Any? {
        return state
    }

    fun setStateValue(state: Any?) {
        this.state = state
    }

    fun setState(state: Any?) {
        this.state = state
    }

    protected fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    fun isActive(): Boolean {
        return isActive
    }

    fun setActive(active: Boolean) {
        isActive = active
    }
}
