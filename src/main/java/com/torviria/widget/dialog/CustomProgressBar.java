/*
 * Package-private wrapper for a progress bar view. create returns a VCustomProgressBar; the
 * constructor stores the View from createView. createView, setColor, setColors and
 * setIndeterminate all throw here, so the subclass supplies them.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

class CustomProgressBar {

    public Context context;
    public View view;

    /**
     * The layout code goes straight to createView; BaseDialogBuilder passes 0 for its loading row
     * and 1 for its progress row.
     */
    public CustomProgressBar(Context context, int layout) {
        this.context = context;
        view = createView(context, layout);
    }

    public static CustomProgressBar create(Context context, int layout) {
        return new VCustomProgressBar(context, layout);
    }

    protected View createView(Context context, int layout) {
        throw new NullPointerException();
    }

    /**
     * 获取进度条view
     */
    public View getView() {
        return view;
    }

    public void setColor(Context mContext, int color) {
        throw new NullPointerException();
    }

    public void setColors(int colorId1, int colorId2) {
        throw new NullPointerException();
    }

    public void setIndeterminate() {
        throw new NullPointerException();
    }

}
