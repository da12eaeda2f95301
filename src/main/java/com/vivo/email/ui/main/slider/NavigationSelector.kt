/*
 * Marks one navigation row as selected, only on OS 13 or later, by matching each row's holder_id
 * tag against a requested folder id; rows that are bound later restore their state through
 * updateSelected.
 */
package com.vivo.email.ui.main.slider

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.app.findChildView
import com.vivo.email.ui.main.RecyclerViewSelectorImpl
import com.vivo.email.util.OsProperties

class NavigationSelector(recyclerView: RecyclerView) : RecyclerViewSelectorImpl(recyclerView) {

  override fun getSelectorName() = "navigation_selector"

  override fun onSelect(data: Bundle) {
    if (!OsProperties.isOs13OrLater()) {
      return
    }
    clearSelection()
    // A missing key yields 0, which matches only a row tagged 0L.
    val foldId = data.getLong("select_fold_id")
    val folderView = recyclerView.findChildView { v ->
      val id = v.getTag(R.id.holder_id)
      id == foldId
    }
    if (folderView != null) {
      setStateValue(foldId)
      folderView.isSelected = true
      EmailLog.e("NavigationSelector", "navigation selected ")
    }
  }

  fun updateSelected(viewHolder: RecyclerView.ViewHolder, itemData: Any) {
    if (!OsProperties.isOs13OrLater()) {
      return
    }
    // A row is selected when itemData equals the inherited state; SettingNodeBinder passes its
    // fixed id -10002.
    viewHolder.itemView.isSelected = itemData.equals(state)
  }

  companion object {
    private val mIsSplitProduct by lazy { OsProperties.isSplitProduct() }
  }
}
