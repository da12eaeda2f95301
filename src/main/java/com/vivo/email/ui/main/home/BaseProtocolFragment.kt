/*
 * Shows the privacy terms screen: localized headings and a toolbar above a scroll view, with the
 * terms HTML rendered in a WebView that is attached half a second after setup. initView stores the
 * binding and runs setupTitle, which queues a delayed message; the weakly held handler then calls
 * addWebViewIfBound, which runs setupWebView on that stored binding. Scroll events drive the
 * toolbar divider and a blur calculator, which reports back through onScrollTopCalculated and
 * onScrollBottomCalculated. onDestroy drops the pending message and destroys the WebView.
 */
package com.vivo.email.ui.main.home

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ScrollView
import com.android.email.databinding.BaseProtocolFragmentBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.email.utils.SpaceSystemHelper
import com.android.mail.browse.MailWebView
import com.torviria.core.blur.OnScrollCalculatedListener
import com.torviria.core.blur.VScrollViewScrollBlur
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.utils.ActivityStack
import com.vivo.email.utils.HtmlLoader
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 基础协议
 */
class BaseProtocolFragment : EmailBaseFragment<BaseProtocolFragmentBinding>(
    BaseProtocolFragmentBinding::inflate
), OnScrollCalculatedListener {

    /**
     * Created once by setupWebView and reused after that; onDestroy detaches it, destroys it and
     * clears this field.
     */
    private var webView: MailWebView? = null

    // 存储当前 Binding 实例，用于延迟处理时访问
    private var currentBinding: BaseProtocolFragmentBinding? = null

    // 用于延迟处理的 Handler
    private var delayedHandler: DelayedMessageHandler? = null

    // 使用静态 Handler 避免内存泄漏
    private class DelayedMessageHandler(fragment: BaseProtocolFragment) :
        Handler() {
        /**
         * Weak, so a queued message does not keep a finished fragment alive; if the fragment has
         * been collected, the message is ignored.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_DELAYED_ADD_WEBVIEW) {
                fragmentRef.get()?.addWebViewIfBound()
            }
        }
    }

    // 将 WebViewClient 定义为内部类，避免使用匿名内部类
    private class MailWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView, request: WebResourceRequest?
        ): Boolean {
            // Each navigation is handed to an ACTION_VIEW intent started from the top activity of
            // ActivityStack; returning true stops the WebView from loading it itself, and with no
            // top activity the link does nothing.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
            ActivityStack.getTopActivity()?.startActivity(intent)
            return true
        }
    }

    /**
     * Adds the WebView to contentView at full width and wrapped height, with equal start and end
     * margins, a top margin and none at the bottom; without a context both margins are 0.
     */
    private fun BaseProtocolFragmentBinding.setupWebView() {
        if (webView == null) {
            webView = MailWebView(context)
        }
        webView?.settings?.setJavaScriptEnabled(true)
        webView?.setVerticalScrollBarEnabled(false)
        // 创建 LayoutParams
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 设置左、上、右的 margin，下边距为 0
        val marginStart = context?.resources?.getDimensionPixelSize(R.dimen.base_protocol_webview_margin_star) ?: 0
        val marginTop = context?.resources?.getDimensionPixelSize(R.dimen.base_protocol_webview_margin_top) ?: 0
       
        params.setMargins(
            marginStart,
            marginTop,
            marginStart,
            0
        )
        webView?.setWebViewClient(MailWebViewClient())
        contentView.addView(webView, params)
        // 加载富文本 - 确保在添加到 View 层次结构后加载
        HtmlLoader.loadPrivacyTerms(webView)
    }

    // 统一的 WebView 添加方法
    private fun addWebViewIfBound() {
        // Does nothing until initView has stored a binding.
        currentBinding?.setupWebView()
    }

    private fun BaseProtocolFragmentBinding.setupTitle() {
        // 根据语言环境显示不同内容
        if (Locale.getDefault().country.equals("CN", ignoreCase = true) ||
            Locale.getDefault().country == "HK" ||
            Locale.getDefault().country == "TW"
        ) {
            // CN in any case, or HK or TW in upper case, selects the _cn strings: zh_TW takes this
            // branch, en_US takes the else branch.
            tvPrivacyPolicy.setText(R.string.privacy_policy_cn)
            tvPrivacyPolicyTime.setText(R.string.privacy_policy_time_cn)
            tvPrivacyPolicyEffectiveTime.setText(R.string.privacy_policy_time_effective_cn)
        } else {
            tvPrivacyPolicy.setText(R.string.privacy_policy_en)
            tvPrivacyPolicyTime.setText(R.string.privacy_policy_time_en)
            tvPrivacyPolicyEffectiveTime.setText(R.string.privacy_policy_time_effective_en)
        }
        val fontWeight: Int = resources.getInteger(R.integer.os_2_0_text_weight_75)
        Rom13FontWeightManager.getInstance()
            .applyFontWeight(tvPrivacyPolicy, fontWeight)
        vToolbar.setTitleWithBack("") {
            finish()
        }
        // 设置滚动条间距
        SpaceSystemHelper.applyScrollViewPadding(getBindingOrThrow().scrollView)
        vToolbar.bringToFront()
        vToolbar.setOnTitleClickListener {
            // 标题点击回到顶部
            getBindingOrThrow().scrollView.fullScroll(ScrollView.FOCUS_UP)
        }
        // 滚动模糊效果
        val vScrollViewScrollBlur = VScrollViewScrollBlur()
        // 监听 ScrollView 滚动，动态显示标题分隔线
        getBindingOrThrow().scrollView.setOnScrollChangeListener { _, _, _, _, oldScrollY ->
            vToolbar.setTitleDividerVisibility(oldScrollY > 10)
            // The divider shows once the previous offset exceeds 10, for example when oldScrollY
            // is 11; passing this fragment as the listener makes the calculator report alphas to
            // the two callbacks below.
            vScrollViewScrollBlur.calculateBlurForScrollView(
                binding!!.scrollView, vToolbar,
                binding!!.spaceBottomMenuBar.root,
                this@BaseProtocolFragment
            )
        }
        // 延迟 500ms 添加 WebView
        delayedHandler = DelayedMessageHandler(this@BaseProtocolFragment)
        // onDestroy clears this message, so a fragment destroyed within the delay never adds the
        // WebView.
        delayedHandler?.sendEmptyMessageDelayed(MSG_DELAYED_ADD_WEBVIEW, 500)

        // 来回滚动一像素
        currentBinding!!.scrollView.scrollBy(0, 1)
        // Scrolling one pixel down and back leaves the offset unchanged but, when the content can
        // scroll, fires the listener above so the divider and blur are computed before any user
        // scroll.
        currentBinding!!.scrollView.scrollBy(0, -1)
    }

    override fun initView(view: View) {
        // Must be set before setupTitle runs, since it reads currentBinding with !! for the
        // one-pixel scroll.
        currentBinding = getBindingOrThrow()
        currentBinding?.setupTitle()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 在配置变化后重新设置 padding
        SpaceSystemHelper.applyScrollViewPadding(getBindingOrThrow().scrollView)
    }

    override fun onScrollTopCalculated(alpha: Float) {
        vToolbar.setVToolBarAlpha(alpha)
    }

    override fun onScrollBottomCalculated(alpha: Float) {
        binding!!.spaceBottomMenuBar.root.setViewBlurAlpha(alpha)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理 Handler 消息，防止内存泄漏
        delayedHandler?.removeCallbacksAndMessages(null)
        // Removed from its parent first so the layout does not keep holding a destroyed view.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    companion object {
        private const val MSG_DELAYED_ADD_WEBVIEW = 100
    }
}
