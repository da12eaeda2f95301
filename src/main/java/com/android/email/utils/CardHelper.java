/*
 * Static helpers that style cards, list items, toolbars and plain views. Most take a varargs list,
 * return at once on a null array, skip null entries, and then call a VViewUtils, G2CornerUtil,
 * widget or View setter for each view. setContentCardStyle maps an item's index and the list size
 * to list style codes, and setCardCornersByPosition applies the same rules as 12dp corners.
 * setCardBackgroundStyle chains that corner helper with setSelectorDrawable. applyCardStyle sets
 * the toolbar card flag and sets a background only when full screen is off. The only shared state
 * is two constants fixed at class load.
 */
package com.android.email.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.listitem.VComponentProxy;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.widget.EmailListSelectorDrawable;
import com.vivo.email.widget.EmailVToolbar;

public class CardHelper {

    /**
     * Computed once when the class loads, so a later change in the tablet check is not picked up:
     * 48 on tablets, 46 elsewhere.
     */
    public static final float toolbarHeightDp = OsProperties.isTabletDevice() ? 48f : 46f;

    /**
     * Uses the same one-time tablet check as toolbarHeightDp, but here tablets get the smaller
     * value: 52 versus 58 on other devices.
     */
    public static final int listItemHeight = OsProperties.isTabletDevice() ? 52 : 58;

    // ==================== 卡片样式管理 ====================

    /**
     * 设置卡片背景（使用默认卡片背景色）
     */
    public static void setCardBackground(View view) {
        if (view == null) return;
        // Only one view is passed, so the varargs overload receives a one-element array.
        setCardBackgroundColor(R.color.card_page_background_os5_default, view);
    }

    /**
     * 设置卡片背景色
     */
    public static void setCardBackgroundColor(int colorResId, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Callers pass R.color resource ids here, which VViewUtils resolves per view.
                VViewUtils.setBackgroundColorRes(v, colorResId);
            }
        }
    }

    public static void clearBackground(View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Removing the drawable also drops any selector set earlier by setSelectorDrawable
                // or applySelectorBackground.
                v.setBackground(null);
            }
        }
    }

    /**
     * 设置卡片圆角（可多选任意圆角）
     *
     * @param radiusDp         圆角大小
     * @param topLeft          左上角是否带圆角
     * @param topRight         右上角是否带圆角
     * @param bottomLeft       左下角是否带圆角
     * @param bottomRight      右下角是否带圆角
     * @param views            要应用圆角的视图列表
     */
    public static void setCardCorners(float radiusDp,
                                      boolean topLeft,
                                      boolean topRight,
                                      boolean bottomLeft,
                                      boolean bottomRight,
                                      View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                G2CornerUtil.applyG2CornerStatesByRow(v, radiusDp, topLeft, topRight, bottomLeft, bottomRight);
            }
        }
    }

    /**
     * 设置卡片圆角（统一圆角）
     */
    public static void setCardRadius(float radiusDp, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                G2CornerUtil.applyG2Corner(v, radiusDp);
            }
        }
    }

    // ==================== 列表样式管理 ====================

    /**
     * 清除列表卡片样式
     */
    public static void clearListCardStyle(VListBase... listBases) {
        if (listBases == null) return;
        for (VListBase listBase : listBases) {
            if (listBase != null) {
                // Style 0 is the flat item: no bleed, no rounded corners.
                listBase.setCardStyle(0);
            }
        }
    }

    /**
     * 清除 vlistBase 的 margin 设置
     */
    public static void clearListMargin(VListBase... listBases) {
        if (listBases == null) return;
        for (VListBase listBase : listBases) {
            if (listBase != null) {
                // Sets zero px on both start and end, unlike setListCardMargin, whose false branch
                // still leaves 24dp.
                listBase.setMarginStartAndEnd(0);
            }
        }
    }

    /**
     * 设置列表卡片样式
     */
    public static void setListCardStyle(int cardStyle, VListBase... listBases) {
        if (listBases == null) return;
        for (VListBase listBase : listBases) {
            if (listBase != null) {
                // cardStyle is forwarded unchanged. clearListCardStyle is the same call fixed at
                // 0, and setContentCardStyle uses 1 to 4 for lone, first, last and middle items.
                listBase.setCardStyle(cardStyle);
            }
        }
    }

    /**
     * 设置列表卡片的两侧 margin
     */
    public static void setListCardMargin(boolean hasMargin, VListBase... listBases) {
        if (listBases == null) return;
        for (VListBase listBase : listBases) {
            if (listBase != null) {
                // true picks the narrower 14dp inset and false picks 24dp. Either way dp2Px
                // converts the value to px before it is set as both the start and end margin.
                float p = hasMargin ? 14f : 24f;
                listBase.setMarginStartAndEnd(VPixelUtils.dp2Px(p));
            }
        }
    }

    /**
     * 根据总数量和当前位置动态选择 card style。
     * 用于需要设置对应位置（头/中/尾）样式的列表页面。
     *
     * @param vListContent   要设置卡片样式的视图
     * @param itemPos   当前卡片序号
     * @param itemCount 总卡片数
     */
    public static void setContentCardStyle(VListContent vListContent, int itemPos, int itemCount) {
        // Callers must pass a non-null vListContent, since it is used without a check. Example
        // with itemCount 4: positions 0, 1, 2 and 3 get styles 2, 4, 4 and 3.
        if (itemCount == 1) {
            vListContent.setCardStyle(1);
        } else if (itemCount == 2) {
            // With two items there is no middle, so any position other than 0 takes the last-item
            // style 3.
            if (itemPos == 0) {
                vListContent.setCardStyle(2);
            } else {
                vListContent.setCardStyle(3);
            }
        } else {
            // A count of 0 or below also lands in this branch, where position 0 still gets style
            // 2.
            if (itemPos == 0) {
                vListContent.setCardStyle(2);
            } else if (itemPos == itemCount - 1) {
                vListContent.setCardStyle(3);
            } else {
                vListContent.setCardStyle(4);
            }
        }
    }

    public static void setListContentStyle(int topMarginPx, int bottomMarginPx, VListContent... listContent) {
        if (listContent == null) return;
        // VListContent elements are read through their VListBase type, which only needs
        // getLayoutParams and setLayoutParams here.
        for (VListBase listBase : listContent) {
            if (listBase != null) {
                // Views whose params carry no margins, or that have no params yet, are left
                // untouched. The margins are raw px values.
                if (listBase.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listBase.getLayoutParams();
                    params.topMargin = topMarginPx;
                    params.bottomMargin = bottomMarginPx;
                    // The view picks up the changed margins only when the modified params object
                    // is set back on it.
                    listBase.setLayoutParams(params);
                }
            }
        }
    }

    // ==================== 工具栏卡片样式管理 ====================

    /**
     * Toolbar 设置卡片样式
     */
    public static void setToolbarCardStyle(Context context, EmailVToolbar toolbar) {
        if (toolbar == null) return;
        // Only the card flag is set. Unlike applyCardStyle, no view background is touched.
        toolbar.setCardStyle(true);
    }

    public static void setViewElevation(int height, View... views) {
        if (views == null) return;

        for (int i = 0; i<views.length; i++) {
            View v = views[i];
            if (v != null) {
                // Writes height as the top padding of each view via setTopPaddingIfChanged.
                VViewUtils.setTopPaddingIfChanged(v, height);
            }
        }
    }

    public static void addVerticalPadding(int padding, View... views) {
        if (views == null) return;

        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            if (v != null) {
                // Adds to the top and bottom padding instead of replacing it, so repeated calls
                // accumulate. For example, top 8 and bottom 4 with padding 6 become 14 and 10, and
                // a second call makes them 20 and 16. Start and end padding are passed back
                // unchanged.
                VViewUtils.setPaddingRelativeIfChanged(v, v.getPaddingStart(),
                        v.getPaddingTop() + padding,
                        v.getPaddingEnd(),
                        v.getPaddingBottom() + padding);
            }
        }
    }

    /**
     * Toolbar 和对应的内容视图设置卡片样式
     */
    public static void applyCardStyle(Context context,
                                      EmailVToolbar toolbar,
                                      View... cardViews) {

        // 1. 设置工具栏为卡片样式
        if (toolbar != null) {
            toolbar.setCardStyle(true);
        }

        // 2. 非全面屏时，设置卡片背景
        if (!SpaceSystemHelper.instance.isFullScreenEnabled()) {
            // A null cardViews array returns here, after the toolbar has already been switched to
            // card style.
            if (cardViews == null) return;
            for (int i = 0; i < cardViews.length; i++) {
                View v = cardViews[i];
                if (v != null) {
                    // Each view goes through setCardBackgroundColor on its own, with the same
                    // default card color that setCardBackground uses.
                    setCardBackgroundColor(R.color.card_page_background_os5_default, v);
                }
            }
        }
    }

    // ==================== 视图样式（背景，圆角，边距，padding）====================

    /**
     * 设置视图尺寸（宽高）
     *
     * @param width  宽度
     * @param height 高度
     * @param views  要设置的视图列表
     */
    public static void setViewSize(int width, int height, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) {
                VViewUtils.setLayoutSize(view, width, height);
            }
        }
    }

    public static void setViewRadiusLevel(int margin, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Writes margin as the start margin of each view.
                VViewUtils.setStartMargin(v, margin);
            }
        }
    }

    public static void setViewCornerLevel(int margin, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Writes margin as the end margin of each view.
                VViewUtils.setEndMargin(v, margin);
            }
        }
    }

    public static void setViewStrokeLevel(int margin, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Writes margin as the bottom margin of each view.
                VViewUtils.setBottomMargin(v, margin);
            }
        }
    }

    public static void setViewRadii(int horizontalMargin, int verticalMargin, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // The first value goes to both horizontal margins and the second to both vertical
                // margins.
                VViewUtils.setHorizontalVerticalMargins(v, horizontalMargin, verticalMargin);
            }
        }
    }

    public static void setViewShadowLevel(int margin, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Writes margin as the top margin of each view.
                VViewUtils.setTopMargin(v, margin);
            }
        }
    }

    public static void setViewOutlineLevel(int margin, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // One value is used for both horizontal margins.
                VViewUtils.setHorizontalMargins(v, margin);
            }
        }
    }

    public static void setViewAlphaLevel(int minHeight, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // minHeight becomes the minimum height of each view.
                VViewUtils.setMinimumHeightIfChanged(v, minHeight);
            }
        }
    }

    public static void setViewTintLevel(int bottom, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // bottom becomes the bottom padding of each view.
                VViewUtils.setBottomPaddingIfChanged(v, bottom);
            }
        }
    }

    public static void setViewHeight(int height, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) {
                VViewUtils.setLayoutHeight(view, height);
            }
        }
    }

    public static void setViewVisibility(Context context, int reason, View... views) {
        // A non-null context is required or nothing happens. reason goes straight to
        // setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
        if (context == null || views == null) return;
        for (View view : views) {
            if (view != null) {
                view.setVisibility(reason);
            }
        }
    }

    public static void setViewWidth(int height, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) {
                VViewUtils.setLayoutHeight(view, height);
            }
        }
    }

    public static void setViewBounds(int left, int top, int right, int bottom, View... views) {
        if (views == null) return;

        for (View v : views) {
            if (v != null) {
                // left and right are passed as the start and end arguments.
                VViewUtils.setStartTopEndBottomMargins(v, left, top, right, bottom);
            }
        }
    }

    /**
     * 设置视图 padding（px）
     *
     * @param left   左 padding（px）
     * @param top    上 padding（px）
     * @param right  右 padding（px）
     * @param bottom 下 padding（px）
     * @param views  要设置的视图列表
     */
    public static void setPaddingAll(int left, int top, int right, int bottom, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                // Padding is relative: left is passed as start and right as end, so under a
                // right-to-left layout direction they land on the opposite sides.
                VViewUtils.setPaddingRelativeIfChanged(v, left, top, right, bottom);
            }
        }
    }

    /**
     * 仅设置右侧 padding
     */
    public static void setPaddingEnd(int padding, View... views) {
        if (views == null) return;
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            if (v != null) {
                // Keeps the current start padding while replacing the end padding.
                VViewUtils.setPaddingRelativeIfChanged(v, v.getPaddingStart(), v.getPaddingTop(), padding, v.getPaddingBottom());
            }
        }
    }

    /**
     * 仅设置左侧 padding
     */
    public static void setPaddingStart(int padding, View... views) {
        if (views == null) return;
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            if (v != null) {
                // Only the start side changes. Top, end and bottom are read back from the view and
                // passed through as they are.
                VViewUtils.setPaddingRelativeIfChanged(v, padding, v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom());
            }
        }
    }

    /**
     * 设置左右 padding（均为 padding），上下 padding 置 0
     */
    public static void setPaddingVertical(int padding, View... views) {
        // Goes through setPaddingAll, so null handling and the start/end mapping are the same as
        // there.
        setPaddingAll(padding, 0, padding, 0, views);
    }

    // ==================== 文字样式管理 ====================

    public static <T extends TextView> void setTextSizeLevel(int sizeResId, T... textViews) {
        if (textViews == null) return;

        for (TextView textView : textViews) {
            if (textView != null) {
                // sizeResId is handed to VViewUtils.setTextColorSafe for each text view.
                VViewUtils.setTextColorSafe(textView, sizeResId);
            }
        }
    }

    public static <T extends TextView> void setTextStyle(int textSizeDp, T... textViews) {
        if (textViews == null) return;

        for (TextView textView : textViews) {
            if (textView != null) {
                // The size is forwarded in dp units to VViewUtils.setTextSizeDp.
                VViewUtils.setTextSizeDp(textView, textSizeDp);
            }
        }
    }

    public static <T extends TextView> void setHintTextColor(int colorResId, T... textViews) {
        if (textViews == null) return;

        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setHintTextColor(colorResId);
            }
        }
    }

    // ==================== 扁平化样式管理 ====================


    /**
     * 设置卡片背景样式：位置判断圆角 + 选择器背景
     *
     * @param context       上下文
     * @param cardView      要设置的卡片视图
     * @param position      当前位置（从 0 开始）
     * @param itemCount     总位置数量
     */
    public static void setCardBackgroundStyle(Context context,
                                              View cardView,
                                              int position,
                                              int itemCount) {
        // Without a context, neither the corners nor the selector are applied.
        if (context == null || cardView == null) {
            return;
        }

        // 1. 圆角判断
        setCardCornersByPosition(itemCount, position, cardView);

        // Runs after the corners are set and replaces the view's background with a new selector
        // drawable. Both steps target the same view.
        setSelectorDrawable(context, cardView);
    }

    /** 设置圆角卡片背景 */
    public static void setRoundCardStyle(View... cardView) {
        if (cardView == null) return;
        for (int i = 0; i < cardView.length; i++) {
            View v = cardView[i];
            if (v != null) {
                // The drawable resource is set first, then 12dp corners, converted to px, are
                // applied to the view.
                v.setBackgroundResource(R.drawable.bg_card_round);
                G2CornerUtil.applyG2Corner(v, VPixelUtils.dp2Px(12f));
            }
        }
    }

    /** 列表卡片使用较窄的两侧 margin */
    public static void setListCardMarginDefault(VListBase... listBases) {
        // true selects the 14dp inset.
        setListCardMargin(true, listBases);
    }

    /** 设置视图上下左右间距（dp） */
    public static void setMarginsDp(Context context, int leftDp, int topDp, int rightDp, int bottomDp,
                                    View... views) {
        if (context == null || views == null) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Views whose layout params carry no margins keep their layout as it is.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;

                // 1. 使用 MarginLayoutParams 的 Start/End 方法（底层自动处理 RTL）
                lp.setMarginStart(VPixelUtils.dp2Px(leftDp));   // 左边（LTR 时生效）
                lp.topMargin = VPixelUtils.dp2Px(topDp);       // 上边
                lp.setMarginEnd(VPixelUtils.dp2Px(rightDp));     // 右边（LTR 时生效）
                lp.bottomMargin = VPixelUtils.dp2Px(bottomDp); // 下边

                // 2. 应用到布局参数
                view.setLayoutParams(lp);
                view.requestLayout();
            }

        }
    }

    /** 根据位置动态设置卡片圆角 */
    public static void setCardCornersByPosition(int itemCount, int position, View view) {
        // Callers must pass a non-null view. A count of 0 or below falls into the last branch.
        // Example with 3 items: position 0 rounds top-left and top-right, position 1 gets radius
        // 0, and position 2 rounds bottom-left and bottom-right.
        if (itemCount == 1) {
            // 唯一卡片：全圆角 12dp
            G2CornerUtil.applyG2Corner(view, VPixelUtils.dp2Px(12f));
        } else if (itemCount == 2) {
            // 两个卡片
            if (position == 0) {
                // 第一个卡片：左上 + 右上圆角 12dp
                G2CornerUtil.applyG2CornerStatesByRow(view, VPixelUtils.dp2Px(12f), true, true, false, false);
            } else {
                // 第二个卡片：左下 + 右下圆角 12dp
                G2CornerUtil.applyG2CornerStatesByRow(view, VPixelUtils.dp2Px(12f), false, false, true, true);
            }
        } else {
            // 三个及以上卡片
            if (position == 0) {
                // 第一个卡片：左上 + 右上圆角 12dp
                G2CornerUtil.applyG2CornerStatesByRow(view, VPixelUtils.dp2Px(12f), true, true, false, false);
            } else if (position == itemCount - 1) {
                // 最后一个卡片：左下 + 右下圆角 12dp
                G2CornerUtil.applyG2CornerStatesByRow(view, VPixelUtils.dp2Px(12f), false, false, true, true);
            } else {
                // 中间卡片：无圆角
                G2CornerUtil.applyG2Corner(view, 0f);
            }
        }
    }

    /** 设置列表选择器背景 */
    public static void applySelectorBackground(Context context, View... views) {
        if (context == null || views == null) {
            return;
        }

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            // Colors are looked up again for every view, and each view receives its own drawable
            // and color list rather than a shared instance.
            int defaultColorResId = VResUtils.getColorRes(context, VComponentProxy.getCardDefaultBackgroundColorRes());
            int pressedSelType = VResUtils.getColorRes(context, VComponentProxy.getCardClickBackgroundColorRes());
            VListItemSelectorDrawable itemSelectorDrawable = new EmailListSelectorDrawable(context);

            // The order matches the state specs below: the first color pairs with pressed, the
            // second with selected and the third with not-selected.
            int[] stateColor = new int[]{pressedSelType, defaultColorResId, pressedSelType};

            // ColorStateList uses the first spec the drawable state matches, so pressed is checked
            // before selected.
            ColorStateList bgColorStList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_selected},
                            new int[]{-android.R.attr.state_selected}
                    }, stateColor);
            itemSelectorDrawable.setBackgroundColor(bgColorStList);
            // The new drawable replaces whatever background the view had.
            view.setBackground(itemSelectorDrawable);
        }
    }

    /** 設置Selector */
    public static void setSelectorDrawable(Context context, View... views) {
        if (context == null || views == null) {
            return;
        }

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            // Built the same way as in applySelectorBackground: a new EmailListSelectorDrawable
            // per view, using the card default and click colors.
            int defaultColorResId = VResUtils.getColorRes(context, VComponentProxy.getCardDefaultBackgroundColorRes());

            int pressedSelType = VResUtils.getColorRes(context, VComponentProxy.getCardClickBackgroundColorRes());

            VListItemSelectorDrawable itemSelectorDrawable = new EmailListSelectorDrawable(context);

            int[] stateColor;
            stateColor = new int[]{pressedSelType, defaultColorResId, pressedSelType};

            // Pressed is listed first, so it wins over the selected entry when both states hold.
            ColorStateList bgColorStList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_selected},
                            new int[]{-android.R.attr.state_selected}
                    }, stateColor);
            itemSelectorDrawable.setBackgroundColor(bgColorStList);
            view.setBackground(itemSelectorDrawable);
        }
    }

}
