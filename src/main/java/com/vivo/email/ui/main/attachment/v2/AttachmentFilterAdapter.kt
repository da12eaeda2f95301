/*
 * Shows the attachment filter types as a RecyclerView list and turns a tap on a row into a filter
 * choice. Binding records the row position and the entry's filter type as view tags and asks the
 * shared AttachmentFilterSelector to refresh the row's selected look. A click reads the position
 * tag back, stores that type in the selector, passes the selector a Bundle holding it under
 * "filterType", then reports the type to the listener.
 */
package com.vivo.email.ui.main.attachment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.email.databinding.ItemAttachFilterLayoutBinding
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.Colors
import com.vivo.email.utils.ListItemBackgroundHelper

class AttachmentFilterAdapter(private val recyclerView: RecyclerView,
                              val mAttachmentFilterTypeItem: List<AttachmentFilterTypeEntry>,
                              val mClickListener: OnItemClickListener)
    : RecyclerView.Adapter<AttachmentFilterAdapter.Holder>() {

    val selector = AttachmentFilterSelector(recyclerView)

    init {
        // The first entry's type is the starting selection, so an empty list fails here with an
        // index error.
        selector.setStateValue(mAttachmentFilterTypeItem[0].filterType)
    }

    interface OnItemClickListener {
        fun onItemClick(type: Int)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(mAttachmentFilterTypeItem[position])
    }

    override fun getItemCount(): Int {
        return mAttachmentFilterTypeItem.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemAttachFilterLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        // Re-applies the selected look when a row is attached again, using the filter type that
        // bind stored under R.id.holder_id.
        val id = holder.itemView.getTag(R.id.holder_id)
        selector.refreshSelected(holder, id)
    }

    inner class Holder(private val binding: ItemAttachFilterLayoutBinding)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private var entry: AttachmentFilterTypeEntry? = null

        init {
            binding.root.setOnClickListener(this)
        }

        fun bind(entry: AttachmentFilterTypeEntry) {
            itemView.tag = adapterPosition
            itemView.setTag(R.id.holder_id, entry.filterType)
            ListItemBackgroundHelper.applyListItemBackground(itemView)
            selector.refreshSelected(this, entry.filterType)

            this.entry = entry
            binding.icon.setImageDrawable(Colors.getDrawable(entry.labelRes))
            binding.title.setText(entry.name)
            if (OsProperties.isOs15OrLater()) {
                // On OS 15 or later the first entry's row hides its divider and every other row
                // shows it; the match uses the entry's equals.
                binding.divider.visibility = if (mAttachmentFilterTypeItem.first() == entry) View.GONE else View.VISIBLE
            }
        }

        override fun onClick(v: View) {
            // A missing or non-Int tag falls back to position 0, the first entry.
            val pos: Int = v.tag as? Int ?: 0

            val type = mAttachmentFilterTypeItem[pos].filterType
            selector.setStateValue(type)
            val bundle = Bundle().apply {
                putInt("filterType", type)
            }
            selector.onSelect(bundle)
            mClickListener.onItemClick(mAttachmentFilterTypeItem[pos].filterType)
        }
    }

}
