package com.torviria.widget.spinner;

import android.view.View;

/**
 * Callback for a tap on an entry in the VSpinner drop-down list; position indexes the adapter's
 * items.
 */
public interface OnSpinnerItemSelectedListener {
    /**
     * @param parent     被点击的 Spinner 控件
     * @param view       弹出列表中被点击的视图（即选中的项的视图）
     * @param position   被点击项的位置，即该项的索引
     * @param id         被点击项的行 ID（即被选中项在适配器中的 ID）
     */
    void onItemSelected(VSpinner parent, View view, int position, long id);

}
