/*
 * Binds navigation-divider rows in the slider tree list. createViewHolder wraps the inflated
 * divider layout in its view binding. Each bind shows or hides the guide text and the divider line
 * from the NavDivider content. On OS 15 or later, each bind also sets a stroke on the guide and an
 * outline on the row, and the outline level depends on whether the shared NavigationAdapter is in
 * edit mode.
 */
package com.vivo.email.ui.main.slider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.NavDividerBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.R;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;
import com.vivo.email.util.OsProperties;

public class DividerNodeBinder extends TreeViewBinder<DividerNodeBinder.ViewHolder, NavDivider> {
    /**
     * The adapter's edit mode is read again on every bind, so rows take on a mode change only when
     * they are rebound.
     */
    private NavigationAdapter navigationAdapter;

    public DividerNodeBinder(NavigationAdapter navigationAdapter) {
        this.navigationAdapter = navigationAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_divider;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode<NavDivider> node) {
        NavDivider navDivider = node.getContent();
        // The font weight comes from an integer resource that is looked up on every bind.
        Rom13FontWeightManager.getInstance().applyFontWeight(holder.binding.tvGuide,
                ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_65));

        // GONE rather than INVISIBLE, so a hidden guide or divider takes up no room in the row.
        holder.binding.tvGuide.setVisibility(navDivider.isShowGuide() ? View.VISIBLE : View.GONE);
        holder.binding.listDivider.setVisibility(navDivider.isShowDivider() ? View.VISIBLE : View.GONE);

        if (OsProperties.isOs15OrLater()) {
            CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(4), holder.binding.tvGuide);
            if (navigationAdapter.isEditMode()) {
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8), holder.binding.getRoot());
            } else {
                // The outline is reset to 0 here because RecyclerView reuses holders; a row first
                // bound in edit mode would otherwise keep its 8 dp outline.
                CardHelper.setViewOutlineLevel(0, holder.binding.getRoot());
            }
        }

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(NavDividerBinding.bind(view));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final NavDividerBinding binding;

        public ViewHolder(NavDividerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
