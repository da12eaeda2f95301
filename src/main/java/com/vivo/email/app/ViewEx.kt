/*
 * Extension functions on views, WebViews, WebSettings and text views do the work, and the ViewEx
 * object forwards to them through @JvmStatic methods so Java can make the same calls statically.
 * The extensions keep no state of their own. The only shared state is ViewEx's flag, which limits
 * WebView data-directory setup to one run per process. Both span helpers link the first occurrence
 * of each substring to the listener at the same index and tint it with the theme color.
 */
package com.vivo.email.app

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.torviria.widget.privacycompliance.ClickableSpanTextView
import com.vivo.email.R
import com.vivo.email.utils.ActivityStack
import java.util.Locale

/**
 * Cookies are accepted again, session and all cookies are removed, and flush writes the emptied
 * store to persistent storage.
 */
fun clearCookies() = with(CookieManager.getInstance()) {
    setAcceptCookie(true)
    removeSessionCookie()
    removeAllCookie()
    flush()
}

/**
 * The view stops loading and is detached from its parent before destroy runs. JavaScript, history
 * and child views are cleared along the way. Any exception is logged at info level and swallowed,
 * so callers get no signal that teardown failed.
 */
fun WebView.destroyWebView() {
    try {
        stopLoading()
        (parent as? ViewGroup)?.removeView(this)
        this.settings.javaScriptEnabled = false
        this.clearHistory()
        this.removeAllViewsInLayout()
        this.removeAllViews()
        this.destroy()
    } catch (e: Exception) {
        EmailLog.i("ViewEx", "destroyWebView error ${e.message}")
    }
}

/**
 * Only direct children are checked, in index order. Returns the first one the predicate accepts,
 * or null when none does.
 */
fun ViewGroup.findChildView(predicate: (View) -> Boolean): View? {
    val count = childCount
    for (i in 0..count) {
        val child = getChildAt(i)
        if (child != null) {
            if (predicate(child)) return child
        }
    }
    return null
}

private const val CHROME_VERSION = "Chrome/18.0.1025.133"
/**
 * Returns the whole space-delimited token that starts at the first "Chrome/" in the user agent,
 * e.g. "... Chrome/X.Y Mobile Safari" gives "Chrome/X.Y". An empty agent, or one without that
 * token, gives CHROME_VERSION.
 */
fun WebView.getChromeVersion(): String {
    val ua: String = this.settings.userAgentString
    return if (ua.isEmpty() || !ua.contains("Chrome/")) {
        CHROME_VERSION
    } else {
        val chromeVar = ua.substring(ua.indexOf("Chrome/"))
        val parts: List<String> = chromeVar.split(" ")
        when {
            parts.isEmpty() -> CHROME_VERSION
            else -> parts[0]
        }
    }
}

fun View.isTouchInside(event: MotionEvent): Boolean {
    // The raw point is on the screen, so the view's rectangle is taken there too.
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    val viewRectangle = Rect(location[0], location[1], location[0] + width, location[1] + height)
    // Raw coordinates are truncated to ints. Rect.contains treats the left and top edges as inside
    // but not the right and bottom.
    return viewRectangle.contains(event.getRawX().toInt(), event.getRawY().toInt())
}

fun View.isLayoutRtl(): Boolean {
    return ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL
}

/**
 * Depends only on the default locale, so it can differ from isLayoutRtl for a view with a forced
 * direction.
 */
fun isDefaultLocaleRtl(): Boolean {
    return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}

/**
 * Returns the height this view needs at the parent's current width with no height limit. The -1
 * (MATCH_PARENT) child size makes the width EXACTLY the parent width minus its padding and this
 * view's side margins. For example, 1080 minus 16+16 padding and 8+8 margins gives 1032. The
 * parent must already be laid out, since a width of 0 measures at 0. The call overwrites this
 * view's measured size.
 */
fun View.measureHeightInParent(parent: ViewGroup): Int {
    val lp = this.layoutParams
    val margin =
        if (lp is ViewGroup.MarginLayoutParams) lp.leftMargin + lp.rightMargin else 0
    this.measure(
        ViewGroup.getChildMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            margin + parent.paddingLeft + parent.paddingRight,
            -1
        ),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return measuredHeight
}

/**
 * Sends nothing when there is no AccessibilityManager, accessibility is off, or the view has no
 * parent, because the event travels up through the parent. Errors are swallowed by runCatching.
 */
fun View.sendAccessibilityAnnouncement(content: CharSequence) {
    val manager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
    runCatching {
        val parent: ViewParent = parent ?: return@runCatching
        if (manager.isEnabled) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            onInitializeAccessibilityEvent(event)
            event.text.add(content)
            // onInitializeAccessibilityEvent copies the view's own content description into the
            // event. Clearing it leaves content as the only announced text.
            event.contentDescription = null
            parent.requestSendAccessibilityEvent(this, event)
        }
    }
}


fun TextView.setClickableSpans(
    spannableString: SpannableString, subStrings: List<String>, vararg clickListener: () -> Unit
) {
    // 可获取焦点；按下时请求焦点，抬起时清除选中状态
    isFocusable = true
    isFocusableInTouchMode = true
    movementMethod = object : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView?, buffer: Spannable, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> widget?.requestFocus()
                MotionEvent.ACTION_UP -> Selection.removeSelection(buffer)
            }
            return super.onTouchEvent(widget, buffer, event)
        }
    }
    // The listener loop below recomputes both indices for each span it sets.
    var beginIndex = spannableString.indexOf(subStrings[0])
    var endIndex = 0
    subStrings.forEach {
        if (endIndex == 0) {
            endIndex = beginIndex + it.length
        } else {
            endIndex += it.length
        }
    }
    // Listener i links the first occurrence of subStrings[i], so subStrings needs at least as many
    // entries as there are listeners. A substring absent from the text gives indexOf -1, and
    // setSpan throws for that negative start.
    clickListener.forEachIndexed { index, click ->
        beginIndex = spannableString.indexOf(subStrings[index])
        endIndex = beginIndex + subStrings[index].length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = click()
            // Not calling super drops ClickableSpan's default link color and underline. The color
            // is read from AppThemeUtil each time the span draws.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppThemeUtil.getThemeColor()
            }
        }, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannableString
}

/**
 * Sets the same per-index links as setClickableSpans but leaves focus and the movement method to
 * ClickableSpanTextView. The underline is switched off explicitly.
 */
fun ClickableSpanTextView.setUnderlinedClickableSpans(
    spannableString: SpannableString, subStrings: List<String>, vararg clickListener: () -> Unit
) {
    clickListener.forEachIndexed { index, click ->
        val beginIndex = spannableString.indexOf(subStrings[index])
        val endIndex = beginIndex + subStrings[index].length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = click()
            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppThemeUtil.getThemeColor()
                ds.isUnderlineText = false
            }
        }, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannableString
}

fun WebSettings.applyTextZoom(resources: Resources) {
    val zoomPercent = resources.getInteger(R.integer.conversation_desired_font_size_px)
    val unstylePercent = resources.getInteger(R.integer.conversation_unstyled_font_size_px)
    // Integer division happens before the font scale is applied. With textZoom 100, resources 18
    // and 14 and fontScale 1.15: 1800 / 14 = 128, then 128 × 1.15 = 147.2, stored as 147. Because
    // the result builds on the current textZoom, a second call on the same settings scales again.
    textZoom = (textZoom * zoomPercent / unstylePercent * resources.configuration.fontScale).toInt()
}

fun WebView.disableSensitiveWebSettings() {
    with(settings) {
        savePassword = false
        saveFormData = false
        javaScriptEnabled = false
        setSupportZoom(false)
    }
}

/**
 * The helpers above as static calls, for Java and for callers that name them as ViewEx.x(view, ...).
 */
object ViewEx {
    /**
     * Set on the first ensureWebView call whether or not a suffix was applied, so every later call
     * returns at once.
     */
    private var webViewEnsured = false

    @JvmStatic
    fun clearCookies() = com.vivo.email.app.clearCookies()

    @JvmStatic
    fun destroyWebView(webView: WebView) = webView.destroyWebView()

    /**
     * WebView refuses to share its data directory between processes, so a process other than the
     * main one gets its own suffix; this must run before the first WebView of the process is made.
     */
    @JvmStatic
    @Synchronized
    fun ensureWebView() {
        if (webViewEnsured) return
        webViewEnsured = true
        // Application.getProcessName and setDataDirectorySuffix exist from API 28. A process named
        // "pkg:remote" gets the suffix "remote", while the main process, named exactly like the
        // package, keeps the default directory. If a WebView was already used in this process,
        // setDataDirectorySuffix throws. runCatching swallows that, and the flag stops any retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val process = Application.getProcessName()
            val context: Context? = EmailApplication.getAppContext()
            if (context != null && process != null && process != context.packageName) {
                runCatching { WebView.setDataDirectorySuffix(process.substringAfterLast(':')) }
            }
        }
    }

    @JvmStatic
    fun getChromeVersion(webView: WebView): String = webView.getChromeVersion()

    /** Hides the keyboard of the top activity, the one the caller runs in. */
    @JvmStatic
    fun hideSoftInput() {
        // An exception from ActivityStack, or a null top activity, makes this call do nothing.
        runCatching { ActivityStack.getTopActivity() }.getOrNull()?.let { com.vivo.email.util.hideSoftInput(it) }
    }

    @JvmStatic
    fun isTouchInside(view: View, event: MotionEvent): Boolean = view.isTouchInside(event)

    @JvmStatic
    fun isLayoutRtl(view: View): Boolean = view.isLayoutRtl()

    @JvmStatic
    fun isRtl(view: View): Boolean = view.isLayoutRtl()

    @JvmStatic
    fun isRtl(): Boolean = com.vivo.email.app.isDefaultLocaleRtl()

    @JvmStatic
    fun isDefaultLocaleRtl(): Boolean = com.vivo.email.app.isDefaultLocaleRtl()

    @JvmStatic
    fun sendAccessibilityAnnouncement(view: View, content: CharSequence) =
        view.sendAccessibilityAnnouncement(content)

    @JvmStatic
    fun setClickableSpans(
        textView: TextView, spannableString: SpannableString, subStrings: List<String>,
        vararg clickListener: () -> Unit
    ) = textView.setClickableSpans(spannableString, subStrings, *clickListener)

    /** One listener, so Kotlin callers can pass it as a trailing lambda. */
    @JvmStatic
    fun setClickableSpans(
        textView: TextView, spannableString: SpannableString, subStrings: List<String>,
        clickListener: () -> Unit
    ) = textView.setClickableSpans(spannableString, subStrings, clickListener)

    @JvmStatic
    fun setUnderlinedClickableSpans(
        textView: ClickableSpanTextView, spannableString: SpannableString, subStrings: List<String>,
        vararg clickListener: () -> Unit
    ) = textView.setUnderlinedClickableSpans(spannableString, subStrings, *clickListener)

    /** One listener, so Kotlin callers can pass it as a trailing lambda. */
    @JvmStatic
    fun setUnderlinedClickableSpans(
        textView: ClickableSpanTextView, spannableString: SpannableString, subStrings: List<String>,
        clickListener: () -> Unit
    ) = textView.setUnderlinedClickableSpans(spannableString, subStrings, clickListener)
}
