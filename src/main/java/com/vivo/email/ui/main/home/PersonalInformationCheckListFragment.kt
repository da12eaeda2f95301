/*
 * Shows a scrollable checklist of personal information, picking either a collection list or a
 * third-party sharing list from a string extra on the launching intent. initView gets the binding,
 * sets up the toolbar, reads that extra into fromType and only then fills in the title and list,
 * so the choice is fixed before setupTitleAndPolicy runs. Each scroll event goes to a blur helper,
 * which reports back through the OnScrollCalculatedListener callbacks that fade the toolbar and
 * the bottom bar. The fields fromType and mBinding are shared by the setup code, the scroll
 * listener and those callbacks.
 */
package com.vivo.email.ui.main.home

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.SpannableString
import android.view.View
import com.android.email.databinding.FragmentPersonalInformationChecklistBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.email.utils.CardHelper
import com.android.email.utils.SpaceSystemHelper
import com.android.emailcommon.utility.IntentUtilities
import com.torviria.core.blur.OnScrollCalculatedListener
import com.torviria.core.blur.VScrollViewScrollBlur
import com.torviria.core.utils.VPixelUtils
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.app.ViewEx
import kotlin.jvm.internal.Ref

/**
 * Acts as its own OnScrollCalculatedListener: passing this to the blur helper routes its top and
 * bottom percentages into onScrollTopCalculated and onScrollBottomCalculated at the end of the
 * class.
 */
class PersonalInformationCheckListFragment : EmailBaseFragment<FragmentPersonalInformationChecklistBinding>(FragmentPersonalInformationChecklistBinding::inflate),
    OnScrollCalculatedListener {
    /**
     * Assigned in initView from getBindingOrThrow; as a lateinit property, it throws if any member
     * reads it before that assignment.
     */
    private lateinit var mBinding: FragmentPersonalInformationChecklistBinding
    /**
     * Stays at the collection value when the intent is null or lacks the from_type_key extra, so
     * the collection checklist is the default screen.
     */
    private var fromType: String = "from_type_collection"

    override fun isFullWindowUsed(): Boolean {
        return true
    }

    /**
     * Order matters: readFromType must run before setupTitleAndPolicy, which branches on fromType,
     * and the toolbar is set up before the scroll listener starts using vToolbar.
     */
    override fun initView(view: View) {
        mBinding = getBindingOrThrow()
        setupToolbar()
        readFromType(requestIntent)
        setupTitleAndPolicy()
        setupScrollBlur()
    }

    override fun onDestroyBinding() {
        // Returns the scroll view to the top with a smooth scroll when the base class tears the
        // binding down.
        mBinding.mScrollView.smoothScrollTo(0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Padding is applied again here so it follows the new configuration, for example after a
        // rotation changes the window size.
        SpaceSystemHelper.applyScrollViewPadding(mBinding.mScrollView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Leaves fromType unchanged on a null intent or a missing extra; otherwise it copies the extra
     * as is, so a value other than the two known types can reach the branches in
     * setupTitleAndPolicy and onScrollChanged.
     */
    private fun readFromType(intent: Intent?) {
        val currentIntent = intent ?: return
        if (currentIntent.hasExtra("from_type_key")) {
            fromType = IntentUtilities.getStringExtra(currentIntent, "from_type_key")
        }
    }

    /**
     * The blur helper and the IntRef are local, but the scroll lambda captures both, so the
     * padding written later by the posted runnable is seen by every later scroll event without
     * needing a field.
     */
    private fun setupScrollBlur() {
        val scrollBlur = VScrollViewScrollBlur()
        val childViewBottomPadding = Ref.IntRef()
        // Limits the blur distance to 4 dp in pixels, for example 12 px on a screen with density
        // 3.
        scrollBlur.setMaxBlurDistance(VPixelUtils.dp2Px(4f).toFloat())
        SpaceSystemHelper.applyScrollViewPadding(mBinding.mScrollView)
        // Posted so it runs after layout, when contentLayout has a measured height; measured
        // earlier, the height would read as zero and the padding would come out too large.
        mBinding.contentLayout.post {
            updateBottomPadding(childViewBottomPadding)
        }
        // Each scroll change is forwarded together with the same blur helper and padding holder
        // created above.
        mBinding.mScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(scrollBlur, childViewBottomPadding, v, scrollX, scrollY, oldScrollX, oldScrollY)
        }
        // Scroll back and forth once so the blur state is computed initially
        mBinding.mScrollView.scrollBy(0, 1)
        mBinding.mScrollView.scrollBy(0, -1)
    }

    /**
     * Stores the window height left over after the content's measured height and the helper's
     * maximum bottom padding, clamped at zero.
     */
    private fun updateBottomPadding(childViewBottomPadding: Ref.IntRef) {
        // Skips the work if the fragment is no longer added by the time the posted runnable runs.
        if (isAdded) {
            val spaceHelper = SpaceSystemHelper
            val padding = spaceHelper.windowHeight - binding!!.contentLayout.getMeasuredHeight() - spaceHelper.maxBottomPaddingValue
            childViewBottomPadding.element = padding
            // Example: a window of 2400, content of 1800 and maximum bottom padding of 200 give
            // 400; content of 2300 would give -100, which is stored as 0.
            childViewBottomPadding.element = if (padding <= 0) 0 else padding
        }
    }

    /**
     * Runs on every scroll change of mScrollView: the divider depends on the previous vertical
     * offset, and the blur depends on the current vertical offset or on the scroll view itself.
     */
    private fun onScrollChanged(
        scrollBlur: VScrollViewScrollBlur,
        childViewBottomPadding: Ref.IntRef,
        _v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The divider shows only once the previous vertical offset is above 10, so at offsets 0
        // through 10 the title has no divider.
        vToolbar.setTitleDividerVisibility(oldScrollY > 10)
        // Both known types use the view-based blur, which works from the scroll view, the toolbar
        // and the bottom bar; only an unrecognised fromType reaches the else branch.
        if (fromType == "from_type_collection" ||
            fromType == "from_type_third_party_sharing"
        ) {
            scrollBlur.calculateBlurForScrollView(mBinding.mScrollView, vToolbar, mBinding.spaceBottomMenuBar.root, this)
        } else {
            // Passes the offset negated, so a scroll of 150 px becomes -150, together with the
            // bottom padding, which stays 0 until the posted measurement has run.
            scrollBlur.calculateBlurForScroll(
                -scrollY.toFloat(),
                childViewBottomPadding.element,
                this
            )
        }
    }

    /**
     * Any fromType other than the third-party value gets the collection title and list, so this
     * method makes exactly one of the two checklist sections visible.
     */
    private fun setupTitleAndPolicy() {
        mBinding.tvPersonalinfoChecklistTitle.text = when (fromType) {
            "from_type_third_party_sharing" -> {
                getString(R.string.thirdparty_sharing_checklist_title)
            }
            "from_type_collection" -> {
                getString(R.string.collection_checklist_title)
            }
            else -> {
                getString(R.string.collection_checklist_title)
            }
        }

        when (fromType) {
            "from_type_third_party_sharing" -> {
                mBinding.personalInfomationThirdpartyChecklist.setVisibility(View.VISIBLE)
            }
            "from_type_collection" -> {
                mBinding.personalInfomationCollectionChecklist.setVisibility(View.VISIBLE)
            }
            else -> {
                mBinding.personalInfomationCollectionChecklist.setVisibility(View.VISIBLE)
            }
        }

        // The policy phrase is formatted into the processing-rules text and also passed as the
        // only span target, so the helper can find that same substring and underline it as a link.
        val privacyPolicy = getString(R.string.thirdparty_sharing_checklist_netease_deartranslate_privacy_policy)
        val content = SpannableString(
            getString(R.string.thirdparty_sharing_checklist_netease_deartranslate_processing_rules, privacyPolicy)
        )
        ViewEx.setUnderlinedClickableSpans(mBinding.tvPrivacyPolicy, content, listOf(privacyPolicy), {
            // Tapping the underlined phrase sends a VIEW intent with the page URI, and the system
            // chooses which app opens it.
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://ai.youdao.com/DOCSIRMA/html/agreement/privacy/ydyszc/index.html")
                )
            )
        })
        applyFontWeights()
    }

    /**
     * Uses three weight tiers read from integer resources: the page title, the subtitles and the
     * sharing section title use the 70 value, the per-category titles use 60, and the purpose,
     * scenario, sharing detail and privacy texts use 50. A new row's views need to be added here
     * with the matching tier, or they keep their default weight.
     */
    private fun applyFontWeights() {
        // The page title takes the heavier 70 tier, the same as the subtitles further down.
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.tvPersonalinfoChecklistTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        // The category titles from audio through video make up the only group at the 60 tier.
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.audioTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.contactTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.photoTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.simFlagTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.tempIdentifierTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.textTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.videoTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_60)
        )
        // Subtitles, including each identifier variant and the sharing section title, use the 70
        // tier.
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.audioSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.contactSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityOpenidSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityVivoAccountSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierEmmcidSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierImeiSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierUfsidSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.photoSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.simFlagSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.tempFlagVaidSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.textSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.videoSubTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.neteaseDeartranslateTitle,
            resources.getInteger(R.integer.os_2_0_text_weight_70)
        )
        // From here to the end of the method, every view, including the privacy policy line, uses
        // the 50 tier.
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.audioUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.audioUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.contactUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.contactUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityOpenidUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityOpenidUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityVivoAccountUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.networkIdentityVivoAccountUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierEmmcidUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierEmmcidUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierImeiUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierImeiUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierUfsidUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.permanentIdentifierUfsidUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.photoUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.photoUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.simFlagUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.simFlagUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.tempFlagVaidUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.tempFlagVaidUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.textUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.textUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.videoUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.videoUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.neteaseDeartranslateSeviceType,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.neteaseDeartranslateSharingName,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.neteaseDeartranslateSharingType,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.neteaseDeartranslateUsePurpose,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.neteaseDeartranslateUseScenario,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
        Rom13FontWeightManager.getInstance().applyFontWeight(
            mBinding.tvPrivacyPolicy,
            resources.getInteger(R.integer.os_2_0_text_weight_50)
        )
    }

    /**
     * bringToFront keeps the toolbar drawn above the content that scrolls and blurs beneath it;
     * the navigation icon closes the screen, and tapping the title jumps to the top.
     */
    private fun setupToolbar() {
        vToolbar.setNavigationVisible(true)
        vToolbar.bringToFront()
        vToolbar.setNavigationOnClickListener { onBackClick(_v = it) }
        vToolbar.setOnTitleClickListener {
            onTitleClick(_v = it)
        }
    }

    private fun onTitleClick(_v: View) {
        // fullScroll with FOCUS_UP jumps to the very top of the content rather than one page up.
        mBinding.mScrollView.fullScroll(View.FOCUS_UP)
    }

    private fun onBackClick(_v: View) {
        finish()
    }

    /**
     * Card styling gets the toolbar and the bottom bar, the same two views that the blur callbacks
     * later fade.
     */
    override fun setupRootView(rootView: View, binding: FragmentPersonalInformationChecklistBinding) {
        super.setupRootView(rootView, binding)
        CardHelper.applyCardStyle(requireActivity(), vToolbar, mBinding.spaceBottomMenuBar.root)
    }

    override fun onScrollTopCalculated(percentage: Float) {
        // The top percentage from the blur helper is used directly as the toolbar alpha.
        vToolbar.setVToolBarAlpha(percentage)
    }

    override fun onScrollBottomCalculated(percentage: Float) {
        // The bottom percentage drives the blur alpha of the bottom menu bar, the same view passed
        // as the bottom target in onScrollChanged.
        mBinding.spaceBottomMenuBar.root.setViewBlurAlpha(percentage)
    }
}
