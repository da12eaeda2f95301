/*
 * Hosts a horizontal pager of conversation pages, filled from a conversation cursor that a
 * presenter loads using the intent's "ARGS" bundle. onPreCreate and onCreate read the account,
 * folder, starting conversation, loader parameters and context mode, then attach the presenter and
 * start loading. initView builds the adapter and page listener. showConversations installs each
 * cursor and applies it through doNotifyDataChanged, either at once or through a delayed runnable.
 * Page changes switch which child page is active, count opens in the shared openCount, and may
 * start a one-time swipe guide animation and a once-a-day locale request.
 */
package com.vivo.email.ui.conversation_page

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.view.animation.PathInterpolator
import com.android.email.EmailApplication
import com.android.email.EmailNotificationController
import com.android.email.databinding.FragmentConversationViewContainerBinding
import com.android.email.databinding.LayoutConversationViewGuideBinding
import com.android.email.mail.app.AppPreferences
import com.android.email.mail.providers.Conversation
import com.android.email.mail.providers.Folder
import com.android.email.mail.translate.EmailTranslateRequestManager
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.mail.browse.ConversationCursor
import com.android.mail.providers.Account
import com.android.mail.ui.ConversationViewProgressController
import com.android.mail.utils.EmailLog
import com.evmerel.account.base.OnBBKAccountsUpdateListener
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.VivoPreferences
import com.vivo.email.ai.EmailAIManagerFactory
import com.vivo.email.ai.bbkaccount.BBKAccountManagerProxy
import com.vivo.email.ai.conversation.EmailConversationAIGCPresenter
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.ConversationViewPageSelectEvent
import com.vivo.email.data.events.DismissLazyLoadProgressEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.data.events.ViewPagerScrollEvent
import com.vivo.email.listFilter.EmailListFilterElement
import com.vivo.email.listFilter.EmailListFilterManager
import com.vivo.email.ui.conversation_list.ConversationCursorLoaderParams
import com.vivo.email.util.OsProperties
import com.vivo.email.util.ViewProperties
import com.vivo.email.widget.EmailTipsPopupWindowManager
import com.vivo.library.coroutinex.CContext
import com.vivo.library.coroutinex.JobExecutor
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.jvm.MainDispatcher
import com.vivo.library.eventbus.EventBus
import com.vivo.widget.viewpager.VivoViewPager
import kotlin.math.abs

/**
 * The base class inflates the binding with the lambda below. The presenter reaches this view
 * through the contract interface, chiefly via showConversations.
 */
class ConversationViewContainerFragment :
    EmailBaseFragment<FragmentConversationViewContainerBinding>({
        FragmentConversationViewContainerBinding.inflate(
            it
        )
    }), IConversationViewContract.IConversationView {
    // Assigned in initView. currentConversationFragment checks isInitialized before using it.
    lateinit var pagerAdapter: ConversationViewPageAdapter
    private var currentAccount: Account? = null
    private var currentFolder: Folder? = null
    private var initialConversation: Conversation? = null
    private var loaderParams: ConversationCursorLoaderParams? = null
    // The delayed refresh now queued, if any. A newer cursor delivery and onDestroy remove it from
    // the main dispatcher before it runs.
    private var lazyLoadingRunnable: LazyLoadingConversationRunnable? = null
    // Stays -1 until the first data refresh or page selection. onPageSelected uses it to
    // deactivate the page being left.
    private var lastViewedPosition = -1
    // The conversation to return to on the next non-reload refresh. onMailSendSuccess sets it; it
    // is cleared once its position is found or by onListItemClick.
    private var pendingConversation: Conversation? = null
    // Lets scheduleLocaleRefresh start its check at most once per fragment instance.
    private var pendingLoad = true
    // Read from the "context_mode" argument, defaulting to 1. Only modes 1 and 2 let the pager be
    // swiped.
    private var contextMode = 1
    private var scrollAble = true
    private val presenter by lazy { ConversationViewContainerPresenterImpl(requireContext()) }
    private val progressController by lazy { ConversationViewProgressController(this, Handler(Looper.getMainLooper())) }
    // Null means not yet read from preferences. checkNeedShowGuide fills it once in the
    // background, and showGuide sets it to false so the guide plays at most once per instance.
    private var guideTipShown : Boolean? = null
    // Null until read once in checkNeedShowGuide. True when the collapsed other-folder navigation
    // guide has not been shown.
    private var guideNeeded : Boolean? = null
    private var guideAnimator: Animator? = null
    // Bound only when the guide stub inflates. startGuideAnimation and its listener rely on it.
    private lateinit var guideBinding: LayoutConversationViewGuideBinding

    private val isSinglePane: Boolean get() = !isSplitShow()

    // Registered in onCreate and removed in onDestroy. It recomputes the filtered positions on
    // every filter change and returns to page 0, without animation, once no filter is active.
    private val filterStateListener =
        { hasFilter: Boolean, selectedFilters: List<EmailListFilterElement>, selectedAccounts: List<Account> ->
            pagerAdapter.updateFilteredPositions()
            if (!EmailListFilterManager.hasActiveFilter()) requireBinding().contentPager.setCurrentItem(0, false)
        }

    // Reads the launch bundle. If "ARGS" is missing, the defaults stay: mode 1 with swiping on.
    // Values restored in onCreate from saved state replace these.
    override fun onPreCreate() {
        val args = requestIntent.getBundleExtra("ARGS")
        if (args != null) {
            currentAccount = args.getParcelable("account")
            currentFolder = args.getParcelable("folder")
            initialConversation = args.getParcelable("conversation")
            loaderParams = args.getParcelable("loader_params")
            contextMode =
                args.getInt("context_mode", 1)
            scrollAble = contextMode == 1 ||
                    contextMode == 2
        }
    }

    // Null before the fragment is added, before initView builds the adapter, or when the page at
    // the current index is not a ConversationViewFragment.
    val currentConversationFragment: ConversationViewFragment?
        get() = if (isAdded && ::pagerAdapter.isInitialized)  pagerAdapter.getFragment(requireBinding().contentPager.currentItem) as? ConversationViewFragment
        else null

    // Three cases are handled. The first delivery (adapter cursor null, not a reload) installs the
    // cursor with isInit true. A later non-reload delivery keeps the adapter's cursor and gets
    // isInit false. A reload closes the old cursor, installs the new one, and gets isInit false.
    override fun showConversations(cursor: ConversationCursor, isReload: Boolean) {
        var isInit: Boolean
        if (pagerAdapter.cursor != null && !isReload) {
            isInit = false
        } else {
            // first set or pagerAdapter.cursor == null;
            isInit = !isReload
            // Closes the replaced cursor so it is not left open once the adapter drops it.
            pagerAdapter.cursor?.close()
            pagerAdapter.cursor = cursor
        }
        // Drops any lazy refresh still queued from an earlier delivery, so an older cursor never
        // overrides the newer one; a first fill still queued passes its first-fill flag on.
        if (!isReload && lazyLoadingRunnable?.isInit == true) isInit = true
        lazyLoadingRunnable?.let { MainDispatcher.removeCallbacks(it) }
        if (OsProperties.isFoldableDevice() && !isSplitShow() && !isReload) {
            // On a foldable in single pane, the refresh is held until about 400 ms after loading
            // began; for example a 150 ms load waits 250 ms. A load longer than 400 ms refreshes
            // at once.
            val delayTime =
                (400L - presenter.getLoadDuration()).coerceAtLeast(0L)
            EmailLog.e(
                "ConversationViewContainerFragment",
                "post lazy loading runnable time = $delayTime"
            )
            // The runnable carries isInit, so a delayed first fill still selects the initial
            // conversation when it runs.
            lazyLoadingRunnable = LazyLoadingConversationRunnable(cursor).also { it.isInit = isInit }
            MainDispatcher.launchOnMainDelayed(delayTime, lazyLoadingRunnable!!)
        } else {
            // Non-foldable devices, split view and reloads apply the data immediately.
            doNotifyDataChanged(cursor, isReload, isInit)
        }
    }

    // Picks the page in priority order: the initial conversation on a first fill, page 0 on a
    // reload, otherwise the pending conversation. It then records the position, activates that
    // page and, in swipeable split view, announces it.
    private fun doNotifyDataChanged(cursor: ConversationCursor?, isReload: Boolean, isInit: Boolean) {
        // Turns the adapter's select-first flag off for a single-pane first fill. The last line of
        // this method turns it on again.
        if (isSinglePane && isInit) pagerAdapter.setSelectFirst(false)
        pagerAdapter.notifyDataSetChanged()
        EmailLog.e(
            TAG, "doNotifyDataChanged: isInit = $isInit, isReload = $isReload, mInitialLoadConversation = $initialConversation"
        )
        // If the page already shown has loaded, its AI panel is closed, ignoring any exception,
        // and the jump is deferred by 300 ms. An unloaded page jumps at once.
        if (isInit && initialConversation != null) {
            val fragment = currentConversationFragment
            if (fragment != null && fragment.isLoaded) {
                try {
                    EmailAIManagerFactory.getInstance().drariTiaManager?.closeCurPanel()
                } catch (e: Exception) {
                }
                // The position is looked up when the delayed action runs, not when it is posted.
                requireBinding().contentPager.postDelayed(
                    {
                        requireBinding().contentPager.setCurrentItem(
                            pagerAdapter.getPosition(
                                initialConversation!!
                            ), false
                        )
                    }, 300
                )
            } else {
                requireBinding().contentPager.setCurrentItem(pagerAdapter.getPosition(initialConversation!!), false)
            }
        } else if (isReload) {
            // A reload always returns to the first page.
            requireBinding().contentPager.setCurrentItem(0, false)
        } else if (pendingConversation != null) {
            // Example: the pending conversation is found at position 3 while the pager is on 5, so
            // the pager jumps to 3 and the field is cleared. If the pager already sits on 3,
            // nothing moves and the field stays set for the next refresh. Position 0 is always
            // reapplied.
            val position = findConversationPosition(pendingConversation!!)
            if (position != -1 && (requireBinding().contentPager.currentItem != position || requireBinding().contentPager.currentItem == 0)) {
                EmailLog.e(TAG, "setCurrentItem to $position")
                requireBinding().contentPager.setCurrentItem(position, false)
                pendingConversation = null
            }
        }
        // Recorded so the next onPageSelected deactivates this page.
        lastViewedPosition = requireBinding().contentPager.currentItem
        EmailLog.e(TAG, "doNotifyDataChanged: mLastViewedPosition to $lastViewedPosition")
        currentConversationFragment?.setActive(true)
        if (isSplitShow() && scrollAble) {
            // The first flag is false here because the data refresh, not a user swipe, chose the
            // page.
            EventBus.getDefault().post(
                ConversationViewPageSelectEvent(
                    false,
                    requireBinding().contentPager.currentItem,
                    currentConversationFragment?.conversation ?: return
                )
            )
        }
        pagerAdapter.setSelectFirst(true)
    }

    // Shows the loading status only in single pane. The adapter starts with a null cursor until
    // showConversations installs one.
    override fun initView(viewRoot: View) {
        val binding = requireBinding()
        progressController.initProgressViews(viewRoot)
        if (isSinglePane) {
            progressController.showLoadingStatus(isSinglePane)
        }
        requireBinding().contentPager.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        requireBinding().contentPager.mScrollAble = scrollAble
        pagerAdapter = ConversationViewPageAdapter(
            childFragmentManager, contextMode, null, currentFolder, currentAccount)
        requireBinding().contentPager.adapter = pagerAdapter
        // isDragging is set when the state becomes 1 and is consumed by the next onPageSelected.
        // Only selections that follow a drag count as opens and post the swipe event.
        requireBinding().contentPager.addOnPageChangeListener(object : VivoViewPager.OnPageChangeListener {
            private var isDragging = false
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // State 0 re-checks whether the swipe guide should play.
                    0 -> checkNeedShowGuide()
                    1 -> isDragging = true
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Deactivates the page left, activates the new one, and re-checks the guide only when
            // the position really changed.
            override fun onPageSelected(position: Int) {
                if (lastViewedPosition > -1) {
                    (pagerAdapter.getFragment(lastViewedPosition) as? ConversationViewFragment)?.setActive(
                        false
                    )
                    if (lastViewedPosition != position) checkNeedShowGuide()
                }
                lastViewedPosition = position
                currentConversationFragment?.setActive(true)
                if (isDragging) {
                    isDragging = false
                    // The setter caps the shared count at 2.
                    openCount++
                    if (isSplitShow()) {
                        EventBus.getDefault().post(
                            ConversationViewPageSelectEvent(
                                true,
                                requireBinding().contentPager.currentItem,
                                currentConversationFragment?.conversation ?: return
                            )
                        )
                    }
                    // Runs only after a drag-driven selection. The pendingLoad flag limits it to
                    // once per instance.
                    scheduleLocaleRefresh()
                }
            }
        })
    }

    // The presenter is attached before loadData so the loaded cursor reaches showConversations.
    // The open is counted here as well, so opening this screen counts once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCount++
        sInitialized = true
        EmailListFilterManager.addFilterStateListener(filterStateListener)
        presenter.attachView(this)
        presenter.loadData(requestIntent.getBundleExtra("ARGS"))
        // Saved state, under its own keys, replaces the values onPreCreate read from the intent.
        if (savedInstanceState != null) {
            currentAccount = savedInstanceState.getParcelable("currentAccount")
            currentFolder = savedInstanceState.getParcelable("currentFolder")
            initialConversation = savedInstanceState.getParcelable("initialConversation")
            loaderParams = savedInstanceState.getParcelable("loader_params")
            contextMode = savedInstanceState.getInt("context_mode")
            scrollAble = savedInstanceState.getBoolean("scrollAble")
        }
        VivoPreferences.getInstance(context)
        initAiManager()
    }

    // Passed to initAi. On login the AI manager is initialised again; on logout GptKit is released
    // only if it was initialised. onDestroy unregisters it.
    private val accountsUpdateListener = OnBBKAccountsUpdateListener {
        EmailLog.e(TAG, "vivoaccount callback ")
        if (BBKAccountManagerProxy.isLoggedIn) {
            EmailLog.e(TAG, "vivoaccount login success")
            initAiManager()
        } else if (EmailAIManagerFactory.getInstance().isGptKitInit) {
            EmailAIManagerFactory.getInstance().releaseGptKit()
        }
    }

    // The AI manager is initialised through JobExecutor, not inline on the calling thread.
    private fun initAiManager() {
        JobExecutor.execute {
            EmailAIManagerFactory.getInstance().initAi(EmailApplication.instance, accountsUpdateListener)
        }
    }

    // Builds fresh loader parameters from the current folder's conversation list URI and label and
    // flags the request as a reload. showConversations therefore swaps the cursor and shows page
    // 0. currentFolder must be non-null here.
    private fun reloadCursor() {
        val args = Bundle()
        args.putParcelable("account", currentAccount)
        // Stored in the field as well so onSaveInstanceState keeps the latest parameters.
        loaderParams = ConversationCursorLoaderParams(
            currentFolder!!.conversationListUri,
            currentAccount,
            currentFolder!!.label,
            false
        )
        args.putParcelable("loader_params", loaderParams)
        args.putBoolean("isReload", true)
        presenter.loadData(args)
    }

    // Ignored while detached, before any account is known, or when the event carries the account
    // already shown.
    fun onAccountChanged(event: AccountChangedEvent) {
        if (!isAdded || currentAccount == null || currentAccount == event.account) return
        currentAccount = event.account
        reloadCursor()
    }

    // Only acts while a filter is active. Clearing the filters is handled by filterStateListener,
    // which also returns to page 0.
    fun onFilterChanged() {
        if (isAdded && EmailListFilterManager.hasActiveFilter()) {
            pagerAdapter.updateFilteredPositions()
        }
    }

    override fun onDestroyBinding() {
        currentConversationFragment?.onDestroyBinding()
    }

    // In swipeable split view, the current page is announced again 300 ms after the change. In
    // full mode, the current page's slide offset is reset to 0 without animation.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isSplitShow() && scrollAble) {
            requireBinding().root.postDelayed({
                EventBus.getDefault().post(
                    ConversationViewPageSelectEvent(
                        true,
                        requireBinding().contentPager.currentItem,
                        currentConversationFragment?.conversation ?: return@postDelayed
                    )
                )
            }, 300)
        }
        if (isFullMode()) {
            dispatchSlideOffset(0F, false)
        }
    }

    // These keys differ from the launch-bundle keys for account, folder and conversation
    // ("currentAccount" rather than "account"). onCreate reads them back under the same names.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("currentAccount", currentAccount)
        outState.putParcelable("currentFolder", currentFolder)
        outState.putParcelable("initialConversation", initialConversation)
        // Saved under "loader_params", the key onCreate restores it from.
        outState.putParcelable("loader_params", loaderParams)
        outState.putInt("context_mode", contextMode)
        outState.putBoolean("scrollAble", scrollAble)
    }

    // A new intent resets the current page's slide offset to 0 without animation.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dispatchSlideOffset(0F, false)
    }

    // Unregisters the listeners, closes the cursor and removes the queued lazy refresh, so no
    // delayed refresh runs after destruction.
    override fun onDestroy() {
        super.onDestroy()
        EmailLog.e(TAG, "onDestroy")
        BBKAccountManagerProxy.removeAccountsUpdateListener(accountsUpdateListener)
        // end(), not cancel(), is used, so the animator's end listener still hides the guide
        // views.
        cancelGuideAnimation()
        EmailListFilterManager.removeFilterStateListener(filterStateListener)
        pagerAdapter?.closeCursor()
        EmailTranslateRequestManager.getInstance().release()
        setFullMode(false)
        lazyLoadingRunnable?.let { MainDispatcher.removeCallbacks(it) }
        EmailConversationAIGCPresenter.clearContentCache(EmailApplication.instance)
        EmailAIManagerFactory.getInstance().releaseGptKit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EmailTipsPopupWindowManager.getInstance().setFirstLaunch(false)
    }

    // Children report readiness here. Only the page now shown can trigger the guide check.
    fun onCurrentFragmentReady(fragment: ConversationViewFragment) {
        if (fragment == currentConversationFragment) {
            checkNeedShowGuide()
        }
    }

    // A one-message conversation searches for its whole messageSet as one item; otherwise the set
    // is split on commas. Rows are scanned from the first, and the index of the first row whose
    // own set has more than one item and contains every search item is returned. Example: a search
    // for "5" matches a row "5,7" but not a row "5". The result is -1 if there is no cursor, a
    // row's set is null, or no row matches.
    private fun findConversationPosition(conversation: Conversation): Int {
        val searchItems =
            if (conversation.messageCount == 1) listOf(
                conversation.conversationInfo.messageSet
            ) else conversation.conversationInfo.messageSet.split(",")
        val cursor = pagerAdapter.cursor ?: return -1
        // This moves the adapter's shared cursor. Code that relies on its position must not assume
        // it is unchanged after this call.
        cursor.moveToFirst()
        var index = 0
        do {
            val items =
                cursor.conversation.conversationInfo.messageSet?.split(",") ?: return -1
            if (items.size > 1 && items.containsAll(searchItems)) {
                return index
            }
            index++
        } while (cursor.moveToNext())
        return -1
    }

    // Any non-special folder triggers a reload. A special folder is recorded but the cursor is
    // kept.
    fun onFolderChanged(event: FolderChangedEvent) {
        if (!isAdded) return
        currentFolder = event.getFolder()
        if (!currentFolder?.isSpecial!!) reloadCursor()
    }

    // Ignored while detached. Otherwise it forwards the offset to the page now shown.
    fun dispatchSlideOffset(slideOffset: Float, isAnimation: Boolean) {
        if (!isAdded) return
        currentConversationFragment?.setSlideOffset(slideOffset, isAnimation)
    }

    // Ignored until the view and binding exist. A click cancels any pending send-position jump and
    // counts as an open.
    fun onListItemClick(conversation: Conversation) {
        if (!viewReady || binding == null) {
            EmailLog.i(TAG, "onListItemClick error: viewBinding is not initialized.")
            return
        }
        pendingConversation = null
        openCount++
        requireBinding().contentPager.setCurrentItem(pagerAdapter.getPosition(conversation), false)
    }

    // With the keep-position preference on, the open conversation becomes pending, so the next
    // refresh returns to it.
    fun onMailSendSuccess(event: EmailNotificationController.OnMailSendSuccessEvent) {
        if (AppPreferences.keepPositionAfterSend()) {
            pendingConversation = currentConversationFragment?.conversation
        }
    }

    // A null event changes nothing. Event type 1 sets mIsAIRead; any other type clears it.
    fun onViewPagerScroll(event: ViewPagerScrollEvent?) {
        if (event != null) {
            requireBinding().contentPager.mScrollAble = event.isViewPagerScrollAble()
            requireBinding().contentPager.mIsAIRead = event.getType() == 1
        }
    }

    // Only swipeable modes can show the guide. Both preference flags are read once in the
    // background; the decision is then made on the main thread.
    private fun checkNeedShowGuide() {
        if(scrollAble) {
            Publisher.fromCoroutine {
                if (guideTipShown == null) {
                    guideTipShown = VivoPreferences.getInstance(requireContext())
                            .isNeedGuideConversationPage
                    // Marks the tips manager as first launch unless the preference returned false.
                    EmailTipsPopupWindowManager.getInstance().setFirstLaunch(guideTipShown != false)
                }

                if (guideNeeded == null) {
                    guideNeeded =
                        !VivoPreferences.getInstance(requireContext()).isShowNavigationCollapsedOtherFolderGuide
                }
            }.observeOn(CContext.main()).subscribe {
                if (guideTipShown == true) {
                    if (isSplitShow()) {
                        if (guideNeeded == true) { // 未看过折叠引导时直接展示
                            showGuide();
                        } else if (openCount >= 2) { // 否则浏览过两封及以上才展示
                            showGuide();
                        }
                    } else {
                        showGuide();
                    }
                }
            }
        }

    }

    // Returns without effect if the fragment is detached or being removed. guideTipShown is set
    // false before inflating, and the setting is also stored in the background. checkNeedShowGuide
    // therefore never calls this again on the same instance, which matters because a ViewStub can
    // inflate only once.
    private fun showGuide() {
        if (!isAdded || isDetached || isRemoving) {
            return
        }
        guideTipShown = false
        JobExecutor.execute {
            VivoPreferences.getInstance(requireContext()).setNeedGuideConversationPage(false)
        }
        // The listener runs during inflate(), so it must be set before the call below.
        requireBinding().guideStub.setOnInflateListener { _, inflated ->
            guideBinding = LayoutConversationViewGuideBinding.bind(inflated)
            Rom13FontWeightManager.getInstance()
                .applyFontWeight(guideBinding.tip, resources.getInteger(R.integer.os_2_0_text_weight_50))
            ViewProperties.resetNightMode(guideBinding.animationView)
            startGuideAnimation()
        }
        requireBinding().guideStub.inflate()
    }

    // At most once per instance, and in the background: if the stored time is a day or more away
    // from now in either direction, s018_10053 is requested and the time updated. Example: a time
    // stored 30 hours ago gives 30 ≥ 24, so the request is sent.
    private fun scheduleLocaleRefresh() {
        if(pendingLoad) {
            pendingLoad = false
            JobExecutor.execute {
                val preferences = VivoPreferences.getInstance(requireContext())
                val lastConversationViewPagerScrolledTime =
                    preferences.lastConversationViewPagerScrolledTime

                if (abs(System.currentTimeMillis() - lastConversationViewPagerScrolledTime) >= DateUtils.DAY_IN_MILLIS) {
                    LocaleRequest.obtainInstance(requireContext())
                        .also {
                            it.s018_10053()
                        }
                    preferences.updateLastConversationViewPagerScrolledTime()
                }
            }
        }
    }

    fun cancelGuideAnimation() {
        guideAnimator?.end()
        guideAnimator = null
    }

    // All eight animators start together; their order comes from startDelay alone. From 0 to 1250
    // ms the mask slides in while the pager scrolls left. From 550 to 1250 ms the mask and tip
    // fade in. From 2500 to 3000 ms the mask slides out and the pager scrolls back, while the mask
    // and tip fade out by 2700 ms.
    private fun startGuideAnimation() {
        val translationPx = resources.getDimension(R.dimen.conversation_view_guide_width)
        val originX = requireBinding().contentPager.scrollX
        // Example: with scrollX 0 and a guide width of 120 px, the pager scrolls to 120 and back
        // to 0.
        val targetX = originX + translationPx.toInt()

        val animatorSet = AnimatorSet()

        val onSlideInterpolator = PathInterpolator(0.30f, 0.00f, 0.31f, 1.00f)
        val slideDuration = 1250L

        // 初始从右边滑入
        val slideIn = ObjectAnimator.ofFloat(
            guideBinding.guideMask, "translationX", translationPx, 0f
        ).apply {
            interpolator = onSlideInterpolator
            duration = slideDuration
        }

        // 向左滑动
        val swipeLeft = ObjectAnimator.ofInt(
            requireBinding().contentPager, "scrollX", originX, targetX
        ).apply {
            interpolator = onSlideInterpolator
            duration = slideDuration
        }

        // 淡入
        val fadeIn = ObjectAnimator.ofFloat(
            guideBinding.guideMask, "alpha", 0f, 1f
        ).apply {
            interpolator = onSlideInterpolator
            duration = 700
            startDelay = 550
        }
        val fadeInTipIn = ObjectAnimator.ofFloat(
            guideBinding.tip, "alpha", 0f, 1f
        ).apply {
            interpolator = onSlideInterpolator
            duration = 700
            startDelay = 550
        }

        // 向右滑动
        val fadeOutInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        val slideDurationOut = 500L

        // Returns the pager to its starting scrollX so the guide leaves the position unchanged.
        val swipeRight = ObjectAnimator.ofInt(requireBinding().contentPager, "scrollX", targetX, originX).apply {
                interpolator = fadeOutInterpolator
                startDelay = 2500
                duration = slideDurationOut
            }

        // 滑动的同时，淡出，后面所有动画同时开始
        val slideOutInterpolator = PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f)
        val slideOutDuration = 200L

        val slideRight = ObjectAnimator.ofFloat(
            guideBinding.guideMask, "translationX", 0f, translationPx
        ).apply {
            interpolator = fadeOutInterpolator
            startDelay = 2500
            duration = slideDurationOut
        }

        val fadeOut = ObjectAnimator.ofFloat(
            guideBinding.guideMask, "alpha", 1f, 0f
        ).apply {
            interpolator = slideOutInterpolator
            startDelay = 2500
            duration = slideOutDuration
        }
        val fadeOutTipOut = ObjectAnimator.ofFloat(
            guideBinding.tip, "alpha", 1f, 0f
        ).apply {
            interpolator = slideOutInterpolator
            startDelay = 2500
            duration = slideOutDuration
        }

        animatorSet.playTogether(
            slideIn,
            swipeLeft,
            fadeIn,
            fadeInTipIn,
            slideRight,
            swipeRight,
            fadeOut,
            fadeOutTipOut
        )

        // Start plays the animation view. End, including an end forced by cancelGuideAnimation,
        // stops it and hides every guide view.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                guideBinding.animationView.cancelAnimation()
                guideBinding.animationView.visibility = View.GONE
                guideBinding.guideMask.visibility = View.GONE
                guideBinding.tip.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                guideBinding.animationView.playAnimation()
            }
        })

        animatorSet.start()
        // Kept so cancelGuideAnimation can end it in onDestroy.
        guideAnimator = animatorSet
    }

    // Keeps the cursor it was posted with, and runs the refresh as a non-reload fill, first or
    // repeat as it was posted.
    private inner class LazyLoadingConversationRunnable(private val cursor: ConversationCursor) :
        Runnable {
        /**
         * showConversations sets this before posting and reads it to pass a pending first fill on
         * to a replacing runnable. After one run it becomes false.
         */
        var isInit = true
        override fun run() {
            EmailLog.e(TAG, "run lazy loading.")
            doNotifyDataChanged(cursor, false, isInit)
            isInit = false
        }
    }

    // Called when lazy loading finishes; it hides the loading status shown in initView.
    fun onDismissLazyLoad(event: DismissLazyLoadProgressEvent) {
        EmailLog.e(TAG, "run dismissLazyLoading.")
        progressController.dismissLoadingStatus()
    }

    companion object {
        private const val TAG = "ConversationViewContainerFragment"

        /**
         *  Number of conversations viewed, capped at 2
         */
        var openCount = 0
            set(value) {
                // Example: increments from 0 give 1, then 2, and every later increment keeps 2.
                // The check `openCount >= 2` in checkNeedShowGuide relies on this.
                field = if (value >= 2) 2 else value
            }

        /**
         * onCreate sets this to true for every instance.
         */
        @JvmField
        var sInitialized = true

    }
}
