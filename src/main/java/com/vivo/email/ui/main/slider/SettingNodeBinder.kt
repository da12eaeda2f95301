/*
 * Binds the settings row of the navigation list. Its card or background styling depends on the OS
 * version. While the adapter reports another folder selected, the row is dimmed and disabled;
 * otherwise it is restored and takes its selection from NavigationSelector. Its root is tagged
 * with the holder's fixed id so NavigationSelector.onSelect can find it, and clicks go through the
 * holder to the adapter's onFooterClick.
 */
package com.vivo.email.ui.main.slider

import android.view.View
import android.view.ViewGroup
import com.android.email.databinding.NavSettingBinding
import com.android.email.utils.CardHelper
import com.torviria.core.utils.VPixelUtils
import com.vivo.email.R
import com.vivo.email.ui.main.slider.tree.LayoutItemType
import com.vivo.email.ui.main.slider.tree.TreeNode
import com.vivo.email.ui.main.slider.tree.TreeViewBinder
import com.vivo.email.util.OsProperties
import com.vivo.email.util.ViewProperties
import com.vivo.email.utils.ListItemBackgroundHelper

/**
 * @Description : 侧滑菜单设置项构建
 */
class SettingNodeBinder(val mNavigationAdapter: NavigationAdapter,private val mNavigationSelector: NavigationSelector) : TreeViewBinder<SettingNodeBinder.ViewHolder, FolderItem>() {

  override fun getLayoutId(): Int {
    return R.layout.nav_setting
  }

  override fun bindViewHolder(holder: ViewHolder?, position: Int, node: TreeNode<FolderItem>?) {
    // holder must not be null; a null holder throws here.
    val binding = holder!!.binding
    if (OsProperties.isOs15OrLater()) {
      CardHelper.setViewRadiusLevel(VPixelUtils.dp2Px(16.toFloat()), binding.root)
      CardHelper.setContentCardStyle(binding.root, 2, mNavigationAdapter.spanCount)
    } else {
      ListItemBackgroundHelper.applyNavigationItemBackground(binding.root)
    }

    if (mNavigationAdapter.isOtherFolderSelected) {
      // Requires the root's layout params to be MarginLayoutParams, else the cast throws.
      val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.bottomMargin = 0
      binding.navSetting.iconView.alpha = 0.3f
      binding.navSetting.titleView.alpha = 0.3f
      binding.navSetting.isEnabled = false
      // Cleared directly rather than through the selector, so a disabled row never shows as
      // selected.
      holder.itemView.isSelected = false
    } else {
      val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.bottomMargin = binding.root.context.resources.getDimension(R.dimen.common_14dp).toInt()
      binding.navSetting.iconView.alpha = 1f
      binding.navSetting.titleView.alpha = 1f
      binding.navSetting.isEnabled = true
      mNavigationSelector.updateSelected(holder, holder.holderId)
    }
    applyTextStyle(binding.navSetting.titleView)
    // Example: onSelect with select_fold_id -10002 finds this root and selects it.
    binding.root.setTag(R.id.holder_id,holder.holderId)
    //设置视图属性
    ViewProperties.resetNightMode(binding.navSetting)
  }

  override fun createViewHolder(itemView: View): ViewHolder {
    val binding = NavSettingBinding.bind(itemView)
    return ViewHolder(binding)
  }

  inner class ViewHolder(val binding: NavSettingBinding) : NavigationViewHolder(binding.root) {

    /**
     * Fixed id shared by every settings holder, used both as selection value and view tag.
     */
    val holderId = -10002L
    override fun bindItem(node: TreeNode<LayoutItemType>, view: View) {
      mNavigationAdapter.onFooterClick()
    }
  }
}
