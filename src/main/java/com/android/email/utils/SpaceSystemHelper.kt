/*
 * Keeps process-wide spacing numbers for full-screen layouts, such as status bar, navigation bar
 * and taskbar heights plus paddings that screens store here, and applies them to scrolling views.
 * Bar heights are measured while the object initializes and refreshed only through the update
 * methods; updateLauncherTaskbarHeight should run before updateNavigationBarHeight, because the
 * navigation bar height can fall back to the cached taskbar height. The padding helpers post their
 * work to the view so it runs later on the UI thread, turn off clipToPadding, and can scroll back
 * by the new top padding. calculateNestedScroll turns a scroll state into header and footer
 * progress for a listener.
 */
package com.android.email.utils

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.email.EmailApplication.Companion.application
import com.android.email.utils.bean.CalculateInfo
import com.android.mail.utils.EmailLog
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VDeviceUtils
import com.torviria.core.utils.VNavigationBarUtils
import com.torviria.core.utils.VPixelUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.email.util.OsProperties
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object SpaceSystemHelper {

    /** The helper itself, for Java callers that write SpaceSystemHelper.instance. */
    @JvmField
    val instance = this

    /**
     * A zero is ignored, so once given a non-zero value this never returns to 0; contentTopPadding
     * and bottomOffset keep the same rule, while headerPadding, navBarBottomPadding and
     * alternatePadding accept 0.
     */
    var reservedPadding = 0
        set(padding) {
            if (field == padding) return
            if (padding != 0) field = padding
        }

    var headerPadding = 0
        set(padding) {
            if (field == padding) return
            field = padding
        }

    var contentTopPadding = 0
        set(padding) {
            if (field == padding) return
            if (padding != 0) field = padding
        }

    var bottomOffset = 0
        set(padding) {
            if (field == padding) return
            if (padding != 0) field = padding
        }

    var topPadding = 0
        set(padValue) {
            field = padValue
        }

    /**
     * Only grows: after 80, a 60 or a 0 is ignored and a 120 replaces it, so it holds the largest
     * bottom padding assigned so far.
     */
    var maxBottomPadding = 0
        set(padding) {
            if (field >= padding) return
            if (padding != 0) field = padding
        }

    var navBarBottomPadding = 0
        set(padding) {
            if (field == padding) return
            field = padding
        }

    var alternatePadding = 0
        set(padding) {
            if (field == padding) return
            field = padding
        }
    /**
     * Screen and status bar heights are read on first use and cached for the process; nothing here
     * refreshes them afterwards.
     */
    private val windowHeightLazy = lazy { VDeviceUtils.getScreenHeight(application) }
    private val statusBarHeightLazy = lazy { VStatusBarUtils.getStatusBarHeight(application) }
    /**
     * Must stay above navigationBarHeight: object properties initialize top to bottom, and
     * computeNavigationBarHeight reads this value as its fallback, which would still be 0 if the
     * order were swapped.
     */
    private var launcherTaskbarHeight =
        if (LauncherTaskbarListener.getInstance().isTaskbarShownForOthers()) LauncherTaskbarListener.getInstance().getTaskbarHeight(application) else 0
    /**
     * 0 when the system hides the bar; otherwise measured once at init with no activity, and later
     * replaced through updateNavigationBarHeightFor.
     */
    var navigationBarHeight =
        if (!OsProperties.isNavigationBarHidden()) computeNavigationBarHeight(null) else 0
        set(value) {
            if (field == value) return
            field = value
        }
    /**
     * Pixel values converted from dp, so they scale with density; extraPadding is what
     * applyListPadding and applyRecyclerPadding add to both ends of a list.
     */
    private var mediumPadding = VPixelUtils.dp2Px(16f).toFloat()
    val smallPadding = VPixelUtils.dp2Px(6f).toFloat()
    @JvmField
    val extraPadding = VPixelUtils.dp2Px(12f)

    /**
     * Read once at init; since it is a var, a later assignment changes the gate used by
     * applyListPadding and applyBlurEffect.
     */
    var isFullScreenEnabled = OsProperties.isFullScreenSupported() && OsProperties.isFullScreenEnabled(application)

    /**
     * Four consecutive ints from FIRST_KEY; only the first and third are public, reaching Java as
     * getFirstKey and getThirdKey.
     */
    @get:JvmName("getFirstKey")
    val FIRST_KEY = 448
    private val SECOND_KEY = FIRST_KEY + 1
    @get:JvmName("getThirdKey")
    val THIRD_KEY = SECOND_KEY + 1
    private val FOURTH_KEY = SECOND_KEY + 2

    /** The system's full-screen (gesture navigation) setting; null where the system has none. */
    fun getFullScreenMode(): Int? = runCatching {
        // getInt throws when the setting is absent; runCatching turns that, or any other failure,
        // into null.
        android.provider.Settings.Secure.getInt(application.contentResolver, "navigation_gesture_on")
    }.getOrNull()

    /**
     * Fetched from NavigationObserver on the first read and kept; a null result leaves the field
     * null, so the next read asks again. An assignment replaces the cached value.
     */
    var navigationObserverValue: Int? = null
        get() {
            if (field == null) {
                field = NavigationObserver.getInstance(application).getNavigationGestureMode()
            }
            return field
        }
    val windowHeight: Int get() = windowHeightLazy.value
    val statusBarHeight: Int get() = statusBarHeightLazy.value

    interface OnTransparencyChangedListener {
        fun onHeaderProgress(progress: Float)
        fun onFooterProgress(progress: Float)
    }

    val maxBottomPaddingValue get() = maxBottomPadding

    val currentTopPadding get() = topPadding

    val navBarPaddingValue get() = navBarBottomPadding

    /**
     * Returns navBarBottomPadding, a value callers store, not the measured navigationBarHeight;
     * the recycler and scroll view helpers below use it as their bottom padding.
     */
    val navBarHeight get() = navBarBottomPadding

    /**
     * The measured navigation bar height only when both flags are false; any true flag picks
     * alternatePadding.
     */
    fun selectPadding(flagA: Boolean, flagB: Boolean): Int {
        if (!flagB && !flagA) {
            return navigationBarHeight
        }
        return alternatePadding
    }

    /**
     * With flagA false the result is topPadding, plus 50dp unless flagC, plus headerPadding:
     * topPadding 100, 50dp at 3x density (150) and headerPadding 40 give 290. With flagA true,
     * flagB picks plain topPadding, otherwise contentTopPadding + statusBarHeight + bottomOffset,
     * and flagC has no effect.
     */
    fun computeTotalPadding(flagA: Boolean, flagB: Boolean, flagC: Boolean): Int {
        val extra = if (flagC) {
            0
        } else {
            VPixelUtils.dp2Px(50f)
        }

        val base = topPadding + extra
        val price = base + headerPadding
        val offset = contentTopPadding + statusBarHeight + bottomOffset
        val final = if (flagA) {
            if (flagB) {
                topPadding
            } else {
                offset
            }
        } else {
            price
        }

        return final
    }

    fun getNavigationBarHeightForActivity(activity: Activity?): Int = computeNavigationBarHeight(activity)

    /**
     * 0 when the system, or the given activity's window, hides the bar. Otherwise the measured bar
     * height, raised to the taskbar height when the taskbar is shown and taller: bar 48 with
     * taskbar 60 gives 60. A measured 0 falls back to the cached launcherTaskbarHeight.
     */
    private fun computeNavigationBarHeight(activity: Activity?): Int {
        if (OsProperties.isNavigationBarHidden()) return 0
        if (activity != null) {
            if (WindowHelper.isNavigationBarHidden(activity)) return 0
        }
        val height = if (VNavigationBarUtils.getNavigationBarHeightV2(application) > 0) {
            var baseHeight = VNavigationBarUtils.getNavigationBarHeightV2(application)
            if (LauncherTaskbarListener.getInstance().isTaskbarShownForOthers() && baseHeight < LauncherTaskbarListener.getInstance()
                    .getTaskbarHeight(application)
            ) {
                baseHeight = LauncherTaskbarListener.getInstance().getTaskbarHeight(application)
            }
            baseHeight
        } else {
            launcherTaskbarHeight
        }
        return height
    }

    fun setFullScreenExtraPadding(
        recyclerView: VRecyclerView,
        right: Int,
        isClipChildren: Boolean,
        callback: (() -> Unit)? = null
    ) {
        // The posted part returns early if the view has been detached by the time it runs, and
        // then the callback is not invoked either.
        recyclerView.post { applyFullScreenExtraPadding(recyclerView, right, isClipChildren, callback) }
    }

    private fun applyFullScreenExtraPadding(
        recyclerView: VRecyclerView,
        right: Int,
        isClipChildren: Boolean,
        callback: (() -> Unit)?
    ) {
        val isAttachedToWindow = recyclerView.isAttachedToWindow
        if (!isAttachedToWindow) {
            return
        }
        // Side paddings stay as they are; the value passed as right becomes the top padding,
        // navBarHeight the bottom, and isClipChildren decides the scroll-back.
        applyRecyclerPadding(
            recyclerView,
            recyclerView.paddingLeft,
            right,
            recyclerView.paddingRight,
            navBarHeight,
            isClipChildren
        )
        callback?.invoke()
    }

    fun applyTopPadding(recyclerView: VRecyclerView) {
        // The delay slot carries the top padding here, so the list gets topPadding on top and
        // scrolls back by it.
        postFullScreenPadding(recyclerView, topPadding, true)
    }

    fun applyListPadding(listView: ListView) {
        listView.setClipToPadding(false)
        var top: Int
        // In full screen both ends grow by extraPadding: topPadding 100 and navBarHeight 48 with
        // 12dp at 3x density (36px) give top 136 and bottom 84.
        val bottom = if (isFullScreenEnabled) {
            val addend = extraPadding
            top = topPadding + addend
            navBarHeight + addend
        } else {
            top = topPadding
            navBarHeight
        }

        listView.setPadding(listView.paddingLeft, top, listView.paddingRight, bottom)
    }

    fun applyRecyclerPadding(
        recyclerView: VRecyclerView,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        scrollBy: Boolean
    ) {
        // With clipToPadding off, children draw inside the padding area, so content can scroll
        // under the bars instead of being cut at the padding edge.
        recyclerView.setClipToPadding(false)
        var computedTop = top
        var computedBottom = bottom
        // Decided by OsProperties alone, not by isFullScreenEnabled as in applyListPadding.
        if (OsProperties.needsExtraListPadding()) {
            val extra = extraPadding
            computedTop += extra
            computedBottom += extra
        }
        recyclerView.setPadding(left, computedTop, right, computedBottom)
        if (scrollBy) recyclerView.scrollBy(0, -computedTop)
    }

    fun postFullScreenPadding(
        recyclerView: VRecyclerView,
        delay: Int,
        scrollBy: Boolean,
        callback: (() -> Unit)? = null
    ) {
        recyclerView.post { applyFullScreenPadding(recyclerView, delay, scrollBy, callback) }
    }

    private fun applyFullScreenPadding(
        recyclerView: VRecyclerView,
        delay: Int,
        scrollBy: Boolean,
        callback: (() -> Unit)?
    ) {
        // Same attached check as the extra-padding path, but the top padding goes in exactly as
        // passed, with no extraPadding added.
        val isAttachedToWindow = recyclerView.isAttachedToWindow
        if (!isAttachedToWindow) {
            return
        }
        applyRecyclerPaddingAndScroll(
            recyclerView,
            recyclerView.paddingLeft,
            delay,
            recyclerView.paddingRight,
            navBarHeight,
            scrollBy
        )
        callback?.invoke()
    }

    /**
     * The Boolean is the scroll-back flag; no completion callback is passed.
     */
    fun postFullScreenPaddingSimple(recyclerView: VRecyclerView, delay: Int, callback: Boolean) {
        postFullScreenPadding(recyclerView, delay, callback, null)
    }

    fun applyScrollViewPadding(scrollView: ScrollView) {
        scrollView.setClipToPadding(false)
        scrollView.setPadding(
            scrollView.paddingLeft,
            topPadding,
            scrollView.paddingRight,
            navBarHeight
        )
    }

    /**
     * Only the bottom changes; the current top and side paddings are kept.
     */
    fun setScrollViewBottomPadding(scrollView: ScrollView, bottom: Int) {
        scrollView.setClipToPadding(false)
        scrollView.setPadding(
            scrollView.paddingLeft,
            scrollView.paddingTop,
            scrollView.paddingRight,
            bottom
        )
    }

    fun applyScrollViewPaddingAndScroll(
        scrollView: ScrollView,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        scrollBy: Boolean
    ) {
        scrollView.setClipToPadding(false)
        scrollView.setPadding(left, top, right, bottom)
        if (scrollBy) scrollView.scrollBy(0, -top)
    }

    fun applyRecyclerPaddingAndScroll(
        recyclerView: VRecyclerView,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        scrollBy: Boolean
    ) {
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(left, top, right, bottom)
        if (scrollBy) recyclerView.scrollBy(0, -top)
    }

    fun postPaddingWithTopView(
        recyclerView: VRecyclerView,
        topView: View,
        scrollBy: Boolean
    ) {
        // measuredHeight is read when the posted code runs, not at the call; a view not yet
        // measured reports 0. Unlike the other posted helpers, there is no attached check.
        recyclerView.post {
            applyPaddingWithTopView(recyclerView, topView, scrollBy)
        }
    }

    private fun applyPaddingWithTopView(
        recyclerView: VRecyclerView,
        topView: View,
        scrollBy: Boolean
    ) {
        applyRecyclerPaddingAndScroll(
            recyclerView,
            recyclerView.paddingLeft,
            topView.measuredHeight,
            recyclerView.paddingRight,
            navBarHeight,
            scrollBy
        )
    }

    fun applyBlurEffect(view: View, mode: Int, alpha: Int) {
        // Does nothing outside full screen. The old material is cleared first, a new one is chosen
        // from night mode and mode, and the alpha argument becomes the blur group id.
        if (!isFullScreenEnabled) return
        VBlurUtils.clearMaterial(view)
        val flags = VBlurUtils.getMaterial(application, VThemeIconUtils.isNightMode(application),mode)
        VBlurUtils.applyMaterial(view, flags, 1)
        VBlurUtils.setMaterialFps(view, 60)
        VBlurUtils.setForceUpdateBg(view, false)
        VBlurUtils.setGroupId(view, alpha)
    }

    // The search header's status view stands in for the status bar: it takes the bar's height.
    fun setupStatusView(view: View) {
        view.layoutParams = view.layoutParams.apply { height = statusBarHeight }
    }

    fun applyNavigationBarPadding(view: View?, activity: Activity?) {
        view ?: return
        // paddingStart and paddingEnd keep right-to-left layouts intact; the bottom uses the
        // measured navigationBarHeight unless the activity asks to ignore it.
        val bottom = if (activity != null && WindowHelper.isBottomPaddingIgnored(activity)) {
            0
        } else {
            navigationBarHeight
        }

        view.setPadding(view.paddingStart, view.paddingTop, view.paddingEnd, bottom)
    }

    fun calculateTransparency(
        info: CalculateInfo,
        listener: OnTransparencyChangedListener
    ) {
        calculateNestedScroll(info, listener)
    }

    fun calculateNestedScroll(
        info: CalculateInfo,
        listener: OnTransparencyChangedListener,
        flag: Boolean = false,
        stop: Boolean = false
    ) {
        val type = info.moveType
        // Only the two exact type strings act; any other moveType calls no listener method. Header
        // progress is 0 in every branch of this block.
        if (type == "HEAD_MOVEING") {
            // Positive padding: the footer holds at bottomPercent until offset passes the padding,
            // then follows the excess over criticalValue: padding 100, offset 150, criticalValue
            // 200, bottomPercent 0.1 give max(0.25, 0.1) = 0.25; an excess of 200 or more gives 1.
            if (info.childViewBottomPadding > 0) {
                if (info.offset == 0f) {
                    listener.onHeaderProgress(0f)
                    listener.onFooterProgress(info.bottomPercent)
                } else if (info.offset > 0f) {
                    listener.onHeaderProgress(0f)
                    if (info.offset < info.childViewBottomPadding) {
                        listener.onFooterProgress(info.bottomPercent)
                    } else {
                        val delta = info.offset - info.childViewBottomPadding
                        val boost = if (delta >= info.criticalValue) {
                            1f
                        } else {
                            maxOf(delta / info.criticalValue, info.bottomPercent)
                        }
                        listener.onFooterProgress(boost)
                    }
                } else {
                    // A negative offset only logs; neither listener method is called.
                    EmailLog.debug("SpaceSystemHelper", "calculateNestedScroll: header offset = ${info.offset}")
                }
            } else {
                // Zero or negative padding: the footer is 1 once |padding| reaches criticalValue,
                // else (|padding| + offset) / criticalValue, raised to bottomPercent and capped at
                // 1: padding -50, offset 30, criticalValue 200 give 0.4.
                listener.onHeaderProgress(0f)
                if (abs(info.childViewBottomPadding) >= info.criticalValue) {
                    listener.onFooterProgress(1f)
                } else {
                    val base = abs(info.childViewBottomPadding) + info.offset
                    val ratio = if (base / info.criticalValue >= info.bottomPercent) {
                        base / info.criticalValue
                    } else {
                        info.bottomPercent
                    }
                    listener.onFooterProgress(min(ratio, 1f))
                }
            }

            return
        }

        if (type == "FOOTER_MOVEING") {
            val padding = info.childViewBottomPadding
            when {
                padding > 0 -> {
                    // Positive padding zeroes the footer; below criticalValue, stop returns after
                    // that call and the header is left untouched.
                    listener.onFooterProgress(0f)
                    if (info.offset >= info.criticalValue) {
                        listener.onHeaderProgress(1f)
                    } else if (stop) {
                        return
                    } else {
                        // Below the critical value the header progress follows the offset ratio.
                        listener.onHeaderProgress(info.offset / info.criticalValue)
                    }
                }

                padding < 0 -> {
                    // Negative padding holds the footer at bottomPercent; the header is 1 when
                    // offset or |padding| reaches criticalValue, else offset / criticalValue
                    // raised to topPercent and capped at 1: offset 20, criticalValue 200,
                    // topPercent 0.3 give 0.3.
                    listener.onFooterProgress(info.bottomPercent)
                    if (info.offset >= info.criticalValue) {
                        listener.onHeaderProgress(1f)
                    } else if (abs(info.childViewBottomPadding) >= info.criticalValue) {
                        listener.onHeaderProgress(1f)
                    } else {
                        val ratio = if (info.offset / info.criticalValue < info.topPercent) {
                            info.topPercent
                        } else {
                            info.offset / info.criticalValue
                        }
                        listener.onHeaderProgress(min(ratio, 1f))
                    }
                }

                else -> {
                    // Zero padding: a positive offset gives the same raised and capped ratio, a
                    // zero or negative one gives topPercent, and flag alone picks a footer of 1 or
                    // 0.
                    if (info.offset > 0f) {
                        val ratio = if (info.offset / info.criticalValue >= info.topPercent) {
                            info.offset / info.criticalValue
                        } else {
                            info.topPercent
                        }
                        listener.onHeaderProgress(min(ratio, 1f))
                    } else {
                        listener.onHeaderProgress(info.topPercent)
                    }

                    listener.onFooterProgress(if (flag) 1f else 0f)
                }
            }
        }
    }

    fun setViewHeightToStatusBar(view: View) {
        // Unlike setupStatusView, a view without layout params is left unchanged; reassigning the
        // params makes the view request a new layout.
        val lp = view.layoutParams ?: return
        lp.height = statusBarHeight
        view.layoutParams = lp
    }

    fun updateLauncherTaskbarHeight() {
        // Call before updateNavigationBarHeight, which reads this cached value as its fallback.
        launcherTaskbarHeight =
            if (LauncherTaskbarListener.getInstance().isTaskbarShownForOthers()) LauncherTaskbarListener.getInstance().getTaskbarHeight(application) else 0
        EmailLog.e(
            "SpaceSystemHelper",
            "updateLauncherTaskbarHeight $launcherTaskbarHeight"
        )
    }

    fun updateNavigationBarHeight() {
        updateNavigationBarHeightFor(null)
    }

    fun updateNavigationBarHeightFor(activity: Activity?) {
        navigationBarHeight = computeNavigationBarHeight(activity)
        EmailLog.e("SpaceSystemHelper", "updateNavigationBarHeight $navigationBarHeight")
    }

    fun getLastItemBottom(recyclerView: VRecyclerView): Int {
        // With nothing visible the position is -1, no holder is found, and the cached screen
        // height is returned instead.
        val view = recyclerView.findViewHolderForAdapterPosition(getLastVisibleItemPosition(recyclerView))?.itemView
        if (view != null) {
            return view.bottom
        }
        return windowHeight
    }

    fun getLastVisibleItemPosition(recyclerView: VRecyclerView): Int {
        // Needs a LinearLayoutManager; the cast throws for any other or a null manager. The larger
        // index is taken, so a partly visible last item counts.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        return max(
            manager.findLastCompletelyVisibleItemPosition(),
            manager.findLastVisibleItemPosition()
        )
    }
}
