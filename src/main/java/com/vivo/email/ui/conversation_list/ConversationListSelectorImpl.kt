/*
 * Keeps the chosen conversation highlighted in the list on foldable devices. onSelect stores the
 * conversation id as selector state and marks the matching visible row. bindItemSelection
 * reapplies that state as rows are bound. On other devices both methods return without changing
 * anything.
 */
package com.vivo.email.ui.conversation_list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.email.R
import com.vivo.email.app.findChildView
import com.vivo.email.ui.main.RecyclerViewSelectorImpl
import com.vivo.email.util.OsProperties

class ConversationListSelectorImpl(recyclerView: RecyclerView) : RecyclerViewSelectorImpl(recyclerView) {

  companion object {
    const val STATE_CONVERSATION_ID = "conversation_id"
  }

  override fun getSelectorName() = "ConversationListSelectorImpl"

  override fun onSelect(data: Bundle) {
    // 折叠屏的情况下在双栏模式才支持项选择
    if (!OsProperties.isFoldableDevice()) {
      return
    }

    // A missing id is read by Bundle.getLong as 0L.
    val conversationId = data.getLong(STATE_CONVERSATION_ID)

    if (isActive) {
      // Rows are matched by the conversation id tagged under R.id.holder_id; when no visible row
      // matches, clearSelection is called.
      recyclerView.findChildView { it.getTag(R.id.holder_id) == conversationId }?.let {
        if (!it.isSelected) {
          clearSelection()
          it.isSelected = true
        }
      } ?: clearSelection()
    }

    // State is stored even while inactive, so rows bound later can compare against it.
    setStateValue(conversationId)
  }

  fun bindItemSelection(viewHolder: RecyclerView.ViewHolder, itemData: Any) {
    // 折叠屏的情况下在双栏模式才支持项选择
    if (!OsProperties.isFoldableDevice()) {
      return
    }

    // Compared with equals, so itemData must be the same Long id to match.
    val isSelected = isActive && itemData == state
    viewHolder.itemView.isSelected = isSelected
  }
}
