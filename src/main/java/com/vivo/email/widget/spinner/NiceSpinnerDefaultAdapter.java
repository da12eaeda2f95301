/*
 * Supplies the rows for the spinner's dropdown list from a list of strings. Each row is inflated
 * from the dropdown item layout and styled by its place in the list and by night mode. The first
 * row gets a top background with extra top padding. The last row gets a bottom background with
 * extra bottom padding. Every other row gets the plain background with even padding. Text colour,
 * background drawables and padding all switch on EmailOsProperties.isNightModeUsed().
 */
package com.vivo.email.widget.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.email.utils.EmailOsProperties;
import com.vivo.email.R;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.List;

public class NiceSpinnerDefaultAdapter extends BaseAdapter {

    /**
     * Held so that getInflater can look up the inflater service on first use.
     */
    private Context context;
    /**
     * Kept by reference and not copied, so getCount and getItem always read the caller's current
     * list.
     */
    private List<String> items;

    private LayoutInflater inflater;

    /**
     * Looks up the inflater service once and caches it in the field.
     */
    protected LayoutInflater getInflater() {
        if (inflater == null){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        return inflater;
    }

    public NiceSpinnerDefaultAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so an id passed to a click listener can't tell rows apart; use
        // the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = getItem(position);
        // A fresh view is inflated on each call with no parent, and convertView is not reused, so
        // styling never carries over from an earlier row.
        View view = getInflater().inflate(R.layout.from_dropdown_item, null);

        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        // Night-mode handling on the root is reset first, and the background and text colour set
        // below take its place.
        ViewProperties.resetNightMode(root);
        TextView textView = (TextView) view.findViewById(R.id.spinner_account_address);
        textView.setText(item);

        Resources resources = textView.getContext().getResources();
        // Left and right padding is 20dp in every branch; only top and bottom padding (15dp or
        // 32dp) depend on where the row sits.
        int horizontalMargin = DensityUtilKt.dpToPx(context, 20F);
        if (EmailOsProperties.isNightModeUsed()) {
            textView.setTextColor(resources.getColor(R.color.common_text_color_white));
            // The last-row test comes before the first-row test, so a one-item list (position 0
            // equals count - 1) gets the bottom style with 15dp top and 32dp bottom padding. With
            // three items, position 0 is top, 1 is middle and 2 is bottom.
            if (position == getCount() - 1) {
                ListItemBackgroundHelper.INSTANCE.applyDefaultBackground(root,
                        R.drawable.select_item_background_indicator_night_bottom);
                textView.setPadding(horizontalMargin, DensityUtilKt.dpToPx(context, 15F),
                        horizontalMargin, DensityUtilKt.dpToPx(context, 32F));
            } else if (position == 0) {
                ListItemBackgroundHelper.INSTANCE.applyDefaultBackground(root,
                        R.drawable.select_item_background_indicator_night_top);
                textView.setPadding(horizontalMargin, DensityUtilKt.dpToPx(context, 32F),
                        horizontalMargin, DensityUtilKt.dpToPx(context, 15F));
            } else {
                ListItemBackgroundHelper.INSTANCE.applyDefaultBackground(root,
                        R.drawable.select_item_background_indicator_night);
                textView.setPadding(horizontalMargin, DensityUtilKt.dpToPx(context, 15F),
                        horizontalMargin, DensityUtilKt.dpToPx(context, 15F));
            }
        } else {
            textView.setTextColor(resources.getColor(R.color.common_text_color_black2));
            // Same position rules as the night branch, with day drawables and the darker text
            // colour.
            if (position == getCount() - 1) {
                ListItemBackgroundHelper.INSTANCE.applyDefaultBackground(root,
                        R.drawable.select_item_background_indicator_bottom);
                textView.setPadding(horizontalMargin, DensityUtilKt.dpToPx(context, 15F),
                        horizontalMargin, DensityUtilKt.dpToPx(context, 32F));
            } else if (position == 0) {
                ListItemBackgroundHelper.INSTANCE.applyDefaultBackground(root,
                        R.drawable.select_item_background_indicator_top);
                textView.setPadding(horizontalMargin, DensityUtilKt.dpToPx(context, 32F),
                        horizontalMargin, DensityUtilKt.dpToPx(context, 15F));
            } else {
                ListItemBackgroundHelper.INSTANCE.applyDefaultBackground(root,
                        R.drawable.select_item_background_indicator);
                textView.setPadding(horizontalMargin, DensityUtilKt.dpToPx(context, 15F),
                        horizontalMargin, DensityUtilKt.dpToPx(context, 15F));
            }
        }
        return view;

    }
}
