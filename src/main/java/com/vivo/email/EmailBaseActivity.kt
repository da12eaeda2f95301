/*
 * Base activity for the email screens: it sets up the window and system bars, keeps the activity
 * registered with the activity stack, active mark, navigation-gesture observer and event bus for
 * the matching lifecycle spans, and inflates content from a ViewBinding class by reflection. In
 * inflateContent the binding's static inflate is invoked, the binding is stored and passed to
 * onBindingCreated, configure runs, and the content view is then set at once or, when the subclass
 * carries EmailStateChecker and StateCheckManager.beginCheck returns true, deferred to
 * onCheckComplete, which also calls onReady. Setting the content fires onContentChanged, which
 * captures the toolbar and navigation view and calls onViewBound and onDecorViewReady. Subclass
 * hooks run in this order: onPreCreate before super.onCreate, onInitialize after it, and
 * onTearDown once in onDestroy.
 */
package com.vivo.email

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.android.email.utils.NavigationObserver
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.android.mail.utils.EmailLog
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.email.activity.Welcome
import com.vivo.email.app.ActivityActiveMark
import com.vivo.email.app.PermissionManager
import com.vivo.email.util.InputControl
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.ActivityStack
import com.vivo.email.utils.DataNwSwitchController
import com.vivo.email.utils.Hints
import com.vivo.email.utils.InputManager
import com.vivo.email.view.SpaceNavigationView
import com.vivo.email.widget.EmailVToolbar
import com.vivo.library.eventbus.EventBus
import icepick.Icepick
import kotlin.reflect.KClass

abstract class EmailBaseActivity : FragmentActivity(),
    StateCheckManager.StateCheckCompleteListener, NavigationObserver.OnNavigationGestureChangeListener {
    private var viewBinding: ViewBinding? = null
    protected var spaceNavigationView: SpaceNavigationView? = null
        private set
    private val logTag = "EmailBaseActivity"
    /**
     * Reads the EmailStateChecker annotation of the runtime subclass once; null means the screen
     * never goes through a state check.
     */
    private val stateCheckerLazy = lazy {
        javaClass.getAnnotation(EmailStateChecker::class.java)
    }

    /**
     * layoutParams is used by applyContentView, and enabled decides whether onStart and onStop
     * touch the EventBus registration.
     */
    protected open val setupSettings: SetupSettings = SetupSettings.createDefault()
    private val windowParams = EmailWindowParams.create()
    private val fullScreen: Boolean = true
    /**
     * Set only after onInitialize returns, so onTearDown runs at most once and only for an
     * instance whose onCreate got that far.
     */
    private var initialized: Boolean = false

    /**
     * True from the first onContentChanged until after super.onDestroy.
     */
    @JvmField
    protected var contentAttached: Boolean = false

    /** True from onCreate to onDestroy, while this instance is marked live. */
    var isActive: Boolean = false
        private set

    private val stateChecker: EmailStateChecker? get() = stateCheckerLazy.value
    /**
     * Assigned only when the layout contains R.id.email_tool_bar; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var toolbar: EmailVToolbar

    /** The same toolbar under the name the Java screens use. */
    protected lateinit var vToolbar: EmailVToolbar

    /**
     * Used both for the status bar and, when the navigation observer reports 0, for the navigation
     * bar.
     */
    protected open val statusBarColor: Int = 0

    /**
     * Mutable options a subclass supplies through setupSettings before content is inflated.
     */
    class SetupSettings {

        var layoutParams: ViewGroup.LayoutParams? = null
        var enabled: Boolean = true

        companion object {
            @JvmStatic
            fun create(block: Consumer<SetupSettings>): SetupSettings {
                return applyTo(createDefault(), block)
            }

            /**
             * Mutates the given instance in place and returns that same object; the default
             * argument gives a fresh instance on each call.
             */
            fun applyTo(
                depends: SetupSettings = createDefault(),
                block: Consumer<SetupSettings>
            ): SetupSettings {
                block.accept(depends)
                return depends
            }

            fun createDefault(): SetupSettings {
                return SetupSettings()
            }

        }
    }

    /**
     * Lets an object expose a typed binding. The getter first checks the shared cache, then calls
     * getRawViewBinding by reflection; the cast is unchecked, so a wrong T fails only where the
     * value is used, and an object without that method throws NoSuchMethodException.
     */
    interface ViewBindingModel<T : ViewBinding> {
        fun bind(binding: ViewBinding) = setBinding(binding)
        fun unbind() = clearBinding()

        fun setBinding(binding: ViewBinding?) = Model.putBinding(this, binding)

        val binding: T get() {
            val o = Model.getBinding(this) ?: javaClass.getMethod("getRawViewBinding").invoke(this)
            @Suppress("UNCHECKED_CAST")
            return o as T
        }

        fun clearBinding() = Model.putBinding(this, null)

        /**
         * One process-wide map shared by every model, so an entry lives until clearBinding or
         * unbind removes it.
         */
        companion object Model {
            private val bindingCache: MutableMap<String, ViewBinding> by lazy {
                mutableMapOf()
            }

            // Key is the class's canonical name plus hashCode, e.g. "com.vivo.email.Foo@1234"; for
            // objects that keep the default hashCode it is per instance.
            private fun keyOf(model: ViewBindingModel<*>) =
                "${model::class.java.canonicalName}@${model.hashCode()}"

            fun getBinding(key: ViewBindingModel<*>): ViewBinding? {
                return bindingCache[keyOf(key)]
            }

            // A null binding removes the entry instead of storing null.
            fun putBinding(key: ViewBindingModel<*>, binding: ViewBinding?) {
                val s = keyOf(key)
                if (binding == null) {
                    bindingCache.remove(s)
                } else {
                    bindingCache[s] = binding
                }
            }
        }
    }

    /**
     * Created on first use; the lifecycle overrides below forward pause, resume, start, destroy
     * and permission results to it.
     */
    val permissionManager: PermissionManager by lazy {
        PermissionManager.newInstance()
    }

    private fun attachViewBinding(binding: ViewBinding) {
        bindViewBinding(binding)
    }

    /**
     * Runs in onCreate before super.onCreate, so the window flags are in place before any content
     * is set.
     */
    private fun setupWindow() {
        val window = window
        val params = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = params

        var visibility = 0

        // Full-screen lets content draw under the status bar via FLAG_LAYOUT_NO_LIMITS and
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; both branches keep stable layout and light navigation
        // bar icons.
        if (isFullScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            visibility = visibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        } else {
            visibility = visibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    )
        }
        visibility = visibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        window.decorView.systemUiVisibility = visibility
        window.statusBarColor = statusBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns off the system contrast scrim so the navigation bar shows the exact color set
            // by updateNavigationBarColor.
            window.isNavigationBarContrastEnforced = false
        }
        updateNavigationBarColor()
    }

    /**
     * The binding is stored first so rawViewBinding already works inside onBindingCreated, then it
     * is registered for ViewBindingModel subclasses.
     */
    private fun bindViewBinding(binding: ViewBinding) {
        viewBinding = binding
        onBindingCreated(binding)
        if (this is ViewBindingModel<*>) {
            (this as ViewBindingModel<*>).bind(binding)
        }
    }


    /**
     * Observer value null or non-zero selects the navigation_bg_color resource; exactly 0 selects
     * statusBarColor. The window check covers calls from the gesture listener after destruction.
     */
    private fun updateNavigationBarColor() {
        if (window != null && !window.isDestroyed) {
            val value = SpaceSystemHelper.navigationObserverValue
            if (value == null || value != 0) {
                window.navigationBarColor =
                    resources.getColor(com.vivo.email.R.color.navigation_bg_color)
            } else {
                window.navigationBarColor = statusBarColor
            }
        } else {
            EmailLog.e(logTag, "window is null or destroyed")
        }
    }

    /**
     * Goes through rawViewBinding, so it throws IllegalStateException if no binding was inflated;
     * setting the view triggers onContentChanged.
     */
    private fun applyContentView() {
        val contentLayoutParams = setupSettings.layoutParams
        if (contentLayoutParams != null) {
            super.setContentView(rawViewBinding.root, contentLayoutParams)
        } else {
            super.setContentView(rawViewBinding.root)
        }
    }

    /**
     * Exceptions from super.finish are logged and swallowed, so callers never see them.
     */
    override fun finish() {
        try {
            super.finish()
        } catch (e: Exception) {
            EmailLog.logException(logTag, e, "finish exception")
        }
    }

    protected open fun onPreCreate() {

    }

    protected open fun isFullScreen(): Boolean {
        return fullScreen
    }

    protected open fun onViewBound(binding: ViewBinding) {
    }

    /** Called as soon as a content binding is inflated, before configure blocks and the content view. */
    protected open fun onBindingCreated(binding: ViewBinding) {
    }

    /** Inflates the content from its binding class, lets configure set it up, and shows it. */
    protected fun <T : ViewBinding> inflateBinding(clazz: Class<T>, configure: (T) -> Unit): T =
        inflateContent(clazz, true, configure)

    protected open fun onReady() {

    }

    /**
     * Completion path of a deferred state check: shows the stored binding's root, then calls
     * onReady.
     */
    final override fun onCheckComplete() {
        applyContentView()
        onReady()
    }

    /**
     * Cached keyboard height is reset and the light status bar flag re-applied for the new size
     * and night mode; the navigation view refreshes itself, or the helper recomputes the bar
     * height when there is none.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        InputManager.resetCachedKeyboardHeight()
        updateLightStatusBarFlag()
        val naviView = spaceNavigationView
        if (naviView != null) {
            naviView?.refreshForActivity(this)
        } else {
            SpaceSystemHelper.updateNavigationBarHeightFor(this)
        }
        updateNavigationBarColor()
    }



    /**
     * Runs after any content view is set; rawViewBinding throws if content was set without
     * inflateContent, e.g. through setContentView(layoutResId).
     */
    final override fun onContentChanged() {
        contentAttached = true
        // 获取 toolbar
        findViewById<EmailVToolbar>(R.id.email_tool_bar)?.let {
            toolbar = it
            vToolbar = it
        }
        findViewById<SpaceNavigationView>(R.id.space_bottom_menu_bar)?.let {
            spaceNavigationView = it
        }
        rawViewBinding.let(::onViewBound)
        onDecorViewReady(window?.decorView)
    }

    protected open fun onDecorViewReady(decorView: View?) {}

    /**
     * Order: listener and window setup, stack and active mark, then onPreCreate before
     * super.onCreate. Icepick restores last, so restored fields overwrite values set in
     * onInitialize.
     */
    override fun onCreate(bundle: Bundle?) {
        val observer: NavigationObserver =
            NavigationObserver.getInstance(this)
        observer.addListener(this)
        setupWindow()
        ActivityStack.addActivity(this)
        ActivityActiveMark.mark(this)
        isActive = true
        onPreCreate()
        super.onCreate(bundle)
        updateLightStatusBarFlag()
        onInitialize(bundle)
        initialized = true
        Icepick.restoreInstanceState(this, bundle)
    }

    protected open fun onInitialize(bundle: Bundle?) {

    }

    protected open fun onTearDown() {

    }

    /**
     * Unregisters from everything onCreate registered with; the ViewBindingModel cache entry and
     * onTearDown are handled after super.onDestroy.
     */
    override fun onDestroy() {
        ActivityStack.removeActivity(this)
        StateCheckManager.onActivityDestroyed(this)
        permissionManager.onDestroy()
        ActivityActiveMark.unmark(this)
        isActive = false
        InputControl.clearInputMethodReferences(this)
        NavigationObserver.getInstance(this).removeListener(this)
        super.onDestroy()
        contentAttached = false
        if (this is ViewBindingModel<*>) {
            (this as ViewBindingModel<*>).unbind()
        }
        if (initialized) {
            initialized = false
            onTearDown()
        }
    }

    /**
     * On OS 15 or later, onConfigurationChanged is replayed with the current configuration so the
     * navigation view and bar height follow the new gesture mode.
     */
    override fun onNavigationGestureChange(mode: Int) {
        updateNavigationBarColor()
        if (OsProperties.isOs15OrLater() && resources.configuration != null) {
            // 模拟重新回调重新回调 onConfigurationChanged
            val emailConfig: Configuration = resources.configuration
            onConfigurationChanged(emailConfig)
        }
    }

    /**
     * Re-pushes this instance on the stack and replaces the intent so getIntent returns the new
     * one. An annotated screen starts a new state check with this as listener; its completion runs
     * onCheckComplete, which re-sets the existing binding's root and calls onReady again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ActivityStack.addActivity(this)
        // 更新intent
        setIntent(intent)
        stateChecker?.let {
            StateCheckManager.beginCheck(this, it, this)
        }
        onIntentChanged(intent)
    }

    protected open fun onIntentChanged(intent: Intent?) {

    }

    override fun onPause() {
        permissionManager.onPause()

        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onRequestPermissionsResult(
            this, requestCode, permissions, grantResults
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Icepick.restoreInstanceState(this, savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The data network switch dialog is skipped on Welcome and whenever sync is not both enabled
     * and on.
     */
    override fun onResume() {
        super.onResume()
        permissionManager.onResume(this)

        // 检测数据网络切换弹窗
        if (Hints.isSyncEnabled && Hints.isSyncOn && this !is Welcome) {
            DataNwSwitchController.getInstance(this)
                .showPermissionDialogIfNeeded(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Icepick.saveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Registration is guarded by isRegistered, so repeated onStart calls register once.
     */
    override fun onStart() {
        super.onStart()
        permissionManager.onStart()
        if (setupSettings.enabled) {
            if (!EventBus.instance.isRegistered(this)) {
                EventBus.instance.register(this)
            }
        }
    }

    override fun onStop() {
        if (setupSettings.enabled) {
            if (EventBus.instance.isRegistered(this)) {
                EventBus.instance.unregister(this)
            }
        }
        // Exceptions from super.onStop are logged and swallowed.
        try {
            super.onStop()
        } catch (e: Exception) {
            EmailLog.logException(logTag, e, "onStop exception")
        }
    }

    /**
     * Outside multi-window, InputManager is always told the window has focus; only in multi-window
     * does the real focus value pass through.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (WindowHelper.isMultiWindow(this)) {
            //多窗口
            InputManager.updateWindowFocusState(hasFocus)
        } else {
            InputManager.updateWindowFocusState(true)
        }
    }

    /**
     * Read-modify-write keeps the other flags from setupWindow: day mode sets dark status bar
     * icons, night mode clears that bit.
     */
    protected open fun updateLightStatusBarFlag() {
        var visibility = window.decorView.systemUiVisibility
        visibility = if (!VThemeIconUtils.isNightMode(this)) {
            visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = visibility
    }

    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
    }

    /**
     * Same as inflateContent with state checking and an empty configure block.
     */
    protected fun <T : ViewBinding> setupContent(clazz: Class<T>): T {
        return inflateContent(clazz)
    }

    protected fun <T : ViewBinding> setupContentWithConsumer(
        clazz: Class<T>, onSetup: Consumer<T>
    ): T {
        return inflateContent(clazz, true) { onSetup.accept(it) }
    }

    protected fun <T : ViewBinding> setupContentWithListener(
        clazz: Class<T>, listener: ((T) -> Unit)?
    ): T {
        return inflateContent(clazz, true, listener)
    }

    /**
     * Calls the generated static inflate(LayoutInflater) by reflection and wraps any failure in
     * IllegalArgumentException. configure runs before the content view is set, so views exist but
     * onContentChanged and onViewBound have not run yet.
     */
    protected fun <T : ViewBinding> inflateContent(
        clazz: Class<T>, checkState: Boolean = true, configure: ((T) -> Unit)? = { }
    ): T {

        val binding: T
        try {
            @Suppress("UNCHECKED_CAST") binding =
                clazz.getMethod("inflate", LayoutInflater::class.java).invoke(
                    null, LayoutInflater.from(this)
                ) as T

        } catch (e: Throwable) {
            throw IllegalArgumentException(
                "Something goes wrong when inflating content, maybe:" +
                        "\n1.cannot find symbol that could be used for inflating that from ${clazz.name} ;" +
                        "\n2.you should not define view id for root layout;" +
                        "\n3.you set the include-node-id was different to the include layout-root-id.",
                e
            )
        }

        attachViewBinding(binding)
        configure?.invoke(binding)

        val checker = stateChecker

        // While the state check is pending, the content view is applied in onCheckComplete()
        if (checkState && checker != null) {
            // True means the check is still pending; the binding is returned without a content
            // view, which onCheckComplete sets later.
            if (StateCheckManager.beginCheck(this, checker, this)) {
                return binding
            }
        }
        applyContentView()
        return binding
    }

    val rawViewBinding: ViewBinding
        @Keep
        get() = viewBinding ?: throw IllegalStateException("Content views has NOT be bind.")

    /**
     * All these overloads end in startActivity(Intent), so launch failures are logged rather than
     * thrown.
     */
    fun startActivity(target: KClass<*>) {
        startActivity(target.java)
    }

    fun startActivity(target: Class<*>) {
        startActivity(Intent(this, target))
    }

    fun startActivity(target: KClass<*>, intentCreator: (Intent) -> Unit) {
        val intent = Intent(this, target.java)
        intentCreator(intent)
        startActivity(intent)
    }

    fun startActivity(
        action: String,
        uri: Uri? = null,
        intentCreator: (Intent) -> Unit
    ) {
        val intent = Intent(action, uri)
        intentCreator(intent)
        startActivity(intent)
    }

    fun startActivity(
        action: String,
        intentCreator: (Intent) -> Unit
    ) {
        val intent = Intent(action, null)
        intentCreator(intent)
        startActivity(intent)
    }

    /**
     * Any exception from launching, such as no matching activity, is logged and swallowed.
     */
    override fun startActivity(intent: Intent?) {
        try {
            super.startActivity(intent)
        } catch (e: Exception) {
            EmailLog.logException(logTag, e, "startActivity exception")
        }
    }
}
