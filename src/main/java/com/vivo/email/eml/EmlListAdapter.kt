/*
 * Shows stored .eml records from a cursor in a RecyclerView with swipe menus, multi-select edit
 * mode, search-term highlighting and opening a record in a viewer. Rows are turned into EmlItem
 * objects through emlCursor, whose capacity changeCursor sets to the new row count; changeCursor
 * also reads the search key from the cursor extras. Selection is kept in an ObservableMap keyed by
 * item id, and the observer installed by setOnSelectionChanged recomputes allSelected and forwards
 * each change to the host. In edit mode one spacer row is added after the real rows. Deletes go
 * through EmlManager and notify the adapter on the main thread.
 */
package com.vivo.email.eml

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.android.email.EmailApplication
import com.android.email.databinding.ListItemEmlViewBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.mail.utils.EmailLog
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.content.ObservableMap
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.io.FileEx
import com.vivo.email.widget.swipe.SwipeMenuAdapter
import com.vivo.email.widget.swipe.SwipeMenuView
import com.vivo.library.coroutinex.Consumer
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.executeSuspend
import com.vivo.library.coroutinex.executeSuspendOn
import com.vivo.library.eventbus.EventBus
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adapter for Eml/Eml list
 */
class EmlListAdapter(
    cursor: Cursor = MatrixCursor(EmlRecord.columns, 0),
    private val context: Context?,
) : SwipeMenuAdapter<RecyclerView.ViewHolder>(cursor) {

    /**
     * Called after a long press has put the list into edit mode and toggled the pressed row.
     */
    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * Kept separately from the base class cursor and never null: an empty MatrixCursor with
     * EmlRecord.columns is used when changeCursor receives null. getItemViewType uses its count to
     * place the spacer row.
     */
    private var cursor: Cursor = cursor
    private var searching: Boolean = false
    private var editing: Boolean = false
    private var allSelected: Boolean = false
    /**
     * View type of the spacer row that follows the last real row in edit mode; onCreateViewHolder
     * inflates a bottom space layout for it.
     */
    private val spaceViewType = 1
    private val emlCursor = EmlCursor()
    /**
     * Keyed by EmlItem.id, so toggling the same item twice removes it again; error items are never
     * added. Every write reaches the observer set by setOnSelectionChanged.
     */
    private val selectedItems = ObservableMap<Long, EmlItem>()
    /**
     * Trimmed "searching_key" extra of the current cursor, or empty when absent; bindCursor passes
     * it to bindTitle only while searching.
     */
    private var searchingKey: String = ""
    /**
     * Holders that bound without error; only exitEditMode reads it, unchecking their checkboxes
     * and then emptying it.
     */
    private val boundHolders = arrayListOf<RecyclerView.ViewHolder>()

    private var itemClickListener: OnItemClickListener? = null
    private var onEditingChanged: (Boolean) -> Unit = {}
    private var onSelectionChanged: () -> Unit = {}
    private var isItemSwipeMenuOpen: (Int) -> Boolean = { false }

    /**
     * onEditingChanged fires before the selection is cleared, and checkboxes are unchecked
     * directly rather than by rebinding the rows.
     */
    fun exitEditMode() {
        setEditing(false)
        selectedItems.clear()
        for (holder in boundHolders) {
            if (holder is EmlViewHolder) {
                holder.binding.itemCheckbox.isChecked = false
            }
        }
        boundHolders.clear()
    }

    /**
     * For an error item the selection is left as it is, but the row is still redrawn.
     */
    fun toggleSelection(index: Int) {
        val emlItem = getEmlItem(index)
        if (!emlItem.isError) {
            if (selectedItems.containsKey(emlItem.id)) {
                selectedItems.remove(emlItem.id)
            } else {
                selectedItems[emlItem.id] = emlItem
            }
        }
        notifyItemChanged(index)
    }

    fun clearSelection() {
        selectedItems.clear()
    }

    fun deleteItem(
        index: Int,
        onDeleted: (Boolean) -> Unit
    ) {
        // The item is looked up by index when the work runs, so the index must still point at the
        // same row. The row is removed from the view only when EmlManager reports true; onDeleted
        // gets the result either way.
        executeSuspendOn(
            0,
            { EmlManager.deleteItem(getEmlItem(index)) },
            Dispatchers.Main,
            Consumer {
                if (it) notifyItemRemoved(index)
                onDeleted(it)
            }
        )
    }

    fun deleteSelectedItems(onDeleted: (Int) -> Unit) {
        // The selected values are copied into a new list before deleting on IO. With nothing
        // selected the count is 0, yet the whole list is still refreshed and onDeleted is still
        // called.
        executeSuspend(
            0,
            Dispatchers.IO,
            {
                if (getSelectedCount() != 0) {
                    EmlManager.deleteItems(ArrayList(selectedItems.values))
                } else {
                    0
                }
            },
            Dispatchers.Main,
            Consumer {
                notifyDataSetChanged()
                onDeleted(it)
            }
        )
    }

    /**
     * Unlike exitEditMode, this leaves checkboxes and boundHolders alone; rows pick up the editing
     * flag on their next bind.
     */
    fun enterEditMode() {
        setEditing(true)
        selectedItems.clear()
    }

    fun isEditing(): Boolean = editing

    fun isSearching(): Boolean = searching

    fun isAllSelected(): Boolean = allSelected

    fun getOnSelectionChanged(): () -> Unit {
        return onSelectionChanged
    }

    /** Number of items backed by the cursor, without the trailing space item. */
    fun getRealItemCount(): Int {
        return super.getItemCount()
    }

    fun releaseCursor() {
        // Passes null straight to the base class, skipping this class's changeCursor, so the
        // cursor field and searchingKey keep their previous values.
        emlCursor.setCapacity(0)
        super.changeCursor(null)
    }

    fun selectAllOrNot() {
        // allSelected is changed only by the selection observer, so this branch follows the last
        // recorded selection state.
        if (allSelected) {
            // Unselect all.
            selectedItems.clear()
            notifyDataSetChanged()
        } else {
            // Select all.
            val count = getRealItemCount()
            if (count > 0) {
                val removedListener = getOnSelectionChanged() // Remove listener to avoid too many onSelectionChanged.
                // The no-op replacement still installs an observer, so allSelected keeps being
                // recomputed on every write; only the host callback is held back until the saved
                // one is restored.
                setOnSelectionChanged {  }

                // Each index gets its own main-thread task. Example: with 3 rows, tasks read rows
                // 0, 1 and 2 in turn; a row that loads as an error is skipped, which leaves
                // allSelected false.
                Publisher.fromCoroutine {
                    for (i in 0 until count) {
                        // Every item read and map write is posted to Main, so the cursor, the item
                        // cache and selectedItems are only touched on the main thread.
                        launch(Dispatchers.Main) {
                            val emlItem = getEmlItem(i)
                            if (!emlItem.isError) {
                                selectedItems[emlItem.id] = emlItem
                            }
                        }
                    }
                }.withContext(Dispatchers.Main).subscribeWithError({
                    // Both success and error paths restore the saved listener, fire it once and
                    // redraw every row.
                    setOnSelectionChanged(removedListener)
                    onSelectionChanged()
                    notifyDataSetChanged()
                }, {
                    setOnSelectionChanged(removedListener)
                    onSelectionChanged()
                    notifyDataSetChanged()
                })
            }
        }
    }

    fun getSelectedCount(): Int = selectedItems.size

    fun setIsItemSwipeMenuOpen(function: (Int) -> Boolean) {
        isItemSwipeMenuOpen = function
    }

    private fun setEditing(editing: Boolean) {
        this.editing = editing
        this.onEditingChanged(editing)
    }

    fun setSearching(searching: Boolean) {
        this.searching = searching
    }

    override fun changeCursor(cursor: Cursor?) {
        // A null cursor gives capacity 0 and an empty search key, while the base class still
        // receives the null itself.
        emlCursor.setCapacity(cursor?.count ?: 0)
        this.cursor = cursor ?: MatrixCursor(EmlRecord.columns, 0)
        this.searchingKey = this.cursor.extras?.takeIf { it.containsKey("searching_key") }
            ?.getString("searching_key")?.trim() ?: ""
        super.changeCursor(cursor)
    }

    fun setOnEditingChanged(function: (Boolean) -> Unit) {
        onEditingChanged = function
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnSelectionChanged(value: () -> Unit) {
        onSelectionChanged = value
        // Replaces any earlier observer. allSelected is true when the copied map size equals the
        // real row count, e.g. 5 selected of 5 rows is true and 0 of 0 is also true.
        selectedItems.observer = (object : ObservableMap.Observer<Long, EmlItem> {
            override fun onChanged(copied: Map<Long, EmlItem>) {
                allSelected = (copied.size == getRealItemCount())
                this@EmlListAdapter.onSelectionChanged()
            }
        })
    }

    fun openEmlItem(index: Int): Serializable {
        val emlItem = getEmlItem(index)
        // Error items are only logged and nothing is launched.
        return if (!emlItem.isError) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                // Falls back to the fixed package name if getting the application instance throws.
                val packageName = runCatching { EmailApplication.getInstance().packageName }.getOrElse { "com.vivo.email" }
                setPackage(packageName)
                //add account uri
                AppDataFactory.uiAccountDb.let {
                    // Adds the account uri from the most recent AccountChangedEvent on the bus,
                    // when there is one and it has an account with a uri.
                    when (val action = EventBus.getLastEvent(AccountChangedEvent::class.java)) {
                        is AccountChangedEvent -> {
                            action.account?.let { acc ->
                                acc.uri?.let { accUri ->
                                    putExtra("extra-account-uri", accUri)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }.also { i ->
                val localFile = FileEx.resolveChild(EmlManager.getEmlDir(), emlItem.emlFileName)
                // The file lives under EmlManager.getEmlDir() and is handed over as a file URI
                // with the "application/eml" type.
                val contentUri = Uri.fromFile(localFile)
                i.setDataAndType(contentUri, "application/eml")
            }

            // Launch failures are caught and dropped. In a split activity the intent goes through
            // the main fragment, so nothing starts when that fragment is null.
            kotlin.runCatching {
                when (val activity = this.context) {
                    is BaseSplitActivity -> {
                        val fragment = activity.getMainFragment<Any>() as EmailBaseFragment<*>?
                        fragment?.startActivityWithSplit(intent, true)
                    }
                    else -> activity?.startActivity(intent)
                }
            }
        } else {
            EmailLog.i("EmlListAdapter", "Cannot view a BAD item: $emlItem")
        }
    }

    override fun getItemCount(): Int {
        // Edit mode adds the spacer row, e.g. 4 cursor rows give 5 items.
        return if (editing) super.getItemCount() + 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // The spacer sits at index cursor.count, just after the last real row.
        return if (editing && position == cursor.count) {
            spaceViewType
        } else {
            super.getItemViewType(position)
        }
    }

    override fun bindCursor(holder: RecyclerView.ViewHolder, cursor: Cursor) {
        // A cursor still positioned before the first row is moved to the first row before reading.
        if (cursor.position < 0) cursor.moveToFirst()

        when (holder) {
            is EmlViewHolder -> {
                val position = cursor.position
                val count = cursor.count
                val item = emlCursor.getOrCreateItem(cursor)
                holder.editing = editing
                holder.bindCheckBox(selectedItems.containsKey(item.id), this@EmlListAdapter)
                holder.bindIcon(item.subject)
                holder.bindTitle(item.subject, if (searching) searchingKey else "")
                holder.bindDetails(item.emlFileName, item.timeStamp)

                if (itemClickListener != null) {
                    holder.binding.emlItemParent.setOnLongClickListener {
                        // The long press is declined (returns false) while searching, while
                        // editing, or when this row's swipe menu is open. layoutPosition is read
                        // at press time rather than using the position from binding.
                        if (searching || editing || isItemSwipeMenuOpen(holder.layoutPosition)) {
                            return@setOnLongClickListener false
                        }
                        enterEditMode()
                        val emlItem = getEmlItem(holder.layoutPosition)
                        if (!emlItem.isError) {
                            if (selectedItems.containsKey(emlItem.id)) {
                                selectedItems.remove(emlItem.id)
                            } else {
                                selectedItems[emlItem.id] = emlItem
                            }
                        }
                        itemClickListener?.onItemClick()
                        true
                    }

                }

                holder.bindItemLayout(this@EmlListAdapter)
                holder.prepareBinding()

                // Posting waits for layout so that heights are measured; the swipe menu is
                // stretched to the row height only when the row is taller.
                if (!searching) {
                    holder.getSwipeMenuView()?.let { swipeMenu ->
                        swipeMenu.post {
                            val lp = swipeMenu.layoutParams as RelativeLayout.LayoutParams
                            if (holder.itemView.height > 0 && holder.itemView.height > swipeMenu.height) {
                                lp.height = holder.itemView.height
                                swipeMenu.layoutParams = lp
                            }
                        }
                    }
                }
                // The card style depends on the row's position relative to the real row count, so
                // the spacer row is not counted.
                holder.applyCardStyle(holder.layoutPosition, context ?: holder.itemView.context, getRealItemCount())
                //add font weight adjustment
                context?.let {
                    Rom13FontWeightManager.getInstance()
                        .applyFontWeight(
                            holder.binding.emlTitle,
                            it.resources.getInteger(R.integer.os_2_0_text_weight_60)
                        )

                    Rom13FontWeightManager.getInstance()
                        .applyFontWeight(
                            holder.binding.emlDescription,
                            it.resources.getInteger(R.integer.os_2_0_text_weight_55)
                        )
                }
            }
        }
    }

    private fun getEmlItem(index: Int): EmlItem {
        val cursor = getCursorAt(index)
        // A row that cannot be reached yields an EmlItem built from an exception, which callers
        // filter out through isError.
        return if (cursor != null) emlCursor.getOrCreateItem(cursor) else EmlItem(java.lang.Exception("Bad cursor."))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The spacer row and out-of-range positions are never bound. An IllegalStateException from
        // the base bind is logged and that holder is not added to boundHolders.
        if (position in 0 until getRealItemCount() && holder is EmlViewHolder) {
            try {
                super.onBindViewHolder(holder, position)
                boundHolders.add(holder)
            } catch (e: java.lang.IllegalStateException) {
                EmailLog.v("EmlListAdapter", "[onBindViewHolder] ERROR: holder<${holder.hashCode()}> index=${position}", e)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == spaceViewType) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_space_item, parent, false)
            return SpaceViewHolder(itemView)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val appCtx = EmailApplication.getInstance()
        // Inflates with the application context themed as AppTheme rather than the parent's
        // context; setTheme changes the application's theme on every call.
        appCtx.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(appCtx)
        return ListItemEmlViewBinding.inflate(inflater, parent, false)
    }

    override fun createViewHolder(
        menuRootViewBinding: ViewBinding,
        contentViewBinding: ViewBinding,
        viewType: Int,
        leftMenuView: SwipeMenuView?,
        rightMenuView: SwipeMenuView?
    ): RecyclerView.ViewHolder {
        val contentBinding = contentViewBinding as ListItemEmlViewBinding
        val rootView = menuRootViewBinding.root

        val emlViewHolder = EmlViewHolder(contentBinding, rootView)
        // The right menu is used when it has children, otherwise the left one; with neither, the
        // holder has no swipe menu and bindCursor skips the height adjustment.
        if (rightMenuView != null && rightMenuView.childCount > 0) {
            emlViewHolder.setSwipeMenuView(rightMenuView)
        } else if (leftMenuView != null && leftMenuView.childCount > 0) {
            emlViewHolder.setSwipeMenuView(leftMenuView)
        }
        return emlViewHolder
    }

}
