/*
 * Shows a list of attachment filter types and a title search whose matches appear in a child list
 * fragment. Tapping a type only tells AttachmentFilterHelper. The helper then calls onTypeChanged,
 * which updates the adapter's selector. Each search keystroke creates the child fragment in the
 * result container if needed. The query reaches the child after a 200 ms debounce through one
 * reusable SearchTask posted on MainDispatcher. The child calls back for its toolbar, blur layout
 * and bottom menu, and entering or leaving edit mode swaps which search header is in front.
 */
package com.vivo.email.ui.main.attachment.v2

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.email.databinding.FragmentAttachmentFilterBinding
import com.android.email.utils.SpaceSystemHelper
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.VBlurUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.vlinearmenu.Menu
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.base.annotation.MSplitFragment
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.email.ui.main.attachment.AttachmentMode
import com.vivo.email.utils.TalkBackManager
import com.vivo.email.view.EmailBottomMenuView
import com.vivo.email.widget.EmailVToolbar
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter
import com.vivo.email.widget.search.EmailTitleSearchViewController
import com.vivo.email.widget.search.ISearchQueryListener
import com.vivo.email.widget.search.anim.ISearchAnimListener
import com.vivo.library.coroutinex.jvm.MainDispatcher

@MSplitFragment(launchMode = -2)
class AttachmentFilterListFragment : EmailBaseFragment<FragmentAttachmentFilterBinding>(FragmentAttachmentFilterBinding::inflate), AttachmentFilterAdapter.OnItemClickListener, AttachmentFilterHelper.Observer,
        ISearchQueryListener, ISearchAnimListener, AttachmentListFragment.CallBack {

    private var adapter: AttachmentFilterAdapter? = null
    private var recyclerView: VRecyclerView? = null
    private var searchController: EmailTitleSearchViewController? = null
    private var listFragment: AttachmentListFragment? = null
    /**
     * Menu id of the single edit entry in the bottom bar, matched again in its click listener.
     */
    private val editItemId: Int = 1
    /**
     * The binding is fetched on first access and cached by the lazy delegate from then on.
     */
    private val bindingLazy = lazy { getBindingOrThrow() }
    private val filterBinding get() = bindingLazy.value
    /**
     * A single SearchTask instance is reused so that removeCallbacks can cancel the pending search
     * before a newer one is posted.
     */
    private val searchTaskLazy = lazy { SearchTask() }
    private val searchTask get() = searchTaskLazy.value

    /**
     * Holds the latest query and hands it to the child list fragment once the debounce delay ends.
     */
    private inner class SearchTask : Runnable {
        private var query: String? = null
        fun setQuery(query: String) {
            this.query = query
        }

        override fun run() {
            // The post may run after teardown, so the search is dropped if this fragment or the
            // child is detached, is being removed, or the child is gone.
            if (isDetached || isRemoving || listFragment == null || listFragment?.isDetached == true || listFragment?.isRemoving == true) {
                return
            }

            listFragment?.onSearchTextChanged(query)
        }

    }

    /**
     * Called by AttachmentFilterHelper when the selected type changes; stores it in the selector
     * and rebinds every row so the selected mark is redrawn.
     */
    override fun onTypeChanged(type: Int) {
        adapter?.let {
            it.selector.setStateValue(type)
            it.notifyDataSetChanged()
        }
    }

    /**
     * When the split pane's visibility changes, slide-out and toolbar navigation are evaluated
     * again; on hiding, it also calls updateFocusType(2, false) and closes any open search.
     */
    fun onSplitVisibilityChanged(event: SplitVisibilityChangeEvent) {
        updateSlideOutEnabled()
        setupToolbar()
        if (!event.isVisible()){
            getSplitActivity()?.updateFocusType(2, false)
            searchController?.closeSearch()
        }
    }

    private fun updateSlideOutEnabled() {

        AttachmentFilterHelper.initFilterTypes()
        val activity: BaseSplitActivity? = getHostActivity() as? BaseSplitActivity
        activity?.let {
            // Slide-out is off while split view is showing and on otherwise.
            if (isSplitShow()) {
                it.setEnableSlideOut(false)
            } else {
                it.setEnableSlideOut(true)
            }
        }
    }

    private fun setupSearchController() {
        // The search controller animates the main content layout and reports query and animation
        // events back to this fragment.
        searchController = EmailTitleSearchViewController(filterBinding.searchview, filterBinding.searchResultContainer).apply {
            addContentAnim(filterBinding.rlContentLayout)
            addSearchQueryListener(this@AttachmentFilterListFragment)
            addSearchAnimListener(this@AttachmentFilterListFragment)
        }
    }

    private fun setupToolbar() {

        // In split view, navigation opens the host's side view; otherwise it finishes this screen.
        if (isSplitShow()) {
            vToolbar.setTalkbackNavigation(getString(R.string.attachment_title)) { (getHostActivity() as? BaseSplitActivity)?.openSideView() }
        }else {
            vToolbar.setTitleWithBack(getString(R.string.attachment_title)) { finish() }
        }

        vToolbar.setMenuItemClickListener {
            when(it.itemId) {
                R.id.search -> searchController?.openSearch()
            }
            // Returns true for every item, so all menu clicks are consumed even when none matches.
            true
        }

        vToolbar.showInCenter(false)
    }

    private fun isSearchShowing() = searchController?.isSearchShowing() == true

    private fun removeListFragment() {
        listFragment?.let {
            // State loss is allowed so removal still commits after state is saved; clearing the
            // reference makes the next query build a fresh fragment.
            childFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            listFragment = null
        }
    }

    private fun showSearchResults() {
        // An attached, visible child is reused, so repeated keystrokes do not recreate it.
        if (listFragment?.isAdded == true && listFragment?.isVisible == true) {
            return
        }
        listFragment = AttachmentListFragment.newInstance(AttachmentMode.MODE_SEARCH).setCallBack(this)
        // replace discards any earlier fragment left in the container.
        childFragmentManager.beginTransaction()
                .replace(R.id.search_result_container, listFragment!!)
                .commitAllowingStateLoss()
    }

    private fun openAttachmentListActivity() {
        // Runs only when a host activity exists; it is called at the end of every view setup and
        // passes a launch-mode extra and a launch type to the parent activity.
        getHostActivity()?.let {
            Intent(it, AttachmentListParentActivity::class.java)
                    .putExtra("_M_launch_mode", 1)
                    .putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE, AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE)
                    .run{
                        startActivityWithSplit(this, true)
                    }
        }

    }

    /**
     * The bottom bar holds one edit entry, starts hidden and is raised above the list. An edit
     * click asks the child list fragment to enter edit mode, which does nothing when no search
     * results fragment exists, and then calls LocaleRequest.
     */
    private fun setupBottomMenu(binding: FragmentAttachmentFilterBinding) {
        binding.optionBottomBar.apply {

            setMenus(listOf(
                    Menu(ResourcesCompat.getDrawable(resources, R.drawable.ic_bottombar_edit_select, null), getString(R.string.edit), editItemId)
            ))

            setItemClickListener(object : VLinearMenuView.OnItemClickListener {
                override fun onItemClick(menuId: Int) {
                    when (menuId) {
                        editItemId -> {
                            listFragment?.enterEditModeDelayed()

                            LocaleRequest.obtainInstance(context).t018_40_1_7(1)
                        }

                        else -> {}
                    }
                }
            })
            visibility = View.GONE
            bringToFront()
        }
    }

    // Shows the toolbar's navigation icon only in split mode when requested
    fun updateNavigationIcon(show: Boolean) {
        if (isSplitShow() && show) {
            vToolbar.setNavigationVisible(true)
        } else {
            vToolbar.setNavigationVisible(false)
        }
    }

    /**
     * The fragment registers as a helper observer before the adapter is built, so type changes
     * reach it. The recycler view is assigned first because the adapter setup below reads it with
     * !!.
     */
    override fun initViewWithBundle(view: View, savedInstanceState: Bundle?) {
        super.initViewWithBundle(view, savedInstanceState)
        AttachmentFilterHelper.addObserver(this)
        updateSlideOutEnabled()
        getBindingOrThrow().apply {
            this@AttachmentFilterListFragment.recyclerView = rvAttach
            // Toolbar，列表页面，Bottom Menu Bar 上下滑动的跟随滚动效果
            SpaceNestedScrollListenerAdapter.createDefault(rootNestedScrollLayout, vToolbar, optionBottomBar)
            SpaceSystemHelper.instance.setViewHeightToStatusBar(statusBar)


            setupToolbar()

            val list = this@AttachmentFilterListFragment.recyclerView!!
            // The adapter reads the helper's shared filter type list and reports clicks back to
            // this fragment.
            AttachmentFilterAdapter(list, AttachmentFilterHelper.mFilterTypeList, this@AttachmentFilterListFragment).apply {
                this@AttachmentFilterListFragment.adapter = this
                list.layoutManager = LinearLayoutManager(list.context)
                list.adapter = this
                TalkBackManager.getInstance().setNodeInfoForTalkback(list)

            }

            setupSearchController()

            setupBottomMenu(this)

            openAttachmentListActivity()
        }


    }

    /**
     * In split activities the side view is hidden; the adapter is not touched here and only
     * updates when the helper calls onTypeChanged.
     */
    override fun onItemClick(type: Int) {
        val activity = getHostActivity()
        if (activity is BaseSplitActivity) {
            activity.hideSideView()
        }
        AttachmentFilterHelper.updateSelectedType(type)

        activity?.let { LocaleRequest.obtainInstance(activity).t018_36_1_10(type) }
    }

    override fun getBottomMenu(): EmailBottomMenuView = filterBinding.optionBottomBar

    override fun onSearchClick() {

    }

    override fun onSearchSwitchOn() {
        // Posted to the main dispatcher; cancels any pending search and removes old results so
        // search opens empty.
        MainDispatcher.post {
            vToolbar.bringToFront()

            MainDispatcher.removeCallbacks(searchTask)
            removeListFragment()
        }
    }
    

    /**
     * The blur header is hidden, and the bottom bar is animated away only if it is currently
     * visible.
     */
    override fun onSearchSwitchOff() {
        vToolbar.bringToFront()

        setSplitEditMode(false)

        filterBinding.searchviewHeaderLayout.visibility = View.INVISIBLE
        if (filterBinding.optionBottomBar.visibility == View.VISIBLE) {
            filterBinding.optionBottomBar.setVisibilityAnim(false)
        }
    }

    override fun onSearchFullShow() {
        // When search is fully shown, the blur header is raised with its material alpha set to 0.
        filterBinding.searchviewHeaderLayout.apply {
            visibility = View.VISIBLE
            bringToFront()
            VBlurUtils.setMaterialAlpha(this, 0F)
        }
        setSplitEditMode(true)
    }

    /**
     * Empty text cancels the pending search and removes the results. Otherwise results appear at
     * once and the query is debounced: typing "a" and then "ab" within 200 ms cancels the first
     * post, so only "ab" reaches the child.
     */
    override fun onSearchTextChanged(queryTxt: String) {
        if (TextUtils.isEmpty(queryTxt)) {
            MainDispatcher.removeCallbacks(searchTask)
            removeListFragment()
        } else {
            showSearchResults()
            MainDispatcher.removeCallbacks(searchTask)
            searchTask.setQuery(queryTxt)
            MainDispatcher.postDelayed(200L, searchTask)
        }

    }

    /**
     * While search is showing, the keyboard is hidden; after 100 ms the search app bar replaces
     * the blur header in front. onEditModeExit reverses this swap.
     */
    override fun onEditModeEnter() {
        if (isSearchShowing()) {
            getHostActivity()?.let {
                searchController?.hideKeyboardAndClearFocus(it)
            }
            MainDispatcher.postDelayed(100) {
                filterBinding.searchAppBar.apply {
                    bringToFront()
                    filterBinding.searchviewHeaderLayout.visibility = View.INVISIBLE
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onEditModeExit() {
        if (isSearchShowing()) {
            filterBinding.searchviewHeaderLayout.apply {
                bringToFront()
                visibility = View.VISIBLE
            }
            filterBinding.searchAppBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Search mode uses the search app bar; every other mode uses the main toolbar.
     */
    override fun getToolbar(model: AttachmentMode): EmailVToolbar =
            if (model == AttachmentMode.MODE_SEARCH) {
                filterBinding.searchAppBar
            } else {
                vToolbar
            }

    /**
     * Only search mode has a blur layout; other modes, including null, get null.
     */
    override fun getBlurLayout(mode: AttachmentMode?): VBlurLinearLayout? =
            if (mode == AttachmentMode.MODE_SEARCH) {
                filterBinding.searchviewHeaderLayout
            } else {
                null
            }

    /**
     * Back first leaves the child's edit mode, then closes the search. It returns false when no
     * search is showing, so the host handles it.
     */
    override fun onBackPressed(): Boolean {
        if (isSearchShowing()) {
            if (listFragment?.exitEditModeIfActive(false) == true) {
                return true
            }
            searchController?.closeSearch()
            return true
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, slide-out is checked again and the fragment registers with
        // the helper once more.
        updateSlideOutEnabled()
        AttachmentFilterHelper.addObserver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The host's slide-out is turned back on and the helper's filter is reset for this
        // observer. Pending searches are cancelled, and the references to the controller and the
        // child are dropped.
        val activity: BaseSplitActivity? = getHostActivity() as? BaseSplitActivity
        activity?.setEnableSlideOut(true)

        AttachmentFilterHelper.resetFilter(this)
        MainDispatcher.removeCallbacks(searchTask)
        searchController = null
        listFragment = null

    }

    override fun onDestroyBinding() {
        // Delegates to the child list fragment when one exists; otherwise the filter list is
        // scrolled to the top.
        listFragment?.onDestroyBinding() ?: recyclerView?.let { scrollToTop(it) }
    }

    companion object
}
