/*
 * Base holder for navigation tree rows: subclasses implement bindItem, and handleClick simply
 * forwards the clicked node and view to it.
 */
package com.vivo.email.ui.main.slider

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.email.ui.main.slider.tree.LayoutItemType
import com.vivo.email.ui.main.slider.tree.TreeNode

/**
 * @Description : 导航树中的viewholder父类
 */
abstract class NavigationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bindItem(node: TreeNode<LayoutItemType>, view: View)

    // The adapter's click listener enters here.
    fun handleClick(node: TreeNode<LayoutItemType>, view: View) = bindItem(node, view)
}
