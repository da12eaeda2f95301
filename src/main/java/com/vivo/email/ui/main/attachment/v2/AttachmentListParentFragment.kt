/*
 * Hosts the attachment list screen. onCreate reads the launch type from the request intent into
 * currentMode, and initViewWithBundle then places a child AttachmentListFragment for that mode and
 * builds the filter tab strip, the title search controller and a one-item edit bar. Tab taps go
 * through selectFilterType to AttachmentFilterHelper. Type changes come back through the Observer
 * callback onTypeChanged to the main child list. Typing in search posts a SearchTask with a 200 ms
 * delay, which forwards the query to a second child in search mode, created on demand. Edit-mode
 * and search-animation callbacks then swap which header, toolbar and tab state are shown.
 */
package com.vivo.email.ui.main.attachment.v2

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.email.EmailApplication
import com.android.email.databinding.FragmentAttachmentV2Binding
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.utils.SpaceSystemHelper
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.vlinearmenu.Menu
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.base.annotation.MSplitFragment
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.content.ContextEx
import com.vivo.email.ui.main.attachment.AttachmentMode
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.view.EmailBottomMenuView
import com.vivo.email.widget.EmailVToolbar
import com.vivo.email.widget.search.EmailTitleSearchViewController
import com.vivo.email.widget.search.ISearchQueryListener
import com.vivo.email.widget.search.anim.ISearchAnimListener
import com.vivo.library.coroutinex.jvm.MainDispatcher

@MSplitFragment(
    launchMode = 1
)
class AttachmentListParentFragment :
    EmailBaseFragment<FragmentAttachmentV2Binding>(
        FragmentAttachmentV2Binding::inflate,
    ), AttachmentFilterHelper.Observer,
    ISearchQueryListener, AttachmentListFragment.CallBack, ISearchAnimListener {

    companion object {
        @JvmField
        val KEY_LAUNCH_TYPE = "launchType"
        @JvmField
        val TNEF_TYPE_VALUE = "tnef"
        @JvmField
        val ATTACHMENT_LIST_TYPE_VALUE = "attachment_list"

        /**
         * Held in the companion, so every instance shares it: the most recent onCreate sets it for
         * all of them, and initViewWithBundle and isTnefMode read that shared value. Null means
         * the launch type was neither "tnef" nor "attachment_list".
         */
        private var currentMode: AttachmentMode? = null
    }

    /**
     * The binding of the view shown now, so it must not be touched before the binding exists or
     * after onDestroyView; a view built again gets its own binding.
     */
    private val viewBinding: FragmentAttachmentV2Binding
        get() = getBindingOrThrow()

    /**
     * Position of the selected filter tab. It is updated on tab taps and on type changes reported
     * by AttachmentFilterHelper, and onConfigurationChanged uses it to reselect the tab.
     */
    private var filterIndex: Int = 0

    /**
     * The main list child, created in addAttachmentFragment. It receives filter type changes, back
     * presses for its edit mode and onDestroyBinding when no search child exists.
     */
    private var attachmentFragment: AttachmentListFragment? = null
    private var attachmentContainer: ViewGroup? = null
    private var searchController: EmailTitleSearchViewController? = null
    /**
     * The search-mode child, which exists only while a non-empty query is shown. SearchTask.run
     * and onDestroyBinding treat null as "no search".
     */
    private var searchFragment: AttachmentListFragment? = null
    private var filterTabLayout: VTabLayout? = null
    /**
     * Item id of the single edit menu entry, matched in the bottom bar click listener.
     */
    private val editMenuId = 0x01
    /**
     * One task instance is reused for every query, so cancelling it on MainDispatcher drops
     * whichever search is still pending before a new one is posted.
     */
    private val searchTask by lazy { SearchTask() }

    override fun initViewWithBundle(view: View, bundle: Bundle?) {
        super.initViewWithBundle(view, bundle)
        attachmentContainer = viewBinding.attachmentContainer
        SpaceSystemHelper.setViewHeightToStatusBar(viewBinding.statusBarPlaceholder)
        // When currentMode is null this finishes the fragment and returns, but the rest of the
        // view setup below still runs.
        addAttachmentFragment()
        setupTabLayout()
        val searchView = viewBinding.searchView
        val searchResultContainer = viewBinding.searchResultContainer
        val searchViewController =
            EmailTitleSearchViewController(searchView, searchResultContainer)
        searchViewController.apply {
            addContentAnim(viewBinding.contentLayout)
            addSearchQueryListener(this@AttachmentListParentFragment)
            addSearchAnimListener(this@AttachmentListParentFragment)
        }
        searchController = searchViewController

        // The edit entry acts on the search child only. The bar starts hidden (GONE) and is raised
        // above the list; child lists reach it through getBottomMenu.
        viewBinding.bottomOptionBarEdit.apply {
            val iconRes = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_bottombar_edit_select, null
            )
            val title = getString(R.string.edit)
            setMenus(listOf(Menu(iconRes, title, editMenuId)))
            setItemClickListener(object : VLinearMenuView.OnItemClickListener {
                override fun onItemClick(itemId: Int) {
                    when (itemId) {
                        editMenuId -> {
                            searchFragment?.enterEditModeDelayed()
                            LocaleRequest.obtainInstance(context)
                                .t018_40_1_7(1)
                        }
                    }
                }
            })
            visibility = View.GONE
            bringToFront()
        }

        // The root is padded down by the status bar height only in TNEF mode on foldable devices.
        if (OsProperties.isFoldableDevice() && isTnefMode()) {
            val root = viewBinding.root
            val appContext = EmailApplication.getAppContext()
            // The status bar height is resolved once and cached in ContextEx
            val statusBarHeight = if (ContextEx.statusBarHeight >= 0) {
                ContextEx.statusBarHeight
            } else {
                val resources = appContext.resources
                // If the system dimen lookup throws, the error is logged and a padding of 0 is
                // used. Because the assignment comes after the lookup, the cache keeps its old
                // value and the lookup is tried again next time.
                runCatching {
                    val height = resources.getDimensionPixelSize(
                        resources.getIdentifier("status_bar_height", "dimen", "android")
                    )
                    ContextEx.statusBarHeight = height
                    height
                }.onFailure {
                    EmailLog.e("ContentEx", it, "getStatusBarHeight error: %s", it.message)
                }.getOrDefault(0)
            }
            root.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * Runs 100 ms after edit mode starts during a search. It puts the search toolbar on top and
     * hides the search header; INVISIBLE keeps that header's space. onEditModeExit reverses both
     * steps.
     */
    private fun resetSearchLayers() {
        viewBinding.searchAppbar.bringToFront()

        viewBinding.searchviewHeaderLayout.visibility = View.INVISIBLE
        viewBinding.searchAppbar.visibility = View.VISIBLE
    }

    private fun addAttachmentFragment() {
        // Local copy of the companion value, so that the null check smart-casts for newInstance.
        val currentMode = currentMode
        if (currentMode == null) {
            EmailLog.i("AttachmentListParentFragment", "type params error!")
            finish()
            return
        }
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        attachmentFragment = AttachmentListFragment.newInstance(currentMode).apply {
            setCallBack(this@AttachmentListParentFragment)
        }
        // replace swaps out whatever the container held, so a rebuilt view gets one list rather
        // than a second one stacked on the first.
        transaction.replace(
            R.id.attachment_container,
            attachmentFragment!!
        )
        transaction.commit()
    }

    /**
     * The tab position is used directly as an index into mFilterTypeList, so the tab order must
     * match that list, and a position past its end throws. For example, tapping the third tab
     * (position 2) selects mFilterTypeList[2].filterType and reports that type through
     * LocaleRequest.
     */
    private fun selectFilterType(index: Int) {
        filterIndex = index
        val type = AttachmentFilterHelper.mFilterTypeList[index].filterType
        AttachmentFilterHelper.updateSelectedType(type)

        getHostActivity()?.let {
            LocaleRequest.obtainInstance(it).t018_36_1_10(type)
        }
    }

    /**
     * In TNEF mode the strip is hidden and this fragment does not register as a filter observer,
     * so onTypeChanged is not wired up. Otherwise this method leaves the strip's visibility to
     * onWindowModeEnter and onWindowModeExit.
     */
    private fun setupTabLayout() {
        filterTabLayout = viewBinding.tabIndicator
        if (isTnefMode()) {
            setFilterTabsVisible(visible = false)
        } else {
            AttachmentFilterHelper.addObserver(this)
            filterTabLayout?.run {
                bringToFront()
                setScroll(true)
                setBlurEnable(true)
                // This block can run again from onConfigurationChanged; the eight tabs and the
                // listener are added only the first time, so the tabs stay one per filter type.
                setDividerAlphaWithStyle(0F, true)
                setTabMode(0)
                if (tabCount == 0) {
                    addTab(getString(R.string.search_field_all))
                    addTab(getString(R.string.attachment_image))
                    addTab(getString(R.string.attachment_video))
                    addTab(getString(R.string.attachment_audio))
                    addTab(getString(R.string.attachment_application_msword))
                    addTab(getString(R.string.attachment_compressed_package))
                    addTab(getString(R.string.attachment_installation_package))
                    addTab(getString(R.string.mail_others))

                    addOnTabSelectedListener(object : VTabLayoutInternal.OnTabSelectedListener {
                        override fun onTabReselected(tab: VTabLayoutInternal.Tab) {

                        }

                        override fun onTabSelected(tab: VTabLayoutInternal.Tab) {
                            selectFilterType(tab.position)
                        }

                        override fun onTabUnselected(tab: VTabLayoutInternal.Tab) {
                        }

                    })
                }
                // The indicator uses the follow-system primary colour unless the app theme colour
                // is in use, in which case it uses the theme's colour resource.
                this@AttachmentListParentFragment.context?.let { c ->
                    if (!FollowSystemUtils.useAppThemeColor()) {
                        setIndicatorColor(ContextCompat.getColor(c, R.color.follow_system_primary_color))
                    } else {
                        setIndicatorColor(ContextCompat.getColor(c, AppThemeUtil.getThemeColorRes()))
                    }
                }
            }
        }
    }

    private fun setFilterTabsVisible(visible: Boolean) {
        viewBinding.tabIndicator.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Disabled tabs are dimmed to 0.4 alpha in night mode and 0.3 otherwise, and scrolling is
     * switched off along with them. The loop runs up to tabCount inclusive, and any position with
     * no tab is skipped.
     */
    fun VTabLayout.setTabsEnabled(enabled: Boolean) {
        val count = tabCount
        for (i in 0..count) {
            val tab = getTabAt(i) ?: continue
            tab.view.let {
                it.isEnabled = enabled
                if (VThemeIconUtils.isNightMode(context)) {
                    it.alpha = if (enabled) 1f else 0.4f
                } else {
                    it.alpha = if (enabled) 1f else 0.3f
                }
            }
        }
        setScroll(enabled)
    }

    /**
     * Maps the reported type back to its tab index, so a later configuration change reselects the
     * matching tab, then passes the type on to the main list.
     */
    override fun onTypeChanged(type: Int) {
        filterIndex = AttachmentFilterHelper.indexOfType(type)
        attachmentFragment?.changeAttachmentType(type)
    }

    /**
     * Children ask for their blur header and toolbar by mode. MODE_SEARCH gets the search header
     * and search app bar; any other mode, including null for the blur layout, gets the main ones.
     */
    override fun getBlurLayout(model: AttachmentMode?): VBlurLinearLayout {
        return if (model == AttachmentMode.MODE_SEARCH)
            viewBinding.searchviewHeaderLayout
        else
            viewBinding.headerLayout
    }

    override fun getBottomMenu(): EmailBottomMenuView {
        return viewBinding.bottomOptionBarEdit
    }

    override fun getToolbar(model: AttachmentMode): EmailVToolbar {
        return if (model == AttachmentMode.MODE_SEARCH)
            viewBinding.searchAppbar
        else
            vToolbar
    }

    private fun isTnefMode(): Boolean {
        return currentMode == AttachmentMode.MODE_TNEF_RESULTS
    }

    /**
     * Back is consumed in this order: leave edit mode in the search child, else close the search,
     * else leave edit mode in the main list, else in window mode on a foldable with a split host
     * return to the main split root and pop content fragments. Returning false leaves back to the
     * host.
     */
    override fun onBackPressed(): Boolean {
        if (isSearchShowing()) {
            if (searchFragment?.exitEditModeIfActive(false) == true) {
                return true
            }
            searchController?.closeSearch()
            return true
        }
        if (attachmentFragment?.exitEditModeIfActive(false) == true) {
            return true
        }
        if (windowMode && OsProperties.isFoldableDevice()
            && getHostActivity() is BaseSplitActivity
        ) {
            (getHostActivity() as? BaseSplitActivity)?.let {
                it.backToMainSplitStackRoot()
                popAllContentFragments()
            }
            return true
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupTabLayout()
        filterTabLayout?.setSelectTab(filterIndex)
        // The tab strip is set up again, keeping its tabs, and the selection restored from
        // filterIndex. Any open search is closed rather than being carried across the change.
        searchController?.closeSearch()
    }

    /**
     * Any launch type other than the two known values leaves currentMode null, and
     * addAttachmentFragment then finishes the fragment.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val type = IntentUtilities.getStringExtra(requestIntent, KEY_LAUNCH_TYPE)
        currentMode = when (type) {
            TNEF_TYPE_VALUE -> AttachmentMode.MODE_TNEF_RESULTS
            ATTACHMENT_LIST_TYPE_VALUE -> AttachmentMode.MODE_NORMAL
            else -> null
        }
    }

    /**
     * Detaches this fragment from the filter helper, cancels any pending search and drops the
     * search references tied to the old view. A new view recreates them in initViewWithBundle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AttachmentFilterHelper.resetFilter(this)
        searchTask.run {
            MainDispatcher.cancel(this)
        }
        searchController = null
        searchFragment = null
    }

    /**
     * An empty query cancels the pending search and removes the search child. Otherwise the child
     * is created first, so it exists when the task runs. Each change cancels the previous post, so
     * only text left unchanged for 200 ms is searched: typing "ab" quickly runs one search, for
     * "ab".
     */
    override fun onSearchTextChanged(queryTxt: String) {
        if (TextUtils.isEmpty(queryTxt)) {
            searchTask.run {
                MainDispatcher.cancel(this)
            }
            removeSearchFragment()
        } else {
            showSearchResultFragment()
            searchTask.run {
                MainDispatcher.cancel(this)
            }
            searchTask.setQuery(queryTxt)
            MainDispatcher.postDelayed(200, searchTask)
        }
    }

    private inner class SearchTask() : Runnable {
        private var query: String? = null

        fun setQuery(query: String) {
            this.query = query
        }

        override fun run() {
            // Does nothing if this fragment or the search child is detached or being removed, or
            // if the child is null, for example because the query was cleared within the 200 ms
            // delay.
            if (isDetached || isRemoving || searchFragment == null || searchFragment?.isDetached != false || searchFragment?.isRemoving != false) {
                return
            }

            searchFragment?.onSearchTextChanged(query)
        }
    }

    /**
     * Cancels any pending SearchTask and removes the search child, so the next non-empty query
     * builds a fresh child.
     */
    private fun runSearchTask() {
        MainDispatcher.cancel(searchTask)
        removeSearchFragment()
    }

    private fun removeSearchFragment() {
        if (searchFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(searchFragment!!)
            // commitAllowingStateLoss lets the removal go through even after the host state has
            // been saved, instead of throwing.
            transaction.commitAllowingStateLoss()
        }
        searchFragment = null
    }

    /**
     * The search child is reused only while it is both added and visible; in every other case a
     * new MODE_SEARCH child replaces the container contents. setCallBack returns the fragment,
     * which is what gets stored.
     */
    private fun showSearchResultFragment() {
        if (searchFragment != null && searchFragment!!.isAdded
            && searchFragment!!.isVisible
        ) {
            return
        }
        searchFragment =
            AttachmentListFragment.newInstance(AttachmentMode.MODE_SEARCH).setCallBack(this)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.search_result_container, searchFragment!!)
        transaction.commitAllowingStateLoss()
    }

    private fun isSearchShowing(): Boolean {
        return searchController?.isSearchShowing() ?: false
    }

    /**
     * Filter tabs are shown only in window mode, and never in TNEF mode.
     */
    override fun onWindowModeEnter() {
        if (isTnefMode()) {
            return
        }
        setFilterTabsVisible(true)
    }

    override fun onWindowModeExit() {
        if (isTnefMode()) {
            return
        }

        setFilterTabsVisible(false)
    }

    /**
     * Once search is fully shown, its header is made visible on top with its blur material alpha
     * set to 0.
     */
    override fun onSearchFullShow() {
        viewBinding.searchviewHeaderLayout.visibility = View.VISIBLE
        viewBinding.searchviewHeaderLayout.bringToFront()
        VBlurUtils.setMaterialAlpha(viewBinding.searchviewHeaderLayout, 0f)
    }

    override fun onSearchFullHide() {
        super.onSearchFullHide()
    }

    override fun onSearchClick() {
        searchController?.openSearch()
    }

    /**
     * When search opens, the removal of any leftover search child is posted to the main thread
     * after a delay.
     */
    override fun onSearchSwitchOn() {
        MainDispatcher.launchOnMainDelayed {
            runSearchTask()
        }
    }

    /**
     * Closing search puts the main header back in front, removes the search header and hides the
     * edit bar with its animation.
     */
    override fun onSearchSwitchOff() {
        viewBinding.headerLayout.bringToFront()
        viewBinding.searchviewHeaderLayout.visibility = View.GONE
        viewBinding.searchviewHeaderLayout.setDividerAlpha(0F)

        viewBinding.bottomOptionBarEdit.run {
            setVisibilityAnim(false)
        }
    }

    /**
     * During a search the keyboard is closed first and the layer swap waits 100 ms. Outside search
     * the filter tabs are disabled, so no filter type can be picked while editing.
     */
    override fun onEditModeEnter() {
        setSplitEditMode(true)
        if (isSearchShowing()) {
            getHostActivity()?.let {
                searchController?.hideKeyboardAndClearFocus(it)
            }

            MainDispatcher.postDelayed(100) {
                resetSearchLayers()
            }

        } else {
            filterTabLayout?.setTabsEnabled(false)
        }
    }

    /**
     * Reverses onEditModeEnter: the search header goes back over the search app bar, or the filter
     * tabs are enabled again.
     */
    override fun onEditModeExit() {
        setSplitEditMode(false)
        if (isSearchShowing()) {
            viewBinding.searchviewHeaderLayout.bringToFront()
            viewBinding.searchviewHeaderLayout.visibility = View.VISIBLE
            viewBinding.searchAppbar.visibility = View.INVISIBLE
        } else {
            filterTabLayout?.setTabsEnabled(true)
        }
    }

    /**
     * Only one child receives this: the search child while it exists, otherwise the main list.
     */
    override fun onDestroyBinding() {
        if (searchFragment != null) {
            searchFragment!!.onDestroyBinding()
        } else {
            attachmentFragment?.onDestroyBinding()
        }
    }
}
