/*
 * Builds a dialog listing four fixed protocol choices, each with a title and description, as a
 * single-choice RecyclerView list with radio buttons. selectedIndex is the shared state: its
 * setter refreshes the whole list. Tapping a row updates the index, refreshes the old and new rows
 * and passes the chosen item to the callback. The tap then dismisses the VDialog, but only if one
 * was handed in through setVDialog. Only a cancel button is added.
 */
package com.vivo.email.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.email.databinding.ItemSelectProtocolBinding
import com.android.email.databinding.LayoutSelectProtocolBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.R
import com.vivo.email.util.OsProperties

class SelectProtocolDialog(
    val mContext: Context,
    val mOnItemSelectedListener: (SelectProtocolItemData) -> Unit
) : VigourDialogBuilder(mContext, -1) {
    companion object

    data class SelectProtocolItemData(
        val title: String,
        val content: String
    )

    /**
     * Built once at construction; list order fixes the indices: 0 auto-select, 1 IMAP, 2 POP3, 3
     * EAS. IMAP and POP3 share one description string.
     */
    val protocolItems: List<SelectProtocolItemData> = buildProtocolItems()

    private fun buildProtocolItems(): ArrayList<SelectProtocolItemData> {
        return arrayListOf<SelectProtocolItemData>().apply {
            add(
                SelectProtocolItemData(
                    title = mContext.getString(R.string.protocol_auto_select_str),
                    content = mContext.getString(R.string.auto_select_description_str)
                )
            )
            add(
                SelectProtocolItemData(
                    title = mContext.getString(R.string.spinner_protocol_imap),
                    content = mContext.getString(R.string.imap_pop_description_str)
                )
            )
            add(
                SelectProtocolItemData(
                    title = mContext.getString(R.string.spinner_protocol_pop3),
                    content = mContext.getString(R.string.imap_pop_description_str)
                )
            )
            add(
                SelectProtocolItemData(
                    title = mContext.getString(R.string.spinner_protocol_eas),
                    content = mContext.getString(R.string.eas_description_str)
                )
            )
        }
    }

    /**
     * Must stay within 0..3, because getSelectedTitle and bind index protocolItems with it
     * directly. The initial value does not run the setter, so no refresh happens at construction.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            listAdapter.notifyDataSetChanged()
        }

    /**
     * Null until setVDialog is called; while it is null, a tap still selects and reports the item
     * but does not close the dialog.
     */
    private var vDialog: VDialog? = null

    /**
     * Lazy, so the adapter is first created when the init block attaches it to the RecyclerView.
     */
    private val listAdapter by lazy {
        SelectProtocolListAdapter()
    }

    init {
        val dialogView =
            LayoutSelectProtocolBinding.inflate(LayoutInflater.from(mContext)).apply {
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.adapter = listAdapter
            }

        setTitle(mContext.getString(R.string.protocol_seletor_title))
        setView(dialogView.getRoot())
        setNegativeButton(mContext.getText(R.string.cancel_action)) { dialog, _ ->
            dialog.dismiss()
        }
    }

    fun getSelectedTitle(): String {
        return protocolItems[selectedIndex].title
    }

    inner class SelectProtocolListAdapter : RecyclerView.Adapter<SelectProtocolViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): SelectProtocolViewHolder {
            return SelectProtocolViewHolder(
                ItemSelectProtocolBinding.inflate(
                    LayoutInflater.from(mContext)
                )
            )
        }

        override fun getItemCount(): Int {
            return protocolItems.size
        }

        fun selectItem(position: Int) {
            // Example: with selectedIndex 0, tapping row 2 runs the setter's full refresh, then
            // notifies rows 0 and 2, and the callback receives the POP3 item.
            val lastSelectedIndex = selectedIndex
            selectedIndex = position
            notifyItemChanged(lastSelectedIndex)
            notifyItemChanged(selectedIndex)
            // Called on every tap, including a tap on the row that is already selected.
            mOnItemSelectedListener(protocolItems[selectedIndex])
        }

        override fun onBindViewHolder(holder: SelectProtocolViewHolder, position: Int) {
            holder.bind(position)
            // The listener is set again on each bind and captures that bind's position.
            holder.binding.getRoot().setOnClickListener {
                selectItem(position)
                vDialog?.dismiss()
            }
        }
    }

    inner class SelectProtocolViewHolder(val binding: ItemSelectProtocolBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            fun bind(position: Int) {
                val item = protocolItems[position]
                // Only the row equal to selectedIndex gets its radio button checked.
                val isSelected = selectedIndex == position
                Rom13FontWeightManager.getInstance().applyFontWeight(binding.title,mContext.getResources().getInteger(
                    R.integer.os_2_0_text_weight_60));
                Rom13FontWeightManager.getInstance().applyFontWeight(binding.content,mContext.getResources().getInteger(
                    R.integer.os_2_0_text_weight_60));
                binding.title.text = item.title
                binding.content.text = item.content
                binding.radioButton.isChecked = isSelected
                // On OS 15 or later, the last row hides its divider and the others show one; on
                // earlier versions, divider visibility is left as the layout sets it.
                if (OsProperties.isOs15OrLater()) {
                    if (position + 1 == protocolItems.size) {
                        binding.divider.visibility = View.GONE
                    } else {
                        binding.divider.visibility = View.VISIBLE
                    }
                }
            }
        }


    /**
     * 要在 show 方法后对 vDialog 赋值，否则在选择协议后弹窗就收不到
     */
    fun setVDialog(dialog: VDialog) {
        vDialog = dialog
    }

}
