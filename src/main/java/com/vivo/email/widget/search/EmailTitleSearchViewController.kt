/*
 * Adds coordinated open and close animations to the search controller. Each object registered
 * through addAnimator is both a source of animators and an animation listener. runAnimation
 * collects primary animators when opening and secondary ones when closing, then plays them
 * together in one AnimatorSet, and a shared listener relays its start and end to every registered
 * listener. openSearch and closeSearch refuse to act while a set is running or when search is
 * already in the requested state.
 */
package com.vivo.email.widget.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.widget.search.anim.EmailSearchAnimator
import com.vivo.email.widget.search.anim.EmailSearchContentAnim
import com.vivo.email.widget.search.anim.EmailSearchResultContainerAnim
import com.vivo.email.widget.search.anim.EmailSearchViewAnim
import com.vivo.email.widget.search.anim.ISearchAnimFactory
import com.vivo.email.widget.search.anim.ISearchAnimListener

class EmailTitleSearchViewController(mSearchView: EmailSearchView,
    mSearchResultView: SearchResultContainerLayout
) : CommonSearchViewController(mSearchView, mSearchResultView) {

    /**
     * Kept as fields here because the base class holds its constructor parameters as private
     * properties.
     */
    private val searchView: EmailSearchView = mSearchView
    private val searchResultView: SearchResultContainerLayout = mSearchResultView
    private val tag = "EmailTitleSearchViewController"
    private var animatorSet: AnimatorSet? = null
    private val animatorSetListener: AnimatorSetListener = AnimatorSetListener()
    /**
     * De-duplicated animator sources; init fills it with the search view and result container
     * animations, and addContentAnim can add more.
     */
    private val animFactories: MutableList<ISearchAnimFactory> = ArrayList()
    /**
     * The overrides below keep animation listeners here instead of in the base observer's list,
     * and they are notified only by AnimatorSetListener.
     */
    private val searchAnimListeners: MutableList<ISearchAnimListener> = ArrayList()

    private fun addAnimator(animator: EmailSearchAnimator) {
        addSearchAnimListener(animator)
        addAnimFactory(animator)
    }

    private fun addAnimFactory(factory: ISearchAnimFactory) {
        if (!animFactories.contains(factory)) {
            animFactories.add(factory)
        }
    }

    private fun addResultAnim() {
        addAnimator(EmailSearchResultContainerAnim(searchResultView))
    }

    /**
     * Runs from init after the base constructor, so this setSearchList call with the ListView
     * comes after the base class's call with the result container. The right button closes search
     * through the animated closeSearch.
     */
    private fun setupViews() {
        val context = searchView.context
        searchView.setSwitchWithAnimator(false)

        addAnimator(EmailSearchViewAnim(searchView))

        // Init Content View
        val container: View = ListView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        searchView.rightButton?.setOnClickListener {
            closeSearch()
        }

        // 设置搜索结果列表
        searchView.setSearchList(container)

        // 设置搜索标题和列表容器
        val searchTempLayout: View = LayoutInflater.from(context).inflate(R.layout.search_temp_layout, null, false)
        searchView.setTitleAndContainer(searchTempLayout.findViewById(R.id.titleView), container)
    }

    override fun addSearchAnimListener(searchAnimListener: ISearchAnimListener) {
        if (!searchAnimListeners.contains(searchAnimListener)) {
            searchAnimListeners.add(searchAnimListener)
        }
    }

    /**
     * Starts the reverse animation, then switches the view back to base. A call made while the set
     * runs, or when search is not showing, only logs an error.
     */
    override fun closeSearch() {
        if (!isAnimating() && isSearchShowing()) {
            runAnimation(false)
            super.closeSearch()
        } else {
            EmailLog.e(tag, "cancelSearch anim running.")
        }
    }

    fun addContentAnim(contentView: View) {
        addAnimator(EmailSearchContentAnim(contentView))
    }

    override fun removeSearchAnimListener(searchAnimListener: ISearchAnimListener) {
        searchAnimListeners.remove(searchAnimListener)
    }

    /**
     * Example: two quick taps on open. The first starts the set and switches to search; the second
     * sees the running set and only logs.
     */
    override fun openSearch() {
        if (!isAnimating() && !isSearchShowing()) {
            runAnimation(true)
            super.openSearch()
        } else {
            EmailLog.e(tag, "startSearch anim running.")
        }
    }

    /**
     * A new set is built on each call. The forward flag is stored on the shared listener before
     * start so its callbacks choose the matching notifications.
     */
    private fun runAnimation(forward: Boolean) {
        animatorSet = AnimatorSet()
        animatorSetListener.setForward(forward)
        val animators: MutableList<Animator> = ArrayList()
        animFactories.forEach {
            animators.addAll(if (forward) it.getPrimaryAnimators() else it.getSecondaryAnimators())
        }
        animatorSet!!.apply {
            addListener(animatorSetListener)
            playTogether(animators)
            start()
        }
    }

    private fun isAnimating(): Boolean {
        animatorSet?.let {
            if (it.isRunning) {
                return true
            }
        }
        return false
    }

    private inner class AnimatorSetListener : AnimatorListenerAdapter() {
        private var forward = false

        /**
         * Clears animatorSet on end so isAnimating returns false and the next open or close can
         * run.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            notifyAnimationEnd(forward)
            animatorSet?.cancel()
            animatorSet = null
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            notifyAnimationStart(forward)
        }

        fun setForward(forward: Boolean) {
            this.forward = forward
        }

        /**
         * After opening, listeners get onSearchFullHide; after closing, they get onSearchSwitchOn.
         */
        private fun notifyAnimationEnd(forward: Boolean) {
            if (forward) {
                searchAnimListeners.forEach{
                    it.onSearchFullHide()
                }
            } else {
                searchAnimListeners.forEach{
                    it.onSearchSwitchOn()
                }
            }
        }

        /**
         * When opening starts, listeners get onSearchFullShow; when closing starts, they get
         * onSearchSwitchOff.
         */
        private fun notifyAnimationStart(forward: Boolean) {
            if (forward) {
                searchAnimListeners.forEach{
                    it.onSearchFullShow()
                }
            } else {
                searchAnimListeners.forEach{
                    it.onSearchSwitchOff()
                }
            }
        }
    }

    /**
     * Placed after all field initializers so the lists and the listener exist when setupViews and
     * addResultAnim register animators.
     */
    init {
        setupViews()
        addResultAnim()
    }
}
