/*
 * initView builds the adapter, wires up the list view and the confirm dialog, then starts the
 * loader. Every delete reloads through the same restartLoader call, so the adapter gets a fresh
 * cursor. The adapter is kept in a nullable field, so callbacks that arrive after it is gone do
 * nothing. Back leaves selection mode first and only then goes to the base fragment. The adapter's
 * cursor is released when the view is destroyed.
 */
package com.vivo.email.eml

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import com.android.email.databinding.FragmentEmlListBinding
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.email.widget.WrapContentLinearLayoutManager

/**
 * The list of saved .eml files (EmlListActivity): rows come from EmlProvider through EmlLoader; a
 * tap opens the file, a long press starts selecting, and the selection is deleted after the
 * DeleteEnsureDialog confirms it.
 */
class EmlListFragment : EmailBaseFragment<FragmentEmlListBinding>({ FragmentEmlListBinding.inflate(it) }) {

    private var adapter: EmlListAdapter? = null
    private val deleteEnsureDialog = DeleteEnsureDialog()

    override fun initView(view: View) {
        val binding = requireBinding()
        val adapter = EmlListAdapter(context = requireContext()).also { this.adapter = it }
        binding.emlListViewer.setupRefreshLayout(this, WrapContentLinearLayoutManager(requireContext()), null, null, null)
        binding.emlListViewer.setAdapter(adapter)
        binding.emlListViewer.setEmptyText(R.string.no_eml_files)
        adapter.setOnItemClickListener(object : EmlListAdapter.OnItemClickListener {
            override fun onItemClick() {
                deleteEnsureDialog.showMultiple(adapter.getSelectedCount())
            }
        })
        // Both delete paths share this one dialog: OK deletes whatever deleteChosen finds chosen,
        // and cancel only leaves selection mode.
        deleteEnsureDialog.dialog = AlertDialog.Builder(requireContext())
            .setPositiveButton(android.R.string.ok) { _, _ -> deleteChosen() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> adapter.exitEditMode() }
            .create()
        load(Bundle())
    }

    private fun deleteChosen() {
        val adapter = adapter ?: return
        // With multiple set, the whole selection is deleted. Otherwise only the row at position is
        // deleted, and this branch does not leave selection mode.
        if (deleteEnsureDialog.multiple) {
            adapter.deleteSelectedItems { reload(); adapter.exitEditMode() }
        } else {
            adapter.deleteItem(deleteEnsureDialog.position) { reload() }
        }
    }

    private fun load(args: Bundle) {
        // restartLoader is used rather than initLoader, so each call drops the previous load and
        // queries again with the given args.
        LoaderManager.getInstance(this).restartLoader(
            EmlLoaderExtras.normalLoaderId, args,
            EmlLoaderCallback(requireContext()) { _, cursor ->
                adapter?.changeCursor(cursor)
                // the blank page only while no file is saved: showEmptyPage(true) hides it
                binding?.emlListViewer?.showEmptyPage(cursor.count > 0)
            })
    }

    private fun reload() = load(Bundle())

    override fun onBackPressed(): Boolean {
        val adapter = adapter
        if (adapter != null && adapter.isEditing()) {
            adapter.exitEditMode()
            return true
        }
        return super.onBackPressed()
    }

    fun onSplitVisibilityChange(event: SplitVisibilityChangeEvent) {
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        adapter?.releaseCursor()
        super.onDestroyView()
    }
}
