/*
 * Lets the user choose which mail folder a home-screen widget shows, then hands the choice to
 * WidgetFolderPickPresenter. onCreate reads the widget id from the intent and sets up the binding.
 * onDecorViewReady styles the views, wires the adapter and the done button, and asks the presenter
 * to load data, which comes back through showData. onResume loads the accounts and the widget's
 * layout type on a background thread; the done click later reads both to report the pick. List
 * padding and footer margins are posted after each content display and configuration change, so
 * they use measured view sizes.
 */
package com.vivo.email.originWidget.activity

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.email.EmailApplication
import com.android.email.databinding.ActivityWidgetFolderPickBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.providers.Account
import com.android.mail.utils.EmailLog
import com.torviria.core.blur.IBlurSetCallback
import com.torviria.core.blur.OnScrollCalculatedListener
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.blur.VBlurParams
import com.torviria.core.blur.VRecycleViewScrollBlur
import com.torviria.core.utils.VBlurUtils
import com.vivo.email.CheckState
import com.vivo.email.EmailBaseActivity
import com.vivo.email.EmailStateChecker
import com.vivo.email.R
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.lang.toEmailName
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper
import com.vivo.email.util.OsProperties
import com.vivo.library.coroutinex.JobExecutor

@EmailStateChecker(checkList = [CheckState.PERMISSION_STATEMENT,
    CheckState.LOGIN])
class WidgetFolderPickActivity : EmailBaseActivity(), WidgetFolderPickContract.IWidgetFolderPickView,
    OnScrollCalculatedListener {
    private lateinit var binding: ActivityWidgetFolderPickBinding
    private lateinit var adapter: WidgetFolderPickAdapter
    private lateinit var presenter: WidgetFolderPickPresenter<WidgetFolderPickActivity>
    @Volatile private lateinit var accounts: List<Account>
    /**
     * Stays -1 when the intent has no "widget_id" extra; it is passed to the presenter as a Long
     * and to every LocaleRequest call.
     */
    private var widgetId: Int = -1
    /**
     * Found by resource name at runtime and left null if the layout lacks that view, so every blur
     * call on it uses a safe call.
     */
    private var headerLayout: VBlurLinearLayout? = null

    @Volatile
    private var widgetLayout = -1

    companion object {
        const val TAG = "Email_Widget_WidgetFolderPickActivity"

        const val EXTRA_WIDGET_ID = "widget_id"

        @JvmStatic
        fun actionReSelect(context: Context, widgetId: Int) {
            context.startActivity(
                Intent(
                    context,
                    WidgetFolderPickActivity::class.java
                ).putExtra(
                    EXTRA_WIDGET_ID, widgetId
                )
            )
        }
    }

    override fun onDecorViewReady(decorView: View?) {
        setupToolbar()

        Rom13FontWeightManager.getInstance().applyFontWeight(
            binding.tipText, resources.getInteger(
                R.integer.os_2_0_text_weight_65
            )
        )
        // With full-screen mode the tip is blurred over the list, and white is the fallback if
        // blurring fails; otherwise it is plain white.
        if (SpaceSystemHelper.isFullScreenEnabled) {
            VBlurUtils.setBlurEffectSimple(binding.tipText, 2, VBlurParams(), false, object : IBlurSetCallback {
                override fun onBlurResult(success: Boolean) {
                    // Fall back to a plain background when blur is not applied
                    if (!success) {
                        binding.tipText.setBackgroundColor(getColor(R.color.white))
                    }
                }
            })
        } else {
            binding.tipText.setBackgroundColor(getColor(R.color.white))
        }
        val resId = resources.getIdentifier("header_content_widgt_folder", "id", packageName)
        val resView = findViewById<VBlurLinearLayout?>(resId)
        if (resView != null) {
            headerLayout = resView
            // Raised above the list so the list can scroll underneath the header.
            headerLayout?.bringToFront()
        }
        binding.folderList.layoutManager = LinearLayoutManager(this)
        // Starts empty; showData fills it once the presenter has loaded the folders.
        adapter = WidgetFolderPickAdapter(this, mutableListOf())
        binding.folderList.adapter = adapter

        binding.doneButton.setOnClickListener(View.OnClickListener { view: View? ->
            val currentItem = adapter.getSelectedItem() as? WidgetFolderPickFolderItem
            if (currentItem != null) {
                if (::accounts.isInitialized && accounts.isNotEmpty()) {
                    // The reported domain is "all" for the combined account, otherwise the domain
                    // of the account's address; no report is made if the account is missing.
                    val account = accounts.firstOrNull { it.id == currentItem.accountId }
                    if (account != null) {
                        LocaleRequest.getInstance(this).t018_35_2_10(
                            widgetId, if (
                                account.isCombinedAccount
                            ) "all" else account.emailAddress.toEmailName().domain,
                            currentItem.folder.name,
                            widgetLayout
                        )
                    }
                }

            }


            // Called even when currentItem is null, so the presenter decides what an empty pick
            // means.
            presenter.onFolderPicked(currentItem)
        })

        // Created after the click listener is set; the listener reads presenter only when tapped.
        presenter = WidgetFolderPickPresenter<WidgetFolderPickActivity>(this, this)
        EmailLog.log(TAG, "widget id : $widgetId")
        // The result arrives asynchronously through showData.
        presenter.loadData(widgetId.toLong())
    }

    override fun onBackPressed() {
        // Finishes this activity and the ones below it in the task that share its affinity,
        // instead of just returning.
        finishAffinity()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        postLayoutAdjustments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared "widget_id" extra, with -1 as the default when it is absent.
        widgetId = IntentUtilities.getIntExtra(intent, "widget_id", -1)
        val value = IntentUtilities.getStringExtra(intent, "value")
        // Any non-null "value" extra triggers the s018_10010 report with the fixed argument 2.
        if (value != null) {
            LocaleRequest.getInstance(this).s018_10010(
                widgetId,
                2
            )
        }
        setupContentWithConsumer(ActivityWidgetFolderPickBinding::class.java)
        {
            // Every later callback reads binding, so it must be assigned here first.
            binding = it
        }
        reportWidgetInfo(intent)
    }

    override fun onResume() {
        super.onResume()
        JobExecutor.runInBackground {
            try {
                // Blocking query, so it runs inside runInBackground; any exception is caught below
                // and only logged.
                accounts = AppDataFactory.uiAccountDb.queryAllBlocking(true)
                val config =
                    AppDataFactory.widgetConfigDatabase.restoreById(widgetId.toLong()) ?: return@runInBackground
                // Example: config.state 0 gives 2 whatever the accounts; state 1 with no accounts
                // gives 0; state 1 with accounts gives 1.
                val status = if (config.state == 0) 2
                else if (accounts.isEmpty()) 0
                else 1
                val widgetProviderInfo =
                    AppWidgetManager.getInstance(EmailApplication.getAppContext())
                        .getAppWidgetInfo(widgetId)
                widgetLayout =
                    EmailOriginWidgetHelper.toWidgetType(widgetProviderInfo?.initialLayout ?: 0)
                LocaleRequest.getInstance(this).t018_35_1_7(widgetId, status, widgetLayout)
            } catch (e: Exception) {
                EmailLog.i(TAG, "dot exception: ${e.message}")
            }
        }
    }

    override fun onScrollBottomCalculated(x: Float) {
    }

    override fun onScrollTopCalculated(y: Float) {
        // The divider shows only once the list has scrolled away from its top (y > 0), and y also
        // drives the blur strength.
        headerLayout?.setShowDivider(y > 0)
        headerLayout?.setBlurAlpha(y)
        VBlurUtils.setMaterialAlpha(headerLayout, y)
    }

    override fun showData(list: List<BaseWidgetFolderPickItem>) {
        // Replaces the whole list, so a full notifyDataSetChanged is used rather than ranged
        // updates.
        adapter.items = list
        adapter.notifyDataSetChanged()
        binding.loadingLayout.root.visibility = View.GONE
        showContent()
    }

    private fun setupToolbar() {
        toolbar.setTitle(
            getString(R.string.activity_folder_selection)
        )
    }

    private fun showContent() {
        binding.folderList.visibility = View.VISIBLE
        binding.doneButton.visibility = View.VISIBLE
        binding.tipText.visibility = View.VISIBLE
        postLayoutAdjustments()
        // Each scroll event asks this helper to recompute the header blur, and it reports back
        // through onScrollTopCalculated on this activity.
        val vHeadScroll = VRecycleViewScrollBlur()
        binding.folderList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                vHeadScroll
                    .calculateBlurForRecyclerViews(
                        binding.folderList, headerLayout, null,
                        this@WidgetFolderPickActivity
                    )
            }
        })
    }

    private fun postLayoutAdjustments() {
        // Posted so it runs after layout, when the toolbar and tip heights have been measured.
        binding.folderList.post { adjustListPadding(this) }
        binding.doneButton.post { adjustFooterMargins(this) }
    }

    private fun adjustListPadding(activity: WidgetFolderPickActivity) {
        // With clipToPadding off, rows still draw inside the top padding, so they can scroll under
        // the blurred header.
        activity.binding.folderList
            .clipToPadding = false
        // Example: a 150px toolbar and a 90px tip give 240px of top padding.
        val headerHeight =
            activity.toolbar
                .vToolbarMeasureHeight + activity.binding.tipText.height
        activity.binding.folderList.setPadding(
            0, headerHeight, 0, 0
        )
        // Scrolls back by the padding so the list starts at its top edge after the padding
        // changes.
        activity.binding.folderList
            .scrollBy(0, -headerHeight)
    }

    private fun adjustFooterMargins(activity: WidgetFolderPickActivity) {
        val params = activity.binding.doneButton.layoutParams
        val bottomBaseMargin =
            activity.resources.getDimensionPixelSize(R.dimen.common_28dp)
        val topMargin = activity.resources.getDimensionPixelSize(R.dimen.common_20dp)
        // Fails with a ClassCastException unless the done button sits in a RelativeLayout.
        params as RelativeLayout.LayoutParams
        // Freeform windows and tablets keep the base bottom margin; other cases add the navigation
        // bar height, for example 84px + 120px = 204px.
        if (WindowHelper.isFreeformMode(activity) || OsProperties.isTabletDevice()) {
            params.setMargins(
                0,
                topMargin,
                0,
                bottomBaseMargin
            )
        } else {
            params.setMargins(
                0,
                topMargin,
                0,
                bottomBaseMargin + SpaceSystemHelper.navigationBarHeight
            )
        }
    }

    private fun reportWidgetInfo(intent: Intent) {
        // Reports only when the launch came from the widget; missing extras are sent as 0, or null
        // for the mailbox name.
        if (IntentUtilities.getBooleanExtra(
                intent, "from_widget", false
            )
        ) {
            val widgetId = IntentUtilities.getIntExtra(
                intent, "widget_id", 0
            )
            val widgetType = IntentUtilities.getIntExtra(
                intent, "widget_type", 0
            )
            val btnName = IntentUtilities.getIntExtra(
                intent, "widget_bt_name", 0
            )
            val mailBoxName = IntentUtilities.getStringExtra(
                intent, "mailbox_name"
            )
            LocaleRequest.getInstance(this).s018_10008(
                widgetId, mailBoxName, widgetType,
                btnName
            )
        }
    }
}
