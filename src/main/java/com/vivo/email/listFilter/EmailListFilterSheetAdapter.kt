/*
 * Shows the email list filter sheet as a RecyclerView with one row per filter group held by
 * EmailListFilterManager, plus a final account row when an account list is given. The constructor
 * registers mFilterStateChangedListener with the manager. Click handlers update the manager and
 * pass that listener to notifyFilterStateChanged. When the listener runs, it caches the changed
 * elements or accounts and redraws every row, and binding then consumes those cache entries. Each
 * click also uploads a usage record and sends an accessibility event 100 ms later. The owner must
 * call unregisterFilterStateListener when it is done with the adapter.
 */
package com.vivo.email.listFilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.android.email.databinding.ItemEmailListFilterBinding
import com.android.email.mail.providers.Folder
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.mail.providers.Account
import com.android.mail.utils.EmailLog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.vivo.email.R
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.widget.ToggleButton
import com.vivo.library.eventbus.EventBus

class EmailListFilterSheetAdapter @JvmOverloads constructor(val mContext: Context, var accounts: List<Account>? = null) : RecyclerView.Adapter<EmailListFilterSheetAdapter.BaseListFilterViewHolder<*>>() {

    /**
     * Holds the filter elements reported as changed by the last listener call. bind removes each
     * entry as it draws the matching button, so a button is flagged as changed in only one bind.
     */
    private val filterElements = ArrayList<EmailListFilterElement>()
    /**
     * Works the same one-shot way for accounts, which the account row matches by display name.
     */
    private val selectedAccounts = ArrayList<Account>()

    /**
     * Replaces a cache only when its argument is non-null, so a call that carries only accounts
     * keeps any pending filter elements. The Boolean argument is ignored. Every call redraws all
     * rows.
     */
    val mFilterStateChangedListener: (Boolean, List<EmailListFilterElement>?, List<Account>?) -> Unit = { _, filterElements, accounts ->
        filterElements?.let {
            this.filterElements.clear()
            this.filterElements.addAll(it)
        }

        accounts?.let {
            this.selectedAccounts.clear()
            this.selectedAccounts.addAll(it)
        }

        notifyDataSetChanged()
    }

    init {
        // The manager holds this listener from construction until unregisterFilterStateListener is
        // called.
        EmailListFilterManager.addFilterStateListener(mFilterStateChangedListener)
    }

    /**
     * For example, 3 filter groups with a non-null account list give 4 rows, and position 3 is the
     * account row.
     */
    override fun getItemCount(): Int {
        return accounts?.let {
            EmailListFilterManager.filterGroups.size + 1
        } ?: EmailListFilterManager.filterGroups.size
    }

    override fun getItemViewType(position: Int): Int {
        // The account row exists only when accounts is non-null, and it is always the last
        // position.
        if (accounts != null && position == itemCount - 1) {
            return TYPE_ACCOUNT_LIST
        }

        return TYPE_FILTER_GROUP
    }

    override fun onBindViewHolder(holder: BaseListFilterViewHolder<*>, position: Int) {
        when (holder) {
            is EmailListFilterViewHolder -> holder.bind(position)
            is EmailListFilterAccountViewHolder -> holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListFilterViewHolder<ItemEmailListFilterBinding> {
        return when (viewType) {
            // Items are inflated without a parent. An unknown view type falls back to a filter
            // group row.
            TYPE_FILTER_GROUP -> EmailListFilterViewHolder(ItemEmailListFilterBinding.inflate(
                LayoutInflater.from(mContext)))
            TYPE_ACCOUNT_LIST -> EmailListFilterAccountViewHolder(ItemEmailListFilterBinding.inflate(
                LayoutInflater.from(mContext)))
            else -> EmailListFilterViewHolder(ItemEmailListFilterBinding.inflate(
                LayoutInflater.from(mContext)))
        }
    }

    /**
     * Call this when the sheet is discarded; otherwise the manager keeps this listener, and the
     * adapter with it.
     */
    fun unregisterFilterStateListener() {
        EmailListFilterManager.removeFilterStateListener(mFilterStateChangedListener)
    }

    fun resetFilters() {
        EmailListFilterManager.resetFilters(false)
        // Redraws all rows so the buttons show the state after the reset.
        notifyDataSetChanged()
    }

    abstract class BaseListFilterViewHolder<T : ViewBinding>(protected val mBinding: T) : RecyclerView.ViewHolder(mBinding.root) {

        abstract fun bind(position: Int)
    }

    inner class EmailListFilterViewHolder(binding: ItemEmailListFilterBinding) : BaseListFilterViewHolder<ItemEmailListFilterBinding>(binding) {

        override fun bind(position: Int) {
            // A position past the manager's group list is logged and leaves the row unchanged.
            if (position >= EmailListFilterManager.filterGroups.size) {
                EmailLog.i("EmailListFilterDialogAdapter", "out of index , filter data size = ${EmailListFilterManager.filterGroups.size} , position = $position")
                return
            }

            val filterGroup = EmailListFilterManager.filterGroups[position]

            Rom13FontWeightManager.getInstance().applyFontWeight(mBinding.filterType, mContext.resources.getInteger(R.integer.os_2_0_text_weight_65))
            mBinding.filterType.text = (mContext.getString(filterGroup.typeId))
            // Buttons are rebuilt on each bind because a recycled row still holds the previous
            // group's buttons.
            mBinding.filterGroup.removeAllViews()
            for (index in 0 until filterGroup.elements.size) {
                val filterElement = filterGroup.elements[index]

                AppDataFactory.mailboxDb
                // Reads the current folder from the sticky FolderChangedEvent. If there is none,
                // type 0 is checked, and elements that cannot be used for that folder type get no
                // button.
                val folder: Folder? = EventBus.getStickyEvent(FolderChangedEvent::class.java)?.getFolder()
                if (filterElement.intersectsUnSupportFolderType(folder?.type ?: 0)) {
                    continue
                }

                val filterButton = ToggleButton(mContext, 1)
                filterButton.setPadding(mContext.resources.getDimensionPixelOffset(R.dimen.common_12dp), 0, mContext.resources.getDimensionPixelOffset(R.dimen.common_12dp), 0)
                filterButton.text = mContext.getString(filterElement.displayId)

                // The flag is true only when this element was in the changed cache, matched by
                // displayId. The entry is removed, so later binds pass false.
                var cacheUpdated = false
                filterElements.find {
                    it.displayId == filterElement.displayId
                }?.let {
                    filterElements.remove(it)
                    cacheUpdated = true
                }
                filterButton.setSelectedState(filterElement.isSelected, cacheUpdated)
                filterButton.setOnClickListener { v: View ->
                    onFilterItemClick(filterElement, this@EmailListFilterSheetAdapter, filterButton, v)
                }

                val filterCounts = filterGroup.elements.size
                val layoutParams: FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // In split-show mode the gap between buttons is 8dp; otherwise it is 16dp.
                val isLargeMode = (mContext as? BaseSplitActivity)?.isSplitShow ?: false
                // index counts positions in the group's element list, and the element at the last
                // position gets no end margin.
                if (index < filterCounts - 1) {
                    layoutParams.marginEnd = mContext.resources.getDimensionPixelOffset(if (isLargeMode) R.dimen.common_8dp else R.dimen.common_16dp)
                }

                layoutParams.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.common_4dp)
                mBinding.filterGroup.addView(filterButton, layoutParams)
            }
        }

        private fun onFilterItemClick(filterElement: EmailListFilterElement, adapter: EmailListFilterSheetAdapter, filterButton: ToggleButton, v: View) {
            // Flips the element's own selection first, so the manager is notified with the new
            // state.
            filterElement.setSelected(!filterElement.isSelected, false)
            EmailListFilterManager.notifyFilterStateChanged(adapter.mFilterStateChangedListener, filterElements = listOf(filterElement))

            // Any failure here, such as the folder!! throw when no sticky folder event exists, is
            // logged and does not undo the selection.
            kotlin.runCatching {
                val request = LocaleRequest.getInstance(adapter.mContext)
                val filterType = filterElement.filterType
                val selected = if (filterElement.isSelected) 1 else 0
                AppDataFactory.mailboxDb
                val folder: Folder? = EventBus.getStickyEvent(FolderChangedEvent::class.java)?.getFolder()
                request.t018_26_4_10(filterType, selected, folder!!.type)
            }.onFailure {
                EmailLog.e("EmailListFilterDialogAdapter", it, "filter sheet filter item click event code upload failed")
            }

            // Sends a hover-enter event for the button 100 ms after the click.
            filterButton.postDelayed({ sendClickAccessibilityEvent(filterButton) }, 100)
        }

        private fun sendClickAccessibilityEvent(filterButton: ToggleButton) {
            filterButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        }
    }

    inner class EmailListFilterAccountViewHolder(binding: ItemEmailListFilterBinding) : BaseListFilterViewHolder<ItemEmailListFilterBinding>(binding) {
        override fun bind(position: Int) {
            // Reuses the filter group item layout and restyles it as a vertical list with wider
            // side padding, no minimum height and a 10dp bottom margin.
            mBinding.root.setPadding(mContext.resources.getDimensionPixelOffset(R.dimen.common_28dp), 0, mContext.resources.getDimensionPixelOffset(R.dimen.common_28dp), 0)
            mBinding.filterGroup.flexDirection = FlexDirection.COLUMN
            mBinding.filterGroup.minimumHeight = 0
            (mBinding.filterGroup.layoutParams as LinearLayout.LayoutParams).let {
                it.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.common_10dp)
                mBinding.filterGroup.layoutParams = it
            }
            mBinding.filterGroup.removeAllViews()

            Rom13FontWeightManager.getInstance().applyFontWeight(mBinding.filterType, mContext.resources.getInteger(R.integer.os_2_0_text_weight_65))
            mBinding.filterType.text = mContext.getString(EmailListFilterManager.accountGroupTitle)
            // accounts is non-null here, because this holder is created only for the account view
            // type, which getItemViewType returns only when accounts exists.
            for (index in 0 until accounts!!.size!!) {
                val account = accounts!![index]
                val accountButton = ToggleButton(mContext, 1)
                accountButton.setPadding(mContext.resources.getDimensionPixelOffset(R.dimen.common_12dp), 0, mContext.resources.getDimensionPixelOffset(R.dimen.common_12dp), 0)
                accountButton.text = account.getDisplayName()
                var cacheUpdated = false
                // A display-name match marks this button as just changed and calls remove with
                // this account on the cache.
                selectedAccounts.find { it.getDisplayName() == account.getDisplayName() }?.let {
                    selectedAccounts.remove(account)
                    cacheUpdated = true
                }

                // Whether the button is selected comes from the manager's selected accounts,
                // matched by id, not from the cache.
                val selected = EmailListFilterManager.getSelectedAccounts().find { it.getId() == account.getId() } != null
                accountButton.setSelectedState(selected, cacheUpdated)

                accountButton.setOnClickListener { v: View -> onAccountFilterItemClick(this@EmailListFilterSheetAdapter, mBinding, accountButton, v) }
                val layoutParams: FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Puts a 12dp gap between account buttons, with none after the last one.
                if (index < accounts!!.size!! - 1) {
                    layoutParams.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.common_12dp)
                }
                mBinding.filterGroup.addView(accountButton, layoutParams)
            }
        }

        private fun onAccountFilterItemClick(adapter: EmailListFilterSheetAdapter, binding: ItemEmailListFilterBinding, accountButton: ToggleButton, v: View) {
            // Finds the account by the button's child index. This works because bind adds exactly
            // one button per account, in list order.
            EmailListFilterManager.updateSelectedAccount(
                    adapter.accounts!![binding.filterGroup.indexOfChild(accountButton)],
                    accountButton.isSelected,
                    false)
            // Passes no element list, so the listener leaves the filter element cache untouched.
            EmailListFilterManager.notifyFilterStateChanged(adapter.mFilterStateChangedListener)

            kotlin.runCatching {
                val request = LocaleRequest.getInstance(adapter.mContext)
                val selected = if (accountButton.isSelected) 1 else 0
                AppDataFactory.mailboxDb
                val folder: Folder? = EventBus.getStickyEvent(FolderChangedEvent::class.java)?.getFolder()
                // The account row always reports filter type 9. Failures are handled the same way
                // as for filter element clicks.
                request.t018_26_4_10(9, selected, folder!!.type)
            }.onFailure {
                EmailLog.e("EmailListFilterDialogAdapter", it, "filter sheet account filter item click event code upload failed")
            }

            accountButton.postDelayed({ sendClickAccessibilityEvent(accountButton) }, 100)
        }

        private fun sendClickAccessibilityEvent(filterButton: ToggleButton) {
            filterButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        }
    }

    companion object {
        const val TYPE_FILTER_GROUP = 0
        const val TYPE_ACCOUNT_LIST = 1
    }
}
