package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vbadgedrawable.VBadgeAnimType;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;
import com.torviria.widget.vbadgedrawable.VBadgeUtils;

/**
 * ToolBar 子图标角标
 */
class VToolBarBadgeUtils {


    /**
     * 添加 BadgeDrawable 到指定 view 上。
     *
     * @param badgeDrawable  要绑定到 View 上的 badgeDrawable
     * @param anchorView     关联 BadgeDrawable 的 View。
     * @param sourceRoot     交给 VBadgeUtils 绑定角标的 FrameLayout
     * @param anchorPosition 角标动画类型。
     */
    public static void attachBadge(Drawable badgeDrawable, View anchorView, FrameLayout sourceRoot, @VBadgeAnimType int anchorPosition){
        // The cast fails unless the drawable came from createBadgeDrawable or another
        // VBadgeDrawable source.
        VBadgeDrawable vBadgeDrawable = (VBadgeDrawable) badgeDrawable;
        //toolbar特殊的offset调整
        VBadgeUtils.setToolbarOffset(vBadgeDrawable,anchorView.getResources());
        VBadgeUtils.attachBadgeDrawableVToolBar(vBadgeDrawable, anchorView, sourceRoot, anchorPosition);
        // The tag stores the badge on the anchor so it can be found later; detachBadge clears it
        // to null.
        VViewUtils.setViewTag(anchorView,R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0,badgeDrawable);
    }

    /**
     * 从指定 View 上去除 BadgeDrawable。
     */
    public static void detachBadge(Drawable badgeDrawable,View anchorView, @VBadgeAnimType int anchorPosition){
        VBadgeDrawable vBadgeDrawable = (VBadgeDrawable) badgeDrawable;
        VBadgeUtils.detachBadgeDrawable(vBadgeDrawable,anchorView,anchorPosition);
        VViewUtils.setViewTag(anchorView,R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0,null);
    }

    /**
     * 创建 BadgeDrawable 。
     * @param context context
     * @return BadgeDrawable
     */
    static Drawable createBadgeDrawable(Context context){
        // The badge is anchored at the top end corner of the item.
        VBadgeDrawable vBadgeDrawable = VBadgeUtils.createBadge(context, 1);
        vBadgeDrawable.setBadgeGravity(Gravity.END|Gravity.TOP);
        return vBadgeDrawable;
    }

    /**
     * 返回感叹号图标
     */
    static Drawable getImportantMarkDrawable(Context context){
        return VResUtils.getDrawable(context,com.torviria.widget.vbadgedrawable.R.drawable.torviria_badgedrawable_mark_important_rom13_5);
    }

    /**
     * 判断 Drawable 是否是 VBadgeDrawable。
     * @param drawable drawable
     * @return boolean
     */
    static boolean isBadgeDrawable(Object drawable){
        return drawable instanceof VBadgeDrawable;
    }

    /**
     * 更新 BadgeDrawable 位置。
     * @param context context
     * @param badgeDrawable badgeDrawable。
     * @param width 所在 item 的宽度
     */
    static void updateBadgeBounds(Context context , Drawable badgeDrawable,int width){
        // Bounds form a square of side 2 * radius, placed near the item's top end corner.
        int radius = VResUtils.getDimensionPixelSizeRes(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_radius_important_rom13_5);

        Rect badgeBounds = new Rect(0, 0, radius * 2,  radius * 2);
        int horizontalOffset = VResUtils.getDimensionPixelSizeRes(context,com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_edge_horizontal_offset_important_rom13_5) / 2;

        int horizontalItemOffset = VResUtils.getDimensionPixelSizeRes(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5);
        // Subtracting radius makes the offset place the badge's center, not its top edge, at the
        // configured vertical offset.
        int verticalOffset = (VResUtils.getDimensionPixelSizeRes(context, com.torviria.widget.vbadgedrawable.R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5))-radius;
        // In RTL the end edge is on the left, so the offset is measured from x = 0. In LTR it is
        // measured from width. For example, with width 100, item offset 10, radius 4 and
        // horizontal offset 2, the left edge is 100 - 10 - 4 - 2 = 84.
        if (VDisplayUtils.isRtl(context)) {
            //水平偏移起点 -- item左边距 + offset
            //垂直偏移起点 -- item顶部 + offset
            badgeBounds.offset(horizontalItemOffset - radius + horizontalOffset, verticalOffset);
        } else {
            //水平偏移起点 -- item右边距 - offset
            //垂直偏移起点 -- item顶部 + offset
            badgeBounds.offset(width + -horizontalItemOffset - radius - horizontalOffset, verticalOffset);
        }

        badgeDrawable.setBounds(badgeBounds);

    }

}
