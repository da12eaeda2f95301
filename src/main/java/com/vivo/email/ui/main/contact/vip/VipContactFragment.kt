/*
 * Shows only the VIP contacts from the presenter's contact list as an indexed list, with a
 * title-bar search that hosts a child search fragment and a fast-index thumb for long lists. The
 * presenter is created in onPreCreate, bound in initView and has its listeners registered in
 * onViewCreated. onContactsLoaded then filters the list down to VIP contacts, builds contactItems
 * and refreshes the adapter, decoration and thumb. contactItems feeds the adapter, the decoration
 * and scrollToContact, while sourceItems keeps the unfiltered presenter list that thumb positions
 * index into. Search text decides whether the child search fragment is added, reused or removed,
 * and on split-capable devices the fragment drives the detail helper and the "contactV2"
 * selectors.
 */
package com.vivo.email.ui.main.contact.vip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.email.databinding.FragmentVipContactBinding
import com.android.email.utils.SpaceSystemHelper
import com.android.emailcommon.provider.Contact
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.VBlurUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.data.bean.content.ContactSelectResult
import com.vivo.email.data.bean.item.ContactItem
import com.vivo.email.data.bean.item.ContactListItem
import com.vivo.email.data.bean.item.SecondaryIndexItem
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.email.ui.base.BaseSearchAnimationFragment
import com.vivo.email.ui.main.ContactAndAttachmentSearchFragment
import com.vivo.email.ui.main.MainContract
import com.vivo.email.ui.main.ViewSelectorManager
import com.vivo.email.ui.main.contact.ContactFragmentPresenterImpl
import com.vivo.email.ui.main.contact.ContactListUIHelper
import com.vivo.email.ui.main.contact.ContactRecyclerDecoration
import com.vivo.email.ui.main.contact.v2.ContactDetailHelper
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.dp2px
import com.vivo.email.widget.ContactToastThumb
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter
import com.vivo.email.widget.search.EmailTitleSearchViewController
import com.vivo.email.widget.search.ISearchQueryListener
import com.vivo.email.widget.search.anim.ISearchAnimListener
import com.vivo.library.coroutinex.jvm.MainDispatcher

/**
 * Acts as the presenter's contact view and as the listener for search queries and search
 * animations; the base class inflates the binding through the lambda passed to its constructor.
 */
class VipContactFragment : EmailBaseFragment<FragmentVipContactBinding>(0, { inflater ->
    FragmentVipContactBinding.inflate(inflater)
}),
    ISearchQueryListener, ISearchAnimListener, MainContract.ContactView {

    // Assigned in initView from getBindingOrThrow; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var mBinding: FragmentVipContactBinding

    // Created in onPreCreate; later calls check isInitialized, so they are skipped if it was never
    // set.
    lateinit var mPresenter: ContactFragmentPresenterImpl

    lateinit var mSearchViewController: EmailTitleSearchViewController



    // Fast-index thumb; updateThumb shows it only for lists of at least 10 entries.
    lateinit var mContactToastThumb: ContactToastThumb

    lateinit var mRecyclerView: VRecyclerView

    lateinit var mAdapter: VipContactFragmentAdapter

    lateinit var mLayoutManager: LinearLayoutManager

    lateinit var mContactRecyclerDecoration: ContactRecyclerDecoration

    // Created in initView; while it is null, showContacts adds no items.
    private var contactListHelper: ContactListUIHelper? = null

    /** 当前列表中显示的VIP联系人列表项。*/
    private val contactItems: MutableList<ContactListItem> = mutableListOf()

    // Full presenter list, including non-VIP and non-ContactItem entries; thumb positions passed
    // to scrollToContact are indexes into this list, not into contactItems.
    private val sourceItems: MutableList<ContactListItem> = mutableListOf()

    fun getBlurLayout(): VBlurLinearLayout = getBindingOrThrow().searchviewHeaderLayout

    override fun onPreCreate() {
        mPresenter = ContactFragmentPresenterImpl(requireContext())
    }

    // Rebuilds the toolbar for the new split state; on split devices it either re-posts the VIP
    // selector or resets all "contactV2" selectors when the split pane hides.
    fun onSplitVisibilityChanged(splitVisibilityChangeEvent: SplitVisibilityChangeEvent) {
        setupToolbar()
        if (OsProperties.isSplitSupported()) {
            if (splitVisibilityChangeEvent.isVisible()) {
                ViewSelectorManager.forModel("contactV2")
                    .postSelect("SELECT_NAME_CONTACT_VIP", isSplitShow())
            } else {
                ViewSelectorManager.forModel("contactV2").resetSelectors()
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mBinding = getBindingOrThrow()


        if (this::mPresenter.isInitialized) {
            mPresenter.bindView(this)
        }
        setupToolbar()
        initSearchController()
        mRecyclerView = mBinding.contactList
        mContactToastThumb = mBinding.toastThumb
        // Clicks on a row are forwarded to onContactClick with the contact and its index.
        mAdapter = VipContactFragmentAdapter(requireContext(), contactItems)
        { contact,index ->
            onContactClick(contact,index)
        }
        mRecyclerView?.adapter = mAdapter
        mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.layoutManager = mLayoutManager

        contactListHelper = ContactListUIHelper()

        // The detail helper stays disabled while this fragment lives; onDestroy enables it again.
        if (OsProperties.isSplitSupported()) {
            ContactDetailHelper.getInstance().setEnabled(false)
            ViewSelectorManager.forModel("contactV2").postSelect("SELECT_NAME_CONTACT_VIP", isSplitShow())
        }
        // Brings the toolbar to the front so it draws above the list, then applies the status-bar
        // and top-padding insets.
        vToolbar.bringToFront()
        mContactToastThumb.setSmallMarginTop(SpaceSystemHelper.topPadding)
        SpaceSystemHelper.setViewHeightToStatusBar(mBinding.statusBarPlaceholder)
        SpaceSystemHelper.applyTopPadding(mRecyclerView)
        // Links nested scrolling to the toolbar and bottom menu bar, with
        // SpaceSystemHelper.extraPadding as the top offset.
        SpaceNestedScrollListenerAdapter.createDefault(getBindingOrThrow().myNestScroll,
            vToolbar, getBindingOrThrow().spaceBottomMenuBar.root).setOffsets(SpaceSystemHelper.extraPadding, 0)


    }

    // Must run after mBinding is set, because it reads the search views from it; this fragment
    // gets both the query and the animation callbacks.
    private fun initSearchController() {
        mSearchViewController = EmailTitleSearchViewController(mBinding.searchview,mBinding.searchResultContainer)
        mSearchViewController.addContentAnim(mBinding.contentLayout)
        mSearchViewController.addSearchQueryListener(this@VipContactFragment)
        mSearchViewController.addSearchAnimListener(this)
    }

    // Turning search on drops any leftover search fragment and hides the blur header until the
    // search is fully shown.
    override fun onSearchSwitchOn() {
        removeSearchFragment()
        binding?.searchviewHeaderLayout?.visibility = View.GONE
        vToolbar.bringToFront()
    }

    // Once the search is fully shown, the header is moved to the front with its material alpha at
    // 0, and split edit mode is turned on; onSearchSwitchOff turns it off again.
    override fun onSearchFullShow() {
        binding?.searchviewHeaderLayout?.bringToFront()
        binding?.searchviewHeaderLayout?.visibility = View.VISIBLE
        VBlurUtils.setMaterialAlpha(binding?.searchviewHeaderLayout, 0f)
        setSplitEditMode(true)
    }

    override fun onSearchSwitchOff() {
        setSplitEditMode(false)
    }

    override fun onSearchFullHide() {
        super.onSearchFullHide()
    }

    // Delegates to the search fragment when one exists; otherwise it scrolls the contact list back
    // to the top.
    override fun onDestroyBinding() {
        if (searchFragment != null) {
            (searchFragment as ContactAndAttachmentSearchFragment).onDestroyBinding()
        } else {
            scrollToTop(mRecyclerView)
        }
    }

    /** 移除搜索弹窗，并置空Fragment*/
    private fun removeSearchFragment() {
        // Does nothing when there is no search fragment; the field is cleared so a deferred query
        // forward finds nothing.
        searchFragment?.apply {
            this@VipContactFragment.childFragmentManager.beginTransaction().run {
                remove(this@apply)
                commit()
            }
            searchFragment = null
        }
    }

    /** 显示搜索弹窗，如果内存中存在则复用。*/
    private fun showSearchFragment() {
        childFragmentManager.beginTransaction().run {
            // Looking up by tag reuses a fragment that the child manager still holds, for example
            // after recreation.
            searchFragment = childFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG) as BaseSearchAnimationFragment<*>?
            when (searchFragment) {
                // This branch covers both a missing fragment and a fragment of another type.
                !is ContactAndAttachmentSearchFragment -> {
                    // 已有的Fragment不是目标类型时，移除旧的并新建
                    searchFragment?.let {
                        remove(it)
                    }
                    searchFragment = ContactAndAttachmentSearchFragment.newInstance("from_VipContact_Page")
                    searchFragment!!.let {
                        add(R.id.search_result_container, it, SEARCH_FRAGMENT_TAG)
                    }
                }
                else -> {
                    searchFragment!!.let {
                        show(it)
                    }
                }
            }
            // commit() only schedules the transaction, and prepareSearch is called on the instance
            // right after it.
            commit()
            searchFragment!!.prepareSearch()
        }
    }

    // For example, typing "a" adds or shows the fragment, and clearing the text removes it and
    // sets the field to null, so no query is forwarded.
    override fun onSearchTextChanged(queryTxt: String) {
        if (TextUtils.isEmpty(queryTxt)) {
            removeSearchFragment()
        } else {
            showSearchFragment()
        }
        if (searchFragment != null) {
            // Forwarding happens in a later main-thread message, and searchFragment is read again
            // at that point, so a removal in between drops the query.
            MainDispatcher.postDelayed(0L) {
                searchFragment?.run {
                    onSearchTextChanged(queryTxt)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this::mPresenter.isInitialized) {
            mPresenter.registerListeners()
        }
    }

    // Current child search fragment, or null; showSearchFragment sets it and removeSearchFragment
    // clears it.
    private var searchFragment: BaseSearchAnimationFragment<*>? = null

    // Both lists are cleared first, because showContacts appends. For example, items [header,
    // A(vip), B, C(vip)] give vipContacts [A, C].
    override fun onContactsLoaded(items: List<ContactListItem>) {
        contactItems.clear()
        sourceItems.clear()
        sourceItems.addAll(items)
        val vipContacts = mutableListOf<Contact>()
        items.forEach {
            if (it is ContactItem && it.contact.isVip) vipContacts.add(it.contact)
        }
        showContacts(vipContacts)
        // Sends a hover-enter accessibility event on the toolbar 50 ms later.
        vToolbar.postDelayed({ this.announceToolbar() }, 50)
    }

    private fun announceToolbar() {
        vToolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Request code 1008 replaces contactItems with the
        // "selected_contacts" extras, and each !! throws if the data or the extra is missing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1008) {
                contactItems.clear()

                data!!.getParcelableArrayListExtra<ContactSelectResult>("selected_contacts")!!
                    .let {
                        // Each ContactSelectResult becomes a ContactItem built field by field, and
                        // isVip is copied from isSelected.
                        val addVipContactItems = it.map { contact ->
                            ContactItem(Contact().apply {
                                id = contact.contactId
                                setNameWithSortKey(contact.address)
                                setSortKey(contact.label)
                                contact.displayName?.let { displayName ->
                                    addEmailAddress(displayName)
                                }
                                phoneNumsJson = contact.photoUri
                                alias = contact.phoneticName
                                companyTitle = contact.sortKey
                                remark = contact.extra
                                isVip = contact.isSelected
                                source = contact.type
                            })
                        }
                        // These items are added directly, without buildIndexedList, so no section
                        // entries are built for them.
                        contactItems.addAll(addVipContactItems)
                        Toast.makeText(
                            context,
                            requireContext().getString(R.string.add_vipcontact_successful),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
            }
            // Runs for every RESULT_OK result, whatever the request code.
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed(): Boolean {
        // While the search is open, the back press closes it and counts as handled.
        if (this::mSearchViewController.isInitialized && mSearchViewController.isSearchShowing()) {
            mSearchViewController.closeSearch()
            return true
        }
        return super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The top padding depends on the configuration, so it is applied again.
        SpaceSystemHelper.applyTopPadding(mRecyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleRequest.obtainInstance(requireContext()).t018_5_3_7()
    }

    // Enables the detail helper again, leaves split edit mode and detaches the presenter.
    override fun onDestroy() {
        if (OsProperties.isSplitSupported()) {
            ContactDetailHelper.getInstance().setEnabled(true)
        }
        super.onDestroy()
        setSplitEditMode(false)
        if (this::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views together with the view hierarchy.
        clearViewCache()
    }

    /**
     * 控制联系人Toastview
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateThumb(items: List<ContactListItem>?) {
        // Returns early until both the presenter and the layout manager exist.
        if (!this::mPresenter.isInitialized || !this::mLayoutManager.isInitialized) return
        // The count includes every entry in the list passed in: 9 entries hide the thumb and 10
        // show it.
        if (items == null || items.size < 10) {
            mContactToastThumb.visibility = View.GONE
            return
        }
        mContactToastThumb.visibility = View.VISIBLE
        mContactToastThumb.updateContacts(items)
        // The callback is replaced on every update.
        mContactToastThumb.setThumbCallBack(object : ContactToastThumb.ThumbCallBack {
            override fun onPositionSelected(position: Int) {
                scrollToContact(position)
                // Sets stackFromEnd after the jump; nothing in this class sets it back.
                mLayoutManager.stackFromEnd = true
            }

            override fun onSecondaryItemSelected(secondaryItem: SecondaryIndexItem) {
                secondaryItem.run {
                    // seceletIndex is treated like a position and goes through the same
                    // sourceItems lookup.
                    this@VipContactFragment.scrollToContact(seceletIndex)
                }
            }
        })
    }

    /** 显示联系人列表并初始化相关UI*/
    private fun showContacts(contacts: List<Contact>) {
        // The add and search menu is enabled only when there are VIP contacts.
        vToolbar.setMenuEnabled(contacts.size > 0)
        if (contacts.size > 0) {
            mBinding.noContactView.hideBlank()
            mRecyclerView?.visibility = View.VISIBLE

            contactListHelper?.also {
                // Appends the indexed list to contactItems, which the caller has already cleared;
                // !! throws if buildIndexedList returns null.
                contactItems.addAll(it.buildIndexedList(contacts)!!)
            }
            if (this::mAdapter.isInitialized) {
                mAdapter.notifyDataSetChanged()
            }
            // Decorations are removed by index, and then a new ContactRecyclerDecoration over
            // contactItems is added.
            for (i in 0 until mRecyclerView.itemDecorationCount) {
                mRecyclerView.removeItemDecorationAt(i)
            }
            mContactRecyclerDecoration = ContactRecyclerDecoration(requireContext(), contactItems)
            mRecyclerView.addItemDecoration(mContactRecyclerDecoration)
            updateThumb(contactItems)
        } else {
            // With no VIP contacts, the list is hidden and the blank view shows an add button that
            // calls onAddContactClick.
            mRecyclerView?.visibility = View.GONE
            mBinding.noContactView.apply {
                VBlankView.Builder(this).apply {
                    setIconResId(R.drawable.icon_empty_view_no_result_contact_os_2)
                    setCenterButtons(this@VipContactFragment.getText(R.string.add_vip_contact), null, ::onAddContactClick, null)
                }.build()
                showAnimated()
            }
        }
        // Runs in both branches, using the same item id 3874 and R.id.add as setupToolbar.
        vToolbar.addMenuItemIfAbsent(3874, R.id.add, getString(R.string.contact_add_new))
    }




    // Presenter callback; the position goes through the same sourceItems mapping.
    override fun scrollToContactIndex(position: Int) {
        scrollToContact(position)
    }

    // Called again on split changes. The navigation icon is hidden only when the split is shown
    // and supported, and the menu is cleared before the search and add items are added again.
    private fun setupToolbar() {
        vToolbar.setTitleWithBack(getString(R.string.vip_contact), this::onNavigationClick)
        if (isSplitShow() && OsProperties.isSplitSupported()) {
            vToolbar.setNavigationVisible(false)
        } else {
            vToolbar.setNavigationVisible(true)
        }
        vToolbar.clearMenu()
        // the search slides in from this item (onMenuItemClick -> openSearchFromMenu)
        vToolbar.addSearchMenuItem()
        vToolbar.addMenuItemIfAbsent(3874, R.id.add, getString(R.string.add_vip_contact))
        vToolbar.setMenuItemClickListener(this::onMenuItemClick)
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    // The add and search handlers return false; any other id returns true.
    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.add -> showAddDialog()
            R.id.search -> openSearchFromMenu()
            else -> true
        }
    }

    // The blank-view button and the add menu item open the same dialog with the same arguments.
    private fun onAddContactClick(view: View) {

        AddVipContactDialogHelper.getInstance().showAddVipDialog(this, 1)

    }

    private fun showAddDialog(): Boolean {

        AddVipContactDialogHelper.getInstance().showAddVipDialog(this, 1)

        return false
    }

    // Does nothing until the search controller exists; otherwise it issues the LocaleRequest call
    // and then opens the search.
    private fun openSearchFromMenu(): Boolean {

        if (this::mSearchViewController.isInitialized) {
            LocaleRequest.obtainInstance(requireContext()).t018_5_4_10()


            mSearchViewController.openSearch()
        }

        return false
    }

    // Maps targetIndex in sourceItems to a position in contactItems by matching contacts with
    // equals. The last match wins, and the result is 0 when nothing matches.
    private fun scrollToContact(targetIndex: Int) {
        var contactIndex = 0
        contactItems.forEachIndexed { index, item ->
            val sourceItem = sourceItems[targetIndex]
            if (item is ContactItem && sourceItem is ContactItem) {
                if (item.contact == sourceItem.contact) {
                    contactIndex = index
                }
            }
        }
        val firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
        // Three cases. At or above the first visible row, the list jumps there, with a -24dp
        // offset unless the item is a first index, and the cast throws for non-ContactItem
        // entries. Inside the visible range, it scrolls by the row's top minus the section height;
        // for example, top 300 and sectionHeight 80 scroll by 220. Below the visible range, it
        // jumps there.
        if (contactIndex <= firstVisibleItem) {
            if ((contactItems[contactIndex] as ContactItem).isFirstIndex) {
                mRecyclerView.scrollToPosition(contactIndex)
            } else {
                mLayoutManager.scrollToPositionWithOffset(contactIndex, -requireActivity().dp2px(24f))
            }
        } else if (contactIndex <= lastVisibleItem) {
            val top =
                mRecyclerView.getChildAt(contactIndex - firstVisibleItem).top
            if (this::mContactRecyclerDecoration.isInitialized)
                mRecyclerView.scrollBy(0, top - mContactRecyclerDecoration.sectionHeight)
            else
                mLayoutManager.scrollToPositionWithOffset(contactIndex, -requireActivity().dp2px(24f + 48f))
        } else {
            mRecyclerView.scrollToPosition(contactIndex)
        }
    }

    // Opens the detail view with the contact, this fragment and the adapter index.
    private fun onContactClick(contact: Contact,index: Int) {
        ContactDetailHelper.getInstance().openDetail(contact,this,index )
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Views keyed by Int; cleared in onDestroyView through clearViewCache.
    val viewCache = mutableMapOf<Int, View>()
}
