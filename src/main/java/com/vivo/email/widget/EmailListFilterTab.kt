/*
 * Shows a row of toggle chips for the common filter group of EmailListFilterManager, plus a
 * more-filter button that shows how many filters are selected. refreshFilters either rebuilds or
 * syncs the chips from the manager's state. It drops any element that the folder type from the
 * sticky FolderChangedEvent does not support. While attached, the view listens to the manager's
 * filter state changes and registers with EventBus. A chip click flips its element, notifies the
 * manager, updates the count and reports a usage event. Visibility follows the chip count unless
 * mForceGone is set.
 */
package com.vivo.email.widget

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.android.email.databinding.LayoutEmailListFilterBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.mail.providers.Account
import com.android.mail.utils.EmailLog
import com.android.mail.utils.PhoneAppThemeUtil
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils
import com.vivo.email.R
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.data.events.DeformerConfigChangedEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.listFilter.EmailListFilterElement
import com.vivo.email.listFilter.EmailListFilterManager
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.library.eventbus.EventBus

class EmailListFilterTab(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding: LayoutEmailListFilterBinding
    private val logTag = "EmailListFilterTab"
    /**
     * Optional external callback run after the tab's own handling of a more-filter click; while
     * null, nothing extra runs.
     */
    private var moreFilterClickListener: OnClickListener? = null

    /**
     * Setting true hides the tab at once. Setting false shows it again only if chips exist, and
     * otherwise leaves visibility as it is. refreshFilters also leaves visibility alone while this
     * is true.
     */
    var mForceGone = false
        set(forceGone) {
            field = forceGone
            if (mForceGone) {
                setVisibility(GONE)
            } else if (binding.filterLayout.getChildCount() > 0) {
                setVisibility(VISIBLE)
            }
        }
    /**
     * Optional external callback run after a chip click has already toggled its element and
     * updated the count.
     */
    private var filterElementClickListener: OnClickListener? = null

    /**
     * Bound to the manager only while attached. The account list is ignored, and updateAll chooses
     * between a full rebuild and a sync of the existing chips.
     */
    private val filterStateChangedListener = { updateAll: Boolean, elements: List<EmailListFilterElement>?, _: List<Account>? ->
        this@EmailListFilterTab.refreshFilters(elements, updateAll)
    }

    init {

        binding = LayoutEmailListFilterBinding.inflate(LayoutInflater.from(context), this, true)
        // the chips and the filter button are built once from the state as it stands
        refreshFilters(null, true)
    }


    /**
     * if updateAll = true
     * delete all filter elements and reinitialize all filter elements
     * else
     * sync filter elements status
     * @param filterElements
     * @param updateAll
     */

    private fun refreshFilters(filterElements: List<EmailListFilterElement>? = null, updateAll: Boolean = false) {
        AppDataFactory.mailboxDb
        // The folder from the sticky FolderChangedEvent decides which elements are filtered out
        // below; with no event, folder type 0 is used.
        val folderChangedEvent = EventBus
            .getStickyEvent<FolderChangedEvent?>(FolderChangedEvent::class.java)
        val folder = folderChangedEvent?.getFolder()

        binding.filter.apply {
            // The icon selector depends on OS 15 or later combined with following the system
            // style; the text color is set in both cases.
            if (OsProperties.isOs15OrLater() && FollowSystemUtils.Companion.isFollowSystem()) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.selector_filter_icon_os5_0
                    ), null, null, null
                )
            }else{
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.selector_filter_icon
                    ), null, null, null
                )
            }
            setTextColor(PhoneAppThemeUtil.Companion.getUnreadIconRes())
        }

        Rom13FontWeightManager.getInstance().applyFontWeight(
            binding.filter, getContext().getResources()
                .getInteger(R.integer.os_2_0_text_weight_65)
        )

        // A full update drops all chips, so the loop below creates fresh ones. Otherwise, existing
        // chips are reused by position and only their state is updated.
        if (updateAll) {
            binding.filterLayout.removeAllViews()
        }
        // The button is selected when any filter is active, and it then shows the count. For
        // example, 2 selected gives the text "2" and a description of the more-filter label plus
        // the plural count. With none active, the text is empty and the description is the label
        // followed by a space.
        binding.filter.setSelected(EmailListFilterManager.hasActiveFilter())
        val selectedFilters = EmailListFilterManager.getSelectedCount()
        binding.filter.setText(if (binding.filter.isSelected()) selectedFilters.toString() + "" else "")
        binding.filter.setContentDescription(getContext().getString(R.string.talkback_more_filter) + " " + (if (TextUtils.isEmpty(
                binding.filter.text
            )
        ) "" else getContext().resources.getQuantityString(
            R.plurals.talkback_filter_count, selectedFilters,
            selectedFilters
        )))

        val context = getContext()
        // 1 when the hosting activity currently shows its split layout
        val splitShowFlag =
            if (context is BaseSplitActivity && context.isSplitShow) 1 else 0
        // If the common group is not found, the chips, the button's click listener, visibility and
        // enabled state are all left untouched.
        val emailListFilterGroup = EmailListFilterManager.findGroupById(EmailListFilterManager.commonGroupTitle)
        if (emailListFilterGroup != null) {
            val filterElementList = emailListFilterGroup.getElements()
                .filter { filterElement: EmailListFilterElement ->
                    !filterElement.intersectsUnSupportFolderType(
                        folder?.type ?: 0
                    )
                }
            // Chips map to elements by index. When the child at index i is missing or is not a
            // ToggleButton, a new chip is created and appended; an existing ToggleButton is
            // reused.
            for (i in filterElementList.indices) {
                val filterElement = filterElementList.get(i)
                var child = binding
                    .filterLayout.getChildAt(i)
                var reused = false
                if (child !is ToggleButton) {
                    // splitShowFlag reaches only newly created chips; reused chips keep the flag
                    // they were built with.
                    child = ToggleButton(getContext(), splitShowFlag)

                } else {
                    reused = true
                }
                (child as ToggleButton).setSelectedState(
                    filterElement.isSelected(),
                    filterElements?.find{
                        it.getDisplayId() == filterElement.getDisplayId()
                    } !=null
                )
                // Text, click handler and layout params are set only on new chips, so a reused
                // chip keeps the label and listener of the element it was first built for.
                if (!reused) {
                    (child as ToggleButton).setText(
                        getContext().getResources()
                            .getString(filterElement.getDisplayId())
                    )
                    (child as ToggleButton).setOnClickListener {  view: View? ->
                        onFilterElementClicked(filterElement, this@EmailListFilterTab, view)}
                    val marginLayoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                    // Every chip but the last gets a 12dp end margin; with three chips, the first
                    // two are spaced and the last has none.
                    if (i < filterElementList.size - 1) {
                        marginLayoutParams.setMarginEnd(getContext().getResources().getDimensionPixelOffset(R.dimen.common_12dp))
                    }
                    binding.filterLayout.addView(child, marginLayoutParams)
                }
            }
            // Set again on each refresh that finds the group, replacing the previous listener.
            binding.filter.setOnClickListener { view: View? ->
                onMoreFilterClicked(this@EmailListFilterTab, view)
            }
            VViewUtils.applyDefaultTouchAnimation(binding.filter)
            if (!mForceGone) {
                setVisibility(if (binding.filterLayout.getChildCount() > 0) VISIBLE else GONE)
            }
            // Re-applies the current enabled state so that newly added chips get the same enabled
            // flag and alpha as the others.
            setEnabled(isEnabled)
        }
    }

    /**
     * Acts only when the event carries a system color config. It resets the button to
     * selector_filter_icon and the unread icon text color, without the OS and follow-system check
     * used in refreshFilters.
     */
    fun onDeformerConfigChanged(event: DeformerConfigChangedEvent) {
        if (event.currentSystemColorConfig != null) {
            binding.filter.apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.selector_filter_icon
                    ), null, null, null
                )
                setTextColor(PhoneAppThemeUtil.Companion.getUnreadIconRes())
            }
        }
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        // Rebuilds all chips 300 ms after a configuration change, reading labels, margins and the
        // split flag again.
        postDelayed(
            {
                refreshFilters(null, true)
            },
            300L
        )
    }

    // Registered in onAttachedToWindow and removed in onDetachedFromWindow.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EmailListFilterManager.addFilterStateListener(this.filterStateChangedListener)
        EventBus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EmailListFilterManager.removeFilterStateListener(
            this.filterStateChangedListener
        )
        EventBus.unregister(this)
    }

    /**
     * Pushes the flag to each chip and to the filter button; enabled views get full alpha.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        if (binding.filterLayout.getChildCount() > 0) {
            for (i in 0..<binding.filterLayout.getChildCount()) {
                val child: View = binding.filterLayout.getChildAt(i)
                child.setEnabled(isEnabled)
                if (VThemeIconUtils.isNightMode(getContext())) {
                    // Disabled alpha is 0.4 when VThemeIconUtils.isNightMode is true and 0.3 otherwise; the
                    // same rule applies to the more-filter button below.
                    child.setAlpha(if (isEnabled) 1.0f else 0.4f)
                } else {
                    child.setAlpha(if (isEnabled) 1.0f else 0.3f)
                }
            }
        }
        binding.filter.setEnabled(isEnabled)
        if (VThemeIconUtils.isNightMode(getContext())) {
            binding.filter.setAlpha(if (isEnabled) 1.0f else 0.4f)
        } else {
            binding.filter.setAlpha(if (isEnabled) 1.0f else 0.3f)
        }
    }

    fun setFilterElementClickListener(listener: OnClickListener) {
        this.filterElementClickListener = listener
    }

    fun setOnMoreFilterClickListener(moreFilterClickListener: OnClickListener) {
        this.moreFilterClickListener = moreFilterClickListener
    }

    companion object {
        /**
         * Toggles the element, then notifies the manager with this tab's own listener and the one
         * changed element. It then updates the button's selected state and count text, and finally
         * calls the external listener if one is set.
         */
        private fun onFilterElementClicked(
            filterElement: EmailListFilterElement,
            tab: EmailListFilterTab,
            view: View?
        ) {
            filterElement.setSelected(!filterElement.isSelected(), false)
            EmailListFilterManager.notifyFilterStateChanged(
                tab.filterStateChangedListener, filterElements = listOf(filterElement)
            )
            tab.binding.filter.setSelected(EmailListFilterManager.hasActiveFilter())
            tab.binding.filter.setText(if (tab.binding.filter.isSelected()) EmailListFilterManager.getSelectedCount().toString() else "")
            if (tab.filterElementClickListener != null) {
                tab.filterElementClickListener!!.onClick(view)
            }

            // Reporting runs inside try. Any throw, including one at the !! below when no sticky
            // folder event exists, is logged, and the state changes made above remain.
            try {
                val instance = LocaleRequest.Companion
                    .obtainInstance(tab.getContext())

                val filterType = filterElement.getFilterType()
                // 1 when the element is selected after the toggle, 0 otherwise.
                var selected = 0
                if (filterElement.isSelected()) {
                    selected = 1
                }
                AppDataFactory.mailboxDb
                val folderChangedEvent = EventBus
                    .getStickyEvent<FolderChangedEvent?>(FolderChangedEvent::class.java)
                instance.t018_26_3_10(
                    filterType,
                    selected,
                    folderChangedEvent?.getFolder()!!.type
                )
            } catch (th: Throwable) {
                EmailLog.w(
                    tab.logTag,
                    th,
                    "filter element event code upload failed"
                )
            }
            view!!.sendAccessibilityEvent(128)
        }

        /**
         * Only forwards to the external listener; the tab itself changes nothing on a more-filter
         * click.
         */
        private fun onMoreFilterClicked( tab: EmailListFilterTab, view: View?) {
            if (tab.moreFilterClickListener != null) {
                tab.moreFilterClickListener!!.onClick(view)
            }
        }
    }
}
