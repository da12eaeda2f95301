/*
 * Static helpers that set up a VTabLayout for the button style: they configure the layout, create
 * button tab items, give each item corner radii by its position and set 1 dp margins between
 * neighbouring tabs, with start and end swapped for right-to-left. The two corner sizes are static
 * fields filled in by createTabItem, so updateCorners uses zero radii until createTabItem has run
 * at least once.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class VTabLayoutButtonStyleUtils {
    static int startEndCornerSize;
    static int middleCornerSize;

    public static void applyButtonStyle(Context context, VTabLayout tabLayout) {
        tabLayout.setTabMode(1);
        tabLayout.setDefaultHeight(VResUtils.getIntegerRes(context, R.integer.tab_sub_button_style_height));
        tabLayout.setTabPaddingStart(0);
        tabLayout.setTabPaddingEnd(0);
        tabLayout.setTabGravity(1);
    }

    public static VTabItem createTabItem(Context mContext, VTabLayoutInternal.Tab tab) {
        VTabItemButtonStyleImpl tabItem = new VTabItemButtonStyleImpl(mContext);
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, so the item is centred horizontally in its
        // tab view.
        tab.view.setGravity(1);
        tab.setCustomView(tabItem);
        // Both sizes are static and are rewritten from the given context each time an item is
        // created.
        startEndCornerSize = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
        middleCornerSize = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtablayout_button_item_middle_corner_size);
        return tabItem;
    }

    public static void updateCorners(VTabLayoutInternal.Tab tab, VTabItem vTabItem) {
        // Only items created by createTabItem pass this cast; any other VTabItem throws
        // ClassCastException.
        VButton tabItem = (VTabItemButtonStyleImpl) vTabItem;
        // A single tab gets the outer size on all four corner indices, the first tab gets it on
        // indices 1 and 2, the last on 3 and 4, and middle tabs use the inner size throughout.
        if (tab.parent.getTabCount() == 1) {
            tabItem.setCornerRadius(1, startEndCornerSize);
            tabItem.setCornerRadius(2, startEndCornerSize);
            tabItem.setCornerRadius(3, startEndCornerSize);
            tabItem.setCornerRadius(4, startEndCornerSize);

        } else if (tab.getPosition() == 0) {
            tabItem.setCornerRadius(1, startEndCornerSize);
            tabItem.setCornerRadius(2, startEndCornerSize);
            tabItem.setCornerRadius(3, middleCornerSize);
            tabItem.setCornerRadius(4, middleCornerSize);
        } else if (tab.getPosition() == tab.parent.getTabCount() - 1) {
            tabItem.setCornerRadius(1, middleCornerSize);
            tabItem.setCornerRadius(2, middleCornerSize);
            tabItem.setCornerRadius(3, startEndCornerSize);
            tabItem.setCornerRadius(4, startEndCornerSize);
        } else {
            tabItem.setCornerRadius(1, middleCornerSize);
            tabItem.setCornerRadius(2, middleCornerSize);
            tabItem.setCornerRadius(3, middleCornerSize);
            tabItem.setCornerRadius(4, middleCornerSize);
        }
    }

    public static void updateMargins(VTabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();
        boolean rtl = VDisplayUtils.isRtl();
        for(int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            // The cast assumes each tab view sits in a LinearLayout.
            ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) tab.view.getLayoutParams();
            if (tabCount == 1) {
                lp.setMarginStart(0);
                lp.setMarginEnd(0);
                tab.view.setLayoutParams(lp);
            } else {
                // With three tabs in left-to-right layout, the first gets end 1 dp, the middle
                // gets both and the last gets start 1 dp, so neighbouring tabs are 2 dp apart;
                // right-to-left swaps start and end on the first and last tabs.
                if(i == 0) {
                    lp.setMarginStart(rtl ? VPixelUtils.dp2Px(1f) : 0);
                    lp.setMarginEnd(rtl ? 0 : VPixelUtils.dp2Px(1f));
                } else if(i == (tabCount - 1)) {
                    lp.setMarginStart(rtl ? 0 : VPixelUtils.dp2Px(1f));
                    lp.setMarginEnd(rtl ? VPixelUtils.dp2Px(1f) : 0);
                } else {
                    lp.setMarginStart(VPixelUtils.dp2Px(1f));
                    lp.setMarginEnd(VPixelUtils.dp2Px(1f));
                }
                tab.view.setLayoutParams(lp);
            }
        }
    }
}
