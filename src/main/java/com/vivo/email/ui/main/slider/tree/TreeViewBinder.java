/*
 * Base for row binders that are themselves LayoutItemTypes, so the adapter can pair each binder
 * with the nodes whose content reports the same view type. A subclass creates a holder for each
 * view inflated from that layout id and binds nodes to those holders. applyTextStyle gives
 * subclasses a shared text color and weight that depend on the OS level.
 */
package com.vivo.email.ui.main.slider.tree;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

public abstract class TreeViewBinder<ViewHolder extends RecyclerView.ViewHolder, NodeContent extends LayoutItemType> implements LayoutItemType {
    public abstract ViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(ViewHolder holder, int position, TreeNode<NodeContent> node);

    /**
     * Checks OS 14 before 13, so newer systems take the v3 colors and older ones fall back to the
     * base set, then applies a font weight read from an integer resource.
     */
    public void applyTextStyle(TextView textView) {
        if (OsProperties.isOs14OrLater()) {
            textView.setTextColor(EmailApplication.INSTANCE.getColorStateList(R.color.text_button_black_v3));
        } else if (OsProperties.isOs13OrLater()) {
            textView.setTextColor(EmailApplication.INSTANCE.getColorStateList(R.color.text_button_black_v2));
        } else {
            textView.setTextColor(EmailApplication.INSTANCE.getColorStateList(R.color.text_button_black));
        }
        Rom13FontWeightManager.getInstance().applyFontWeight(textView,
                EmailApplication.INSTANCE.getResources().getInteger(R.integer.os_2_0_text_weight_60));
    }
}
