/*
 * Base fragment for the email screens. It builds its view either from a layout id or from a
 * ViewBinding factory, and saves and restores annotated state with Icepick. View setup is tied to
 * event-bus registration and to window-mode updates. Through startActivityWithSplit, a screen can
 * run as a fragment inside an ISplitActivity host instead of as a new activity; the target is
 * found through the MSplitActivity and MSplitFragment annotations. A launch with a positive
 * request code links the new fragment to this one, so setResult and finish pass the result back.
 */
package com.vivo.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.android.email.utils.CardHelper
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.android.mail.utils.EmailLog
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.email.app.PermissionManager
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.base.IFragmentFinish
import com.vivo.email.base.ISplitActivity
import com.vivo.email.base.SplitEventController
import com.vivo.email.base.annotation.MSplitActivity
import com.vivo.email.base.annotation.MSplitFragment
import com.vivo.email.util.InputControl
import com.vivo.email.util.OsProperties
import com.vivo.email.view.SpaceNavigationView
import com.vivo.email.widget.EmailVToolbar
import com.vivo.library.coroutinex.jvm.MainDispatcher
import com.vivo.library.eventbus.EventBus
import icepick.Icepick
import java.util.function.Function

abstract class EmailBaseFragment<VB : ViewBinding>(
        contentLayoutId: Int,
        private val inflateAction: (inflater: LayoutInflater) -> VB?) : Fragment(contentLayoutId), IBaseFragment,
        ISplitFragment {

    /**
     * Uses layout 0 and a factory that returns null, so the base onCreateView returns no view and
     * binding stays null.
     */
    constructor() : this(0, { null })

    constructor(inflateAction: (inflater: LayoutInflater) -> VB?) : this(0, inflateAction)

    /**
     * Accepts a java.util.function.Function for Java subclasses and adapts it through its apply
     * method; JvmOverloads also gives Java a form that takes only the function, with layout 0.
     */
    @JvmOverloads
    constructor(contentLayoutId: Int = 0, inflateAction: Function<LayoutInflater, VB>) : this(contentLayoutId, inflateAction::apply)

    companion object

    /**
     * Set by updateWindowState to the result of WindowHelper.isPhoneState, right after the view is
     * created and again after each configuration change.
     */
    @JvmField
    var windowMode = false

    fun getContentFragment() = getSplitActivity()?.getContentFragment<Fragment>()

    fun getMainFragment() = getSplitActivity()?.getMainFragment<Fragment>()

    /**
     * Null when the host is not a BaseSplitActivity or the fragment is detached, which also makes
     * getContentFragment and getMainFragment return null.
     */
    fun getSplitActivity() = activity as? BaseSplitActivity

    protected open fun onPreCreate() {}

    protected open fun isFullWindowUsed(): Boolean {
        return fullMode
    }

    private var fullMode = false
    /**
     * The split helpers here forward to the context only when it implements ISplitActivity;
     * otherwise the getters report false and the setters do nothing.
     */
    protected open fun isFullMode(): Boolean {
        return (context as? ISplitActivity)?.isFullMode() ?: false
    }

    protected open fun setFullMode(fullMode: Boolean) {
        (context as? ISplitActivity)?.setFullMode(this, fullMode)
    }

    open fun isSplitShow(): Boolean {
        return (context as? ISplitActivity)?.isSplitShow() ?: false
    }

    protected open fun setSplitEditMode(editMode: Boolean) {
        (context as? ISplitActivity)?.setEditMode(this, editMode)
    }

    /** A search masks the other pane of a split screen the way an edit does. */
    protected open fun setSearchMode(searchMode: Boolean) = setSplitEditMode(searchMode)

    protected open fun onAttachContext(context: Context) {

    }

    /**
     * Both attach overrides are final, so subclasses react to attachment through onAttachContext,
     * which runs after the base Fragment has attached.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so subclass setup is done before the base Fragment handles
        // savedInstanceState.
        onPreCreate()
        super.onCreate(savedInstanceState)
    }

    var binding: VB? = null
        private set

    fun requireBinding(): VB {
        // Binding is null before onCreateView, after onDestroyView, when a non-zero layout id
        // built the view, or when inflateAction returned null.
        return binding ?: throw IllegalStateException("EmailBaseFragment $this did not return a ViewBinding from inflateAction or this was called before onCreateView().")
    }

    fun getBindingOrThrow(): VB = requireBinding()

    fun getHostActivity(): FragmentActivity? = activity

    @JvmField
    protected var viewReady = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Restores Icepick-annotated fields first, so they hold their saved values before any view
        // is built from them.
        Icepick.restoreInstanceState(this, savedInstanceState)
        // androidx Fragment inflates contentLayoutId here when it is non-zero and returns null
        // otherwise; inflateAction is used only in that null case, so a fragment with a layout id
        // never gets a binding.
        var view = super.onCreateView(inflater, container, savedInstanceState)
        if (view == null) {
            binding = inflateAction.invoke(inflater)
            view = binding?.root
            // Only a root built from the binding gets the white background; a view inflated from
            // the layout id keeps its own.
            view?.setBackgroundResource(R.color.white)
        }
        return view
    }

    protected lateinit var mVToolbar: EmailVToolbar

    /** The same toolbar; Java screens read it as a field, which stays null while the view has none. */
    lateinit var vToolbar: EmailVToolbar

    protected open fun initView(view: View) {

    }

    protected open fun initViewWithBundle(view: View, savedInstanceState: Bundle?) {
        initView(view)
    }

    private var spaceNavigationView: SpaceNavigationView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and the bottom bar are optional; when the view lacks them, the toolbar
        // fields stay unassigned and spaceNavigationView stays null, which onConfigurationChanged
        // checks.
        val toolbar = view.findViewById<EmailVToolbar>(R.id.email_tool_bar)
        if (toolbar != null) {
            mVToolbar = toolbar
            vToolbar = toolbar
        }
        val navigationView = view.findViewById<SpaceNavigationView>(R.id.space_bottom_menu_bar)
        if (navigationView != null) {
            spaceNavigationView = navigationView
        }
        // 如果基类使用binding持有视图，需要在这设置为true，binding为空意味着基类使用ViewCache，也都有统一的接口设置ViewReady
        // 如果某个子类使用自己的binding，则手动置为true。
        viewReady = true
        // viewReady is already true by the time subclass init code runs.
        initViewWithBundle(view, savedInstanceState)
        // The OS 15 card root setup runs only when all three hold: that OS level, isFullWindowUsed
        // returning true, and a non-null binding.
        if (OsProperties.isOs15OrLater() && isFullWindowUsed()) {
            binding?.let {
                setupRootView(view, it)
            }
        }
        // Window state is read only after subclass init, so onWindowModeEnter or onWindowModeExit
        // runs against views that exist; event-bus registration comes last and is undone in
        // onDestroyView.
        updateWindowState(WindowHelper.isPhoneState(activity))
        registerEventBus()
    }

    protected open fun setupRootView(rootView: View, binding: VB) {
        activity?.setTheme(R.style.AppTheme_windowPreview_OS5)
        CardHelper.setCardBackground(rootView)
    }

    override fun onHostResume() {
    }

    @Suppress("ProtectedInFinal")
    protected open fun registerEventBus() {
        EventBus.instance.register(this)
    }

    @Suppress("ProtectedInFinal")
    protected open fun unregisterEventBus() {
        EventBus.instance.unregister(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    // 超过该位置时直接跳到顶部，否则平滑滚动
    private val scrollToTopThreshold = 100

    fun scrollToTop(recyclerView: VRecyclerView) {
        try {
            // The adapter position of the first attached child decides how to scroll: at 250 the
            // list jumps straight to 0, while at 40 it scrolls there smoothly. 200 ms later, a
            // second smooth scroll shifts it by minus the top padding. Any exception is logged and
            // ignored.
            val firstVisibleView = recyclerView.getChildAt(0)
            val firstVisiblePosition = recyclerView.getChildAdapterPosition(firstVisibleView)
            if (firstVisiblePosition > scrollToTopThreshold) {
                recyclerView.scrollToPosition(0)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
            recyclerView.postDelayed({
                recyclerView.smoothScrollWithOffset(0, -SpaceSystemHelper.topPadding)
            }, 200)
        } catch (e: Exception) {
            EmailLog.i("EmailBaseFragment", "recyclerView recyclerViewScrollToTop exception: " + e.message)
        }

    }

    override fun onDetachFromHost() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the phone state later on the main thread rather than inside this callback.
        MainDispatcher.launchOnMainDelayed {
            updateWindowState(WindowHelper.isPhoneState(activity))
        }
        // A fragment that has its own bottom bar refreshes that bar for the activity; otherwise
        // the shared navigation bar height is recomputed.
        if (spaceNavigationView != null) {
            val activity = activity
            val navigationView = spaceNavigationView
            if (activity != null && navigationView != null) {
                navigationView.refreshForActivity(activity)
            }
        } else {
            SpaceSystemHelper.updateNavigationBarHeightFor(activity)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed to onBackPressed, whose result says whether it was handled; every other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackPressed()
        }
        return false
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    private var passedIntent: Intent? = null

    override fun setIntent(intent: Intent) {
        this.passedIntent = intent
    }

    open val requestIntent: Intent
        get() = passedIntent ?: activity?.intent ?: throw IllegalArgumentException("No intent valid.")

    override fun onNewIntent(intent: Intent?) {

    }

    override fun onPrepareMenu(menu: Menu?) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Icepick saves after super, adding its fields to the same bundle that onCreateView
        // restores from.
        Icepick.saveInstanceState(this, outState)
    }

    open fun onDestroyBinding() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated, so the bus follows the view lifecycle
        // rather than the fragment's; dropping the binding makes requireBinding throw until the
        // next view exists.
        unregisterEventBus()
        binding = null
        viewReady = false
    }

    override fun onDestroy() {
        // Input method references are cleared while context is still available, before
        // super.onDestroy.
        InputControl.clearInputMethodReferences(context)
        super.onDestroy()
    }


    private var splitEventController: SplitEventController? = null
    open fun setSplitEventController(controller: SplitEventController) {
        this.splitEventController = controller
    }

    /**
     * Set only by startActivityWithSplit for a positive request code; parentFragment is the
     * launching fragment that receives the result.
     */
    private var requestCode = 0
    private var parentFragment: Fragment? = null


    fun startFragmentForResult(intent: Intent, requestCode: Int, animated: Boolean) {
        startActivityForResultWithSplit(intent, requestCode, animated)
    }

    private val permissionManagerLazy: Lazy<PermissionManager> = lazy {
        // Computed on first access and cached; if the host is not an EmailBaseActivity, or there
        // is no host at that moment, the cast throws.
        val parentActivity = activity as EmailBaseActivity
        parentActivity.permissionManager
    }
    val permissionManager get() = permissionManagerLazy.value

    /**
     * Stores each animation resource id under its own fixed key.
     */
    open fun createAnimBundle(enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("fragmentEnterAnim", enterAnim)
        bundle.putInt("fragmentExitAnim", exitAnim)
        bundle.putInt("fragmentPopEnterAnim", popEnterAnim)
        bundle.putInt("fragmentPopExitAnim", popExitAnim)
        return bundle
    }

    /**
     * Holds at most one entry, since setResult clears it before each put.
     */
    private val result by lazy { HashMap<Int, Intent?>() }

    /**
     * Asks the host to remove this fragment, then, if setResult stored a result, calls the
     * parent's onActivityResult with the saved request code. For example, setResult(-1, null)
     * followed by finish delivers (requestCode, -1, an empty Intent).
     */
    open fun finish() {
        if (context is IFragmentFinish) {
            (context as IFragmentFinish).finishFragment(this)
        }
        if (result.size > 0) {
            val next = result.iterator().next()
            parentFragment?.onActivityResult(requestCode, next.key, next.value)
        }
    }

    fun setResult(resultCode: Int, data: Intent?) {
        // With a parent fragment, the result is kept for finish and a null data becomes an empty
        // Intent; without one, the result goes straight to the activity.
        if (parentFragment != null) {
            result.clear()
            result[resultCode] = data ?: Intent()
        } else {
            activity?.setResult(resultCode, data)
        }
    }


    fun updateWindowState(windowMode: Boolean) {
        if (windowMode) {
            this.windowMode = true
            onWindowModeEnter()
        } else {
            this.windowMode = false
            onWindowModeExit()
        }
    }

    protected open fun onWindowModeEnter() {

    }

    protected open fun onWindowModeExit() {

    }

    private var backClickListener: View.OnClickListener? = null

    override fun setBackClickListener(listener: View.OnClickListener?) {
        backClickListener = listener
    }

    fun popAllContentFragments() {
        getSplitActivity()?.popAllContentFragment()
    }

    open fun startActivityWithSplit(intent: Intent?, animated: Boolean) {
        startActivityWithSplit(intent, animated, null)
    }

    open fun startActivityWithSplit(intent: Intent?, animated: Boolean, bundle: Bundle?) {
        if (intent != null) {
            startActivityWithSplit(intent, null, 0, animated, bundle)
        }
    }

    /**
     * Falls back to a plain startActivity in these cases: not animated, split mode unsupported,
     * context not an ISplitActivity, target in another package, target lacking MSplitActivity, or
     * any step throwing (for example, an unresolvable intent failing the non-null assertion, or a
     * class that cannot be loaded).
     */
    open fun startActivityWithSplit(intent: Intent, options: Bundle?, requestCode: Int, animated: Boolean, contentBundle: Bundle?) {
        if (!animated || !OsProperties.isSplitModeSupported()) {
            startActivity(intent, options)
            return
        }
        try {
            val splitContext = context?.takeIf { it is ISplitActivity }
            if (splitContext != null) {
                var targetComponent = intent.component
                if (targetComponent == null) {
                    targetComponent = intent.resolveActivity(splitContext.packageManager)
                }
                if (splitContext.packageName != targetComponent!!.packageName) {
                    targetComponent = null
                }
                if (targetComponent != null) {
                    val activityAnnotation = Class.forName(targetComponent.className)
                            .getAnnotation(MSplitActivity::class.java)
                    if (activityAnnotation != null) {
                        val fragmentClass = activityAnnotation.decorFragmentClass.java
                        val fragmentSplit = fragmentClass.getAnnotation(MSplitFragment::class.java)
                        // An explicit _M_launch_mode extra overrides the fragment's MSplitFragment
                        // launchMode; when neither is present, the mode is -99.
                        val mode = if (intent.hasExtra("_M_launch_mode")) {
                            intent.getIntExtra("_M_launch_mode", -99)
                        } else {
                            fragmentSplit?.launchMode ?: -99
                        }
                        var subFragment: EmailBaseFragment<*>? = null
                        val tag = fragmentClass.simpleName
                        // Mode 2 reuses a fragment already added under the fragment class's simple
                        // name; one that is being removed is popped and replaced by a new
                        // instance.
                        if (mode == 2) {
                            subFragment = requireActivity().supportFragmentManager.findFragmentByTag(tag) as? EmailBaseFragment<*>
                            if (subFragment != null) {
                                if (subFragment.isRemoving) {
                                    if (activity is BaseSplitActivity) {
                                        (activity as BaseSplitActivity).popSpecifySubFragment(subFragment, 1)
                                        EmailLog.e("EmailBaseFragment", "invalid cached fragment, pop and ignore!!!")
                                    }
                                    subFragment = null
                                }
                            }
                        }

                        if (subFragment == null) {
                            subFragment = fragmentClass.newInstance() as EmailBaseFragment<*>
                        }
                        if (subFragment != null) {
                            subFragment.setIntent(intent)
                            // Only a positive request code links the new fragment back to this
                            // one, so its setResult and finish deliver here instead of to the
                            // activity.
                            if (requestCode > 0) {
                                subFragment.requestCode = requestCode
                                subFragment.parentFragment = this@EmailBaseFragment
                            }
                            // Modes -2 and -1 add the fragment as a main-pane sub fragment with
                            // that mode; every other mode, including -99 and 2, opens it in the
                            // content pane with contentBundle.
                            if (mode == -2 || mode == -1) {
                                (splitContext as? ISplitActivity)?.addMainSubFragment(subFragment, mode)
                            } else {
                                (splitContext as? ISplitActivity)?.startContentFragment(subFragment, contentBundle)
                            }
                        }
                        // Returns once the fragment is handled, skipping the startActivity
                        // fallback below.
                        return
                    }
                }

            }
        } catch (u: Throwable) {
            EmailLog.i("EmailBaseFragment", "[startActivity] startContentFragment error: " + u.message)
        }
        startActivity(intent, options)
    }

    fun startActivityForResultWithSplit(intent: Intent, requestCode: Int, animated: Boolean, contentBundle: Bundle? = null) {
        // Without split support or animation, this is a plain startActivityForResult, so the
        // result comes back through the activity rather than through setResult's parent link.
        if (OsProperties.isSplitModeSupported() && animated) {
            startActivityWithSplit(intent, null, requestCode, animated, contentBundle)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    private var layoutResId = -1

    open fun setLayoutResId(layoutResId: Int) {
        this.layoutResId = layoutResId
    }

    open fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    /** The pane the split activity shows the fragment in (0 main, 1 content), which is its page type. */
    fun setPage(page: Int) = setPageType(page)

    override fun getPageType() = pageType

    /**
     * Defaults to 1, so a fragment counts as a content-pane page until setPageType or setPage
     * changes it.
     */
    private var pageType = 0x01

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Always reports the touch event as not consumed.
        return false
    }
}
