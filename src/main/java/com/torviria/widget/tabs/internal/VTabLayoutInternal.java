package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.widget.tabs.R;
import com.vivo.widget.hover.HoverEffect;

/**
 * The tab strip under {@link com.torviria.widget.tabs.VTabLayout}: material's TabLayout does the tabs, selection,
 * indicator and scrolling; this adds the row height, content insets, tab paddings, text sizes and colours, and the
 * tab that can skip its selection animation.
 */
public class VTabLayoutInternal extends TabLayout {
    // Set while a tab's text size animates, so a new layout pass does not fight it.
    protected static boolean textSizeAnimating;

    protected int currentOrientation;
    protected int tabLayoutType;
    protected int tabLayoutArea;
    protected boolean isGlobalTheme;
    protected float normalTextSize;
    protected float selectedTextSize;
    protected int normalTextColor;
    protected int selectedTextColor;
    protected int contentInsetStart = -1;
    protected int contentInsetEnd = -1;
    protected boolean buttonStyleEnabled;
    protected boolean skipTabAnimation;
    protected int indicatorOffsetY;
    protected int customIndicatorColor;
    protected int tabIndicatorHeight;
    protected int tabIndicatorColor;
    // Material's own slide keeps its attribute value; this is the duration the tabs report and animate with.
    protected int tabIndicatorAnimationDuration = 300;
    protected boolean tabAddedByText;
    protected boolean hasCustomTabView;
    private boolean tabAnimationEnabled;
    private int defaultHeight = -1;
    private int itemPaddingStart = -1;
    private int itemPaddingEnd = -1;
    private HoverEffect hoverEffect;

    /** Selection callbacks typed with this layout's tabs. */
    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    /** A tab that can be told to skip its next selection animation. */
    public static class Tab extends TabLayout.Tab {
        private boolean skipAnimation;

        public boolean isSkipAnimation() {
            return skipAnimation;
        }

        public void setSkipAnimation(boolean skip) {
            skipAnimation = skip;
        }

        public void setLayoutDirection(int layoutDirection) {
            if (view != null) view.setLayoutDirection(layoutDirection);
            if (getCustomView() != null) getCustomView().setLayoutDirection(layoutDirection);
        }
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        isGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        normalTextColor = ContextCompat.getColor(context, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        selectedTextColor = ContextCompat.getColor(context, R.color.torviria_vtablayout_item_select_color_rom13_0);
        setTabTextColors(normalTextColor, selectedTextColor);
        tabIndicatorColor = selectedTextColor;
        setSelectedTabIndicatorColor(selectedTextColor);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    @Override
    public void addTab(TabLayout.Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        updateTabView((Tab) tab);
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        super.setSelectedTabIndicatorColor(color);
        tabIndicatorColor = color;
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        super.setSelectedTabIndicatorHeight(height);
        tabIndicatorHeight = height;
    }

    public void setTabAnimationEnabled(boolean enabled) {
        tabAnimationEnabled = enabled;
    }

    protected boolean supportsTabAnimation() {
        return tabAnimationEnabled;
    }

    /** Row height in dp; -1 leaves the measured height. */
    public void setDefaultHeight(int heightDp) {
        defaultHeight = heightDp;
        requestLayout();
    }

    /** The row height in dp the layout is given for the orientation it is in. */
    public int dividerHeight(int orientation) {
        return Math.max(defaultHeight, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (defaultHeight > 0) {
            int px = Math.round(defaultHeight * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTabLayoutPaddingEnd(int end) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), end, getPaddingBottom());
    }

    /** Insets of the tab strip inside the scroll view; -1 keeps that side. */
    public void setContentInsets(int start, int end) {
        contentInsetStart = start;
        contentInsetEnd = end;
        View strip = getChildAt(0);
        if (strip != null) {
            strip.setPaddingRelative(start >= 0 ? start : strip.getPaddingStart(), strip.getPaddingTop(),
                    end >= 0 ? end : strip.getPaddingEnd(), strip.getPaddingBottom());
        }
    }

    public void setContentInsetEnd(int end) {
        setContentInsets(contentInsetStart, end);
    }

    /** Text colours of a tab: the selected colour when selected, the normal one otherwise. */
    protected static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET}, new int[]{selectedColor, normalColor});
    }

    public void setTabPaddingStart(int start) {
        itemPaddingStart = start;
        for (int i = 0; i < getTabCount(); i++) updateTabView(getTabAt(i));
    }

    public void setTabPaddingEnd(int end) {
        itemPaddingEnd = end;
        for (int i = 0; i < getTabCount(); i++) updateTabView(getTabAt(i));
    }

    /** Applies this layout's tab paddings to the tab's view. */
    public void updateTabView(Tab tab) {
        if (tab == null || tab.view == null) return;
        View v = tab.view;
        v.setPaddingRelative(itemPaddingStart >= 0 ? itemPaddingStart : v.getPaddingStart(), v.getPaddingTop(),
                itemPaddingEnd >= 0 ? itemPaddingEnd : v.getPaddingEnd(), v.getPaddingBottom());
        v.requestLayout();
    }

    public void clearTabItems() {
        removeAllTabs();
    }

    protected void resetLayout() {
        setContentInsets(contentInsetStart, contentInsetEnd);
        requestLayout();
    }

    public void scrollToTab(int position) {
        Tab tab = getTabAt(position);
        if (tab != null && tab.view != null) {
            smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        }
    }

    public long getScrollDuration() {
        return tabIndicatorAnimationDuration;
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        this.hoverEffect = hoverEffect;
    }

    protected boolean isRtl(TextView textView) {
        return textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Widths of the text view (with its paddings) at the selected size [0] and at the normal size [1]. */
    protected float[] measureTextWidths(TextView textView, float normalSize, float selectedSize) {
        Paint paint = new Paint(textView.getPaint());
        CharSequence text = textView.getText();
        int pad = textView.getPaddingStart() + textView.getPaddingEnd();
        paint.setTextSize(selectedSize);
        float selected = paint.measureText(text, 0, text.length()) + pad;
        paint.setTextSize(normalSize);
        return new float[]{selected, paint.measureText(text, 0, text.length()) + pad};
    }
}
