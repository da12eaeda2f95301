/*
 * Keeps the popup window, context and target item position for highlighting, plus duration,
 * drawable and color fields; the position comes from the constructor and can be replaced later.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class VListPopupWindowItemHighLightMananger {

    private VListPopupWindow popupWindow;

    private Context context;

    private int highLightPosition;

    private long longDuration = 600;

    private long mediumDuration = 350;

    private long shortDuration = 350;

    private Drawable highLightDrawable = null;
    /**
     * Both highlight colors start at 0 and are never assigned in the code shown.
     */
    private int highLightStartColor = 0;
    private int highLightEndColor = 0;

    private ColorDrawable highLightColorDrawable = null;

    public VListPopupWindowItemHighLightMananger(VListPopupWindow popupWindow, Context context, int position) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.highLightPosition = position;
    }

    /**
     * 设置高亮位置
     * @param position 位置
     */
    public void setHighLightPosition(int position) {
        // Replaces the constructor's value with no range check, so any int, including a negative
        // one, is stored.
        this.highLightPosition = position;
    }

}
