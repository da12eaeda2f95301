/*
 * Holds references to the views of one tips popup: the root, the content layout, the icon and the
 * title, summary and action texts, plus a style value. Each setter stores a reference and each
 * getter returns it; nothing is created or checked here.
 */
package com.torviria.widget.tipspopupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <pre>
 *      对view的包装类
 * </pre>
 */
public class VTipsPopupWindowViewWrap {
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView summaryView;
    private TextView  actionView;
    private TextView  titleView;
    private View rootView;
    private int style;
    /**
     * All references start null, so each getter returns null until its setter has run.
     */
    public VTipsPopupWindowViewWrap(){

    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getActionView() {
        return actionView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setContentLayout(LinearLayout mContentLayout) {
        this.contentLayout = mContentLayout;
    }

    public void setIconView(ImageView mIconView) {
        this.iconView = mIconView;
    }

    public void setSummaryView(TextView mSummaryView) {
        this.summaryView = mSummaryView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setActionView(TextView mActionView) {
        this.actionView = mActionView;
    }

    public void setTitleView(TextView mTitleView) {
        this.titleView = mTitleView;
    }

    public void setStyle(int mStyle) {
        this.style = mStyle;
    }
}
