package com.vivo.email.ui.main.home

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.email.databinding.FragmentHomeAboutBinding
import com.android.email.utils.CardHelper
import com.android.email.utils.SpaceSystemHelper
import com.android.mail.utils.EmailLog
import com.android.mail.utils.PhoneAppThemeUtil
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.base.annotation.MSplitFragment
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.PackageUtils

@MSplitFragment(launchMode = 1)
class AboutFragment : EmailBaseFragment<FragmentHomeAboutBinding>(FragmentHomeAboutBinding::inflate) {
    private val logTag: String = AboutFragment::class.java.simpleName
    /**
     * The browser preferred for icpUrl, used only when it is installed.
     */
    private val browserPackage = "com.vivo.browser"
    private val icpUrl = "https://beian.miit.gov.cn/"


    companion object {
        private fun onNavigationClick(fragment: AboutFragment, v: View) {
            fragment.finish()
        }

        /**
         * Opens icpUrl with an ACTION_VIEW intent in a new task. The intent is pinned to
         * browserPackage only if that package is installed; otherwise any viewer may handle it.
         * Any exception, such as no activity able to handle the intent, is logged and swallowed.
         */
        private fun onIcpClick(fragment: AboutFragment, v: View) {
            try {
                val uri = Uri.parse(fragment.icpUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (PackageUtils.isPackageInstalled(fragment.context, fragment.browserPackage)) {
                    intent.setPackage(fragment.browserPackage)
                }
                fragment.context?.startActivity(intent)
            } catch (e: Exception) {
                EmailLog.i(fragment.logTag, "go to icp url error:", e)
            }
        }
    }

    /**
     * 计算主题色
     */
    private fun computeThemeColor(): Int {
        // 查看当前系统下，是否设置了图标主题色
        var iconTextColor: Int
        // Starts from the default button text color. When the system color version is 1 or more,
        // the system primary color replaces it, unless that call returns -1. Version 0 gives the
        // default, and version 2 with a primary of -1 also gives the default.
        val versionCode = VThemeIconUtils.getSystemColorVersion()
        val defaultColor =
            VResUtils.getColorRes(context, PhoneAppThemeUtil.getButtonTextColorRes())
        iconTextColor = defaultColor
        if (versionCode >= 1) {
            iconTextColor = VThemeIconUtils.getSystemPrimaryColor()
            if (iconTextColor == -1) {
                iconTextColor = defaultColor
            }
        }
        return iconTextColor
    }

    private fun setupToolbar(binding: FragmentHomeAboutBinding) {
        binding.aboutView.setNavigationOnClickListener { v -> onNavigationClick(this@AboutFragment, v) }
        binding.aboutView.setTitleBarText(getString(R.string.home_set_about))
        binding.aboutView.setNavigationContentDescription(
            getString(R.string.talkback_back_arrow))

        // 寻找系统内置的leftButton
        if (isSplitShow()) {
            // In split display the navigation icon is set to 0, otherwise to 3859.
            // updateNavigationIcon repeats this choice, so the two must stay in step.
            binding.aboutView.titleBar.setNavigationIcon(0)
        } else {
            binding.aboutView.titleBar.setNavigationIcon(3859)
        }

        // 海外/国内版本显示不同的内容
        if (OsProperties.isOverseaEnabled()) {
            // The agreement policy is hidden when overseas mode is enabled and shown otherwise.
            binding.aboutView.agreementPolicyView.visibility = View.GONE
        } else {
            binding.aboutView.agreementPolicyView.visibility = View.VISIBLE
        }
    }

    private fun updateNavigationIcon(isSplitShow: Boolean) {
        if (isSplitShow) {
            // Uses getBindingOrThrow, so this must only run while the view exists.
            getBindingOrThrow().aboutView.titleBar.setNavigationIcon(0)
        } else {
            getBindingOrThrow().aboutView.titleBar.setNavigationIcon(3859)
        }
    }

    override fun initView(view: View) {
        getBindingOrThrow().apply {
            // setup toolbar
            setupToolbar(this)
            // add bottom padding for gesture bar
            aboutView.setPadding(
                0,
                0,
                0,
                SpaceSystemHelper.instance.navigationBarHeight
            )
            // The version name comes from the package manager, for this app's own package.
            val versionName = requireContext().run { packageManager.getPackageInfo(packageName, 0).versionName }
            val versionString = getString(R.string.about_version_new, versionName)

            context?.getDrawable(R.drawable.vivo_ic_email)?.let {
                aboutView.setAppIcon(it)
            }
            aboutView.setAppName(getString(R.string.app_name))
            aboutView.setAppVersion(versionString)
            aboutView.setCopyRight(getString(R.string.copyright_email_information))
            // -------------- list container begin ---------------------------
            val checkListFragment = DualCheckListFragment()
            // Using replace rather than add leaves only this DualCheckListFragment in the
            // container each time initView runs.
            parentFragmentManager
                .beginTransaction()
                .replace(R.id.vigour_preference_container, checkListFragment)
                .commit()
            aboutView.setPreferenceVisible(true)
            val privacyPolicy = SpannableString(getString(R.string.privacy_policy))
            // The span covers the whole privacy-policy text. Clicking it opens
            // BaseProtocolActivity with CLEAR_TOP through startActivityWithSplit.
            privacyPolicy.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    val intent = Intent(context, BaseProtocolActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivityWithSplit(intent, true)
                }

                // The link color is computed again on every draw through computeThemeColor, and
                // the link has no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = computeThemeColor()
                    ds.isUnderlineText = false
                }
            }, 0, privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            aboutView.setAgreementPolicy(privacyPolicy)
            // The label is formatted with the registration-number string, and its clicks go to
            // onIcpClick.
            aboutView.setIcp(
                resources.getString(
                    R.string.about_icp_registration_number_label,
                    resources.getString(R.string.about_icp_registration_number)
                )
            ) { v -> onIcpClick(this@AboutFragment, v) }
            // The card style on the bottom menu bar applies only on OS 15 or later.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.applyCardStyle(
                    context,
                    null,
                    spaceBottomMenuBar.root
                )
            }
        }
    }

    /**
     * Reads navigationBarHeight afresh, so the padding matches the current configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 避免在横屏时被导航栏遮挡
        getBindingOrThrow().aboutView.setPadding(
            0,
            0,
            0,
            SpaceSystemHelper.instance.navigationBarHeight
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes the event's visibility straight to updateNavigationIcon.
     */
    fun onSplitVisibilityChange(e: SplitVisibilityChangeEvent) {
        updateNavigationIcon(e.isVisible())
    }
}
