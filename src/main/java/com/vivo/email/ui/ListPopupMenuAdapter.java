/*
 * Feeds a list of strings into a popup list and draws each row as part of one rounded group: a
 * lone row, a top row, middle rows and a bottom row each get their own background and padding.
 * Text color follows the system night mode. Rows are recycled through a ViewHolder stored in the
 * view tag.
 */
package com.vivo.email.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;

import java.util.List;

public class ListPopupMenuAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;

    public ListPopupMenuAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the item, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row caches its label in a ViewHolder tag; a recycled row reuses that holder
        // without another view lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_listpopwindow, null);
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.label.setText(items.get(position));
        int defaultPadding = DensityUtilKt.dp2px(context, 16);
        // Color, padding and background are set on every bind because a recycled row still carries
        // the styling of the position it last showed.
        if (OsProperties.isNightModeUsed()) {
            viewHolder.label.setTextColor(context.getColor(R.color.white));
        } else {
            viewHolder.label.setTextColor(context.getColor(R.color.black));
        }
        // With one item the row gets 20dp above and below. Otherwise the first row gets 20dp top
        // and 12dp bottom, the last row gets 12dp top and 20dp bottom, and all others get 12dp on
        // both. For three items, positions 0, 1 and 2 take the top, middle and bottom backgrounds.
        if (items.size() == 1) {
            convertView.setPadding(defaultPadding, DensityUtilKt.dp2px(context, 20),
                    defaultPadding, DensityUtilKt.dp2px(context, 20));
            convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vigour_list_bg));
        } else if (position == 0) {
            convertView.setPadding(defaultPadding, DensityUtilKt.dp2px(context, 20),
                    defaultPadding, DensityUtilKt.dp2px(context, 12));
            convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vigour_list_bg_top));
        } else if (position == items.size() - 1) {
            convertView.setPadding(defaultPadding, DensityUtilKt.dp2px(context, 12),
                    defaultPadding, DensityUtilKt.dp2px(context, 20));
            convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vigour_list_bg_bottom));
        } else {
            convertView.setPadding(defaultPadding, DensityUtilKt.dp2px(context, 12),
                    defaultPadding, DensityUtilKt.dp2px(context, 12));
            convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vigour_list_bg_middel));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView label;
    }
}
