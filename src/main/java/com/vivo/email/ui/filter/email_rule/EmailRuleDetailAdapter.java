/*
 * Shows the conditions of a filter rule as a list, one row per ConditionItem with a title and a
 * value. setItems replaces the whole list and redraws it. On OS 15 or later, CardHelper styles
 * each row from its position and the row count. Every row after the first puts the
 * filter_view_condition_and2 text in front of its title, so the rows read as one chained
 * condition.
 */
package com.vivo.email.ui.filter.email_rule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.EmailRuleDetailItemBinding;
import com.android.email.utils.CardHelper;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ConditionItem;
import com.vivo.email.util.OsProperties;

import java.util.ArrayList;
import java.util.List;

public class EmailRuleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called. It must never become null,
     * since getItemCount calls size() on it.
     */
    List<ConditionItem> items = new ArrayList<>();
    /**
     * Used for colors, strings and the LayoutInflater, so it has to be a themed context that can
     * resolve these resources.
     */
    Context context;

    public EmailRuleDetailAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ConditionItem> items) {
        // The list passed in is kept as it is, not copied, so the caller should not change it
        // after handing it over.
        this.items = items;
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConditionItem item = items.get(position);
        // This cast holds because onCreateViewHolder only ever creates ContentViewHolder and there
        // is a single view type.
        ContentViewHolder viewHolder = ((ContentViewHolder) holder);
        // Only OS 13 or later gets the gray title color; earlier versions keep the color set in
        // the layout.
        if (OsProperties.isOs13OrLater()) {
            viewHolder.titleView.setTextColor(context.getColor(R.color.common_text_color_gray_os_2));
        }
        if (OsProperties.isOs15OrLater()) {
            CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14), viewHolder.titleView, viewHolder.valueView, viewHolder.divider);
            // The position and getItemCount are passed so the helper can style a row by where it
            // sits in the list. That is why setItems rebinds every row when the count changes.
            CardHelper.setCardBackgroundStyle(context, viewHolder.layout, position, getItemCount());
            CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp), viewHolder.layout, viewHolder.valueView);
            CardHelper.setViewWidth(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp), viewHolder.titleView);
            // Skips the divider on the last row. The divider is set back to GONE there, so a
            // recycled view does not keep the visibility it had before.
            CardHelper.setViewVisibility(context, position < getItemCount() - 1 ? View.VISIBLE : View.GONE, viewHolder.divider);
        }
        // For items A, B and C the titles become "A", then the and text, a space and "B", then the
        // same for "C".
        if (position == 0) {
            viewHolder.titleView.setText(item.getTitle());
        } else {
            viewHolder.titleView.setText(context.getString(R.string.filter_view_condition_and2) + " " + item.getTitle());
        }

        viewHolder.valueView.setText(item.getValue());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        return new ContentViewHolder(EmailRuleDetailItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    /**
     * Holds the four views pulled from the binding once, when the holder is created, so
     * onBindViewHolder does no lookups.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final TextView valueView;
        final RelativeLayout layout;
        final VDivider divider;

        ContentViewHolder(EmailRuleDetailItemBinding binding) {
            super(binding.getRoot());
            this.titleView = binding.conditionContentTitle;
            this.valueView = binding.conditionContent;
            this.layout = binding.rlContent;
            this.divider = binding.divider;
        }
    }
}
