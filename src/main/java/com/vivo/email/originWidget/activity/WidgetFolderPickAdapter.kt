/*
 * Shows a mixed list of account header rows and selectable folder rows for the widget folder
 * picker. Row kinds come from each item's getType and are matched to TYPE_INDEX or TYPE_FOLDER
 * when view holders are created. Single selection is tracked both in the items' isSelected flags
 * and in selectedPosition. Binding a selected item records its position, and a tap moves the
 * selection. The activity reads the result through getSelectedItem.
 */
package com.vivo.email.originWidget.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.email.databinding.ItemWidgetFolderPickFolderBinding
import com.android.email.databinding.ItemWidgetFolderPickIndexBinding
import com.android.email.mail.provider.EmailProvider
import com.android.email.mail.utils.Rom13FontWeightManager
import com.vivo.email.R
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper
import com.vivo.email.util.ViewProperties

class WidgetFolderPickAdapter(private val mContext: Context, data: List<BaseWidgetFolderPickItem>) :
    RecyclerView.Adapter<WidgetFolderPickAdapter.BaseWidgetFolderPickViewHolder>() {
    /**
     * Public and mutable: the activity replaces it and then calls notifyDataSetChanged itself.
     */
    var items: List<BaseWidgetFolderPickItem> = data
    /**
     * -1 means nothing is selected; otherwise it indexes items.
     */
    private var selectedPosition = -1

    companion object {
        private const val TYPE_INDEX = 0

        private const val TYPE_FOLDER = 1
    }

    abstract class BaseWidgetFolderPickViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }

    inner class WidgetFolderPickFolderViewHolder(private val binding: ItemWidgetFolderPickFolderBinding) :
        BaseWidgetFolderPickViewHolder(binding.root) {
        override fun bind(position: Int) {
            // The cast holds only because this holder is created for TYPE_FOLDER items.
            val item = items[position] as WidgetFolderPickFolderItem
            Rom13FontWeightManager.getInstance().applyFontWeight(
                binding.folderName,
                mContext.resources.getInteger(R.integer.os_2_0_text_weight_60)
            )
            ViewProperties.resetNightMode(binding.icon)
            binding.icon.setImageResource(EmailOriginWidgetHelper.getFolderIconRes(EmailProvider.toMailboxType(item.folder.type)))
            // Local folders get the local label prepended to their name.
            binding.folderName.text = if (item.folder.isLocalFolder()) {
                "${mContext.getString(R.string.local_folder_label)}${item.folder.name}"
            } else {
                item.folder.name
            }
            binding.select.isChecked = item.isSelected
            if (item.isSelected) {
                // Picks up a selection that was already set on the data, so a later tap can clear
                // it.
                selectedPosition = position
            }
            binding.root.contentDescription = if (item.isSelected) {
                binding.folderName.text.toString() + mContext.getString(R.string.talkback_has_selected)
            } else {
                binding.folderName.text.toString()
            }

            binding.root.setOnClickListener(View.OnClickListener { view ->
                if (selectedPosition != -1 && selectedPosition != position) {
                    items[selectedPosition].isSelected = false
                    notifyItemChanged(selectedPosition)
                }
                binding.select.isChecked = true
                items[position].isSelected = true
                selectedPosition = position
                // Keeps the talkback text in step with the checked state without rebinding.
                binding.root.contentDescription = binding.folderName.text
                    .toString() + mContext.getString(R.string.talkback_has_selected)
            })
        }
    }

    inner class WidgetFolderPickIndexViewHolder(private val binding: ItemWidgetFolderPickIndexBinding) :
        BaseWidgetFolderPickViewHolder(binding.root) {
        override fun bind(position: Int) {
            Rom13FontWeightManager.getInstance().applyFontWeight(
                binding.address,
                mContext.resources.getInteger(R.integer.os_2_0_text_weight_65)
            )
            val item = items[position] as WidgetFolderPickIndexItem
            binding.address.text = item.mAddress
            // The divider is hidden on the first row, so the list has no line above its first
            // account.
            binding.divider.visibility = if (position > 0) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getType()
    }

    override fun onBindViewHolder(holder: BaseWidgetFolderPickViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseWidgetFolderPickViewHolder {
        return when (viewType) {
            TYPE_INDEX -> {
                val binding = ItemWidgetFolderPickIndexBinding.inflate(LayoutInflater.from(mContext), parent, false)
                return WidgetFolderPickIndexViewHolder(binding)
            }
            TYPE_FOLDER -> {
                val binding = ItemWidgetFolderPickFolderBinding.inflate(LayoutInflater.from(mContext), parent, false)
                return WidgetFolderPickFolderViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    fun getContext(): Context = mContext

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun getSelectedItem(): BaseWidgetFolderPickItem? {
        // Returns null when nothing is selected, which the done button passes through to the
        // presenter.
        return if (items.isNotEmpty() && selectedPosition != -1) {
            items[selectedPosition]
        } else {
            null
        }
    }
}
