/*
 * Wraps a checkbox view: create always returns a VCustomCheckBox, and the constructor stores the
 * View from createView, which throws in this base class and so must be overridden.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * 自定义复选框封装
 *
 */
public class CustomCheckBox {

    public Context context;
    public View view;

    public CustomCheckBox(Context context) {
        this.context = context;
        view = createView(context);
    }

    public static CustomCheckBox create(Context context) {
        return new VCustomCheckBox(context);
    }

    protected View createView(Context context) {
        throw new NullPointerException();
    }

    /**
     * 获取复选框view
     */
    public View getView() {
        return view;
    }
}
