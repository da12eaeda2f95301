/*
 * Fills a list of mark options: each row is a text item showing a string resource, drawn enabled
 * or disabled according to its ItemData.
 */
package com.vivo.email.ui.conversation_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.email.R;

import java.util.List;

public class MarkOptionAdapter extends BaseAdapter {
    private List<ItemData> data;
    private Context context;

    public MarkOptionAdapter(Context context, List<ItemData> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given and inflates a new one otherwise.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.mark_option_dialog_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        ItemData itemData = getItem(i);
        textView.setText(itemData.stringId);
        textView.setEnabled(itemData.enable);
        return  convertView;
    }

    /**
     * stringId is a string resource id passed to setText; enable sets whether the row's text is
     * enabled.
     */
    public static class ItemData {
        int stringId;
        boolean enable;

        public ItemData(int stringId, boolean enable) {
            this.stringId = stringId;
            this.enable = enable;
        }
    }
}
