package com.torviria.core.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 无障碍弧度圆角工具类
 */
public class G2CornerUtil {

    /**
     * 0.436 rad is 25°, the angle where each corner's 40° arc begins, matching the 25f offsets in
     * the arcTo calls.
     */
    public static final double cosAngle = Math.cos(0.4363323129985824);
    public static final double sinAngle = Math.sin(0.4363323129985824);


    public static Path createG2RoundedPath(float left, float top, float right, float bottom, float radius){
        return buildG2CornerPath(null, left, top, right, bottom, radius,
                true, true,
                true, true);
    }

    public static Path createG2CornerPath(float left, float top, float right, float bottom, float radius,
                                          boolean isLeftTopCorner,  boolean isRightTopCorner,
                                          boolean isRightBottomCorner,  boolean isLeftBottomCorner) {

        return buildG2CornerPath(null, left, top, right, bottom, radius,
                isLeftTopCorner, isRightTopCorner,
                isRightBottomCorner, isLeftBottomCorner);
    }

    /**
     * 根据指定的边界和半径创建一个无障碍弧度路径，传入的path不为空时重置后复用
     *
     * @param path   传入的path
     * @param left   左边
     * @param top    顶边
     * @param right  右边
     * @param bottom 底边
     * @param radius 半径，单位为px
     * @return path 路径
     */
    public static Path buildG2CornerPath(Path path, float left, float top, float right, float bottom, float radius,
                                         boolean isLeftTopCorner,  boolean isRightTopCorner,
                                         boolean isRightBottomCorner,  boolean isLeftBottomCorner) {

        // A caller's Path is reset and reused. Otherwise a fresh Path is made, so the result is
        // never null here.
        Path paths = path != null ? path : new Path();
        if (path != null) {
            path.reset();
        }

        float width = right - left;
        float height = bottom - top;
        // For negative size, an empty path is returned, or the reset caller path, not null.
        if (width < 0 || height < 0) {
            if(VLogUtils.isDebug){
                VLogUtils.log("getG2RoundConerPath is  null");
            }
            return paths;
        }

        // The smoothed corner spans about 1.1 to 1.3 times the radius on each side, so below 2.2
        // radii per side the two corners would overlap. For example, radius 50 needs both sides to
        // be at least 110.
        if (radius * 2.2f > width || radius * 2.2f > height) {
            // 半径过大，改用标准圆角
            if(VLogUtils.isDebug){
                VLogUtils.log("Return to normal rounded corners, g2 corner path radius max is " + radius);
            }
            return buildNormalCornerPath(paths, left, top, right, bottom, radius, isLeftTopCorner, isRightTopCorner, isRightBottomCorner, isLeftBottomCorner);
        }
        //cosAngle = cos,sinAngle = sin
        float innerX = (float) (radius - radius * cosAngle);
        float innerY = (float) (radius - radius * sinAngle);
        // r1 is where the straight edge ends, moved past the plain radius, and c2 pulls the
        // control point back along the edge. c1 slightly nudges the inner control point.
        float c1 = -0.008f * radius, c2 = 0.4f * radius, r1 = 1.1f * radius;
        // 短边大于2.6倍半径时使用另一组控制点参数
        if (Math.min(width, height) > 2.6f * radius) {
            c1 = -0.013f * radius;
            c2 = 0.61f * radius;
            r1 = 1.3f * radius;
        }

        if(VLogUtils.isDebug){
            VLogUtils.log("getG2RoundConerPath width:"+width + ",height:"+height+",radius:"+radius+",newRadius:"+r1);
        }
        //左边
        paths.moveTo(left, top + r1);
        if (isLeftTopCorner) {
            paths.cubicTo(left, top + r1 - c2, left + innerX - c1, top + innerY, left + innerX, top + innerY);
            paths.arcTo(new RectF(left, top, left + radius * 2, top + radius * 2), 180f + 25f, 40f);
            paths.cubicTo(left + innerY, top + innerX - c1, left + r1 - c2, top, left + r1, top);
        } else {
            paths.lineTo(left, top);
            paths.lineTo(left + r1, top);
        }

        //顶部
        paths.lineTo(right - r1, top);
        if (isRightTopCorner) {
            paths.cubicTo(right - r1 + c2, top, right - innerY, top + innerX - c1, right - innerY, top + innerX);
            paths.arcTo(new RectF(right - radius * 2, top, right, top + radius * 2), 360f - 65f, 40f);
            paths.cubicTo(right - innerX + c1, top + innerY, right, top + r1 - c2, right, top + r1);
        } else {
            paths.lineTo(right, top);
            paths.lineTo(right, top + r1);
        }

        // 右边
        paths.lineTo(right, bottom - r1);
        if (isRightBottomCorner) {
            paths.cubicTo(right, bottom - r1 + c2, right - innerX + c1, bottom - innerY, right - innerX, bottom - innerY);
            paths.arcTo(new RectF(right - radius * 2, bottom - radius * 2, right, bottom), 25f, 40f);
            paths.cubicTo(right - innerY, bottom - innerX + c1, right - r1 + c2, bottom, right - r1, bottom);
        } else {
            paths.lineTo(right, bottom);
            paths.lineTo(right - r1, bottom);
        }

        //底部
        paths.lineTo(left + r1, bottom);
        if (isLeftBottomCorner) {
            paths.cubicTo(left + r1 - c2, bottom, left + innerY, bottom - innerX + c1, left + innerY, bottom - innerX);
            paths.arcTo(new RectF(left, bottom - radius * 2, left + radius * 2, bottom), 90f + 25f, 40f);
            paths.cubicTo(left + innerX - c1, bottom - innerY, left, bottom - r1 + c2, left, bottom - r1);
        } else {
            paths.lineTo(left, bottom);
            paths.lineTo(left, bottom - r1);
        }
        //关闭路径
        paths.lineTo(left, top + r1);
        paths.close();
        // Applied on every build, because reset may clear platform path state.
        setPathG2Style(paths, true);
        return paths;
    }

    /**
     * 生成标准圆角path
     *
     * @param path   传入的path
     * @param left   左边
     * @param top    顶边
     * @param right  右边
     * @param bottom 底边
     * @param radius 半径，单位为px
     * @return path 路径
     */
    public static Path buildNormalCornerPath(Path path, float left, float top, float right, float bottom, float radius, boolean isLeftTopCorner, boolean isRightTopCorner, boolean isRightBottomCorner, boolean isLeftBottomCorner) {
        // Unlike the G2 builder, this returns null for negative size. Callers reached through the
        // G2 fallback have already checked size, so they never see null.
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        // The size is truncated to int, so the radius clamp uses whole pixels. A width of 99.7 is
        // treated as 99.
        int width = (int) (right - left);
        int height = (int) (bottom - top);

        if (width < 0 || height < 0) {
            if(VLogUtils.isDebug){
                VLogUtils.log("getNormalCornerPath is  null");
            }
            return null;
        }

        // Clamps the radius to half the shorter side. A 100x40 rect with radius 30 gets radius 20.
        if (radius * 2 > width || radius * 2 > height) {
            radius = Math.min(width, height) / 2f;
            if(VLogUtils.isDebug){
                VLogUtils.log("normal corner path radius max is " + radius);
            }
        }

        //左边

        path.moveTo(left, top + radius);

        if (isLeftTopCorner) {
            path.arcTo(new RectF(left, top, left + radius * 2, top + radius * 2), 180f, 90f);
        } else {
            path.lineTo(left, top);
            path.lineTo(left + radius, top);
        }

        //顶部
        path.lineTo(right - radius, top);
        if (isRightTopCorner) {
            path.arcTo(new RectF(right - radius * 2, top, right, top + radius * 2), 360f - 90f, 90f);
        } else {
            path.lineTo(right, top);
            path.lineTo(right, top + radius);
        }
        // 右边
        path.lineTo(right, bottom - radius);
        if (isRightBottomCorner) {
            path.arcTo(new RectF(right - radius * 2, bottom - radius * 2, right, bottom), 0f, 90f);
        } else {
            path.lineTo(right, bottom);
            path.lineTo(right - radius, bottom);
        }

        //底部
        path.lineTo(left + radius, bottom);
        if (isLeftBottomCorner) {
            path.arcTo(new RectF(left, bottom - radius * 2, left + radius * 2, bottom), 90f, 90f);
        } else {
            path.lineTo(left, bottom);
            path.lineTo(left, bottom - radius);
        }
        //关闭路径
        path.lineTo(left, top + radius);
        path.close();
        setPathG2Style(path, true);
        return path;
    }

    /**
     * 通过反射设置路径的G2绘制样式
     *
     * @param path    路径
     * @param isRound 传给 setG2Style 的参数
     * @return result  path为空时返回false，否则返回true
     */
    public static boolean setPathG2Style(Path path, boolean isRound) {
        if (path == null) {
            return false;
        }
        // Invoked by name through reflection. The return value of the invoke is ignored, so true
        // only means the path was non-null.
        VReflectionUtils.invokeMethod(path, "setG2Style", new Class[]{boolean.class}, new Object[]{isRound});
        return true;
    }
    /**
     * @param view   The view to apply the corner to
     * @param radius The corner radius to be applied
     */
    public static boolean applyG2Corner(View view,float radius){
         return applyG2CornerFlags(view, 0, 0, radius, true, true, true, true);
    }
    /**
     * Used in {@link View#setOutlineProvider(ViewOutlineProvider)}
     * {@link android.view.ViewOutlineProvider#getOutline(View, Outline)}
     *
     * @param view   The view to apply the corner to
     * @param radius The corner radius to be applied
     * @param isLeftTopCorner Whether the left top corner is rounded
     * @param isRightTopCorner Whether the right top corner is rounded
     * @param isRightBottomCorner Whether the right bottom corner is rounded
     * @param isLeftBottomCorner Whether the left bottom corner is rounded
     */
    public static boolean applyG2CornerStates(View view,float radius,
                                              boolean isLeftTopCorner,  boolean isRightTopCorner,
                                              boolean isRightBottomCorner,  boolean isLeftBottomCorner){
        return applyG2CornerFlags(view,0,0,radius
        ,isLeftTopCorner,isRightTopCorner,isRightBottomCorner,isLeftBottomCorner);
    }

    /**
     * Used in {@link View#setOutlineProvider(ViewOutlineProvider)}
     * {@link android.view.ViewOutlineProvider#getOutline(View, Outline)}
     *
     * @param view   The view to apply the corner to
     * @param outlineWidth Custom outline width, the view's width is used when not greater than 0
     * @param outlineHeight Custom outline height, the view's height is used when not greater than 0
     * @param radius The corner radius to be applied
     * @param isLeftTopCorner Whether the left top corner is rounded
     * @param isRightTopCorner Whether the right top corner is rounded
     * @param isRightBottomCorner Whether the right bottom corner is rounded
     * @param isLeftBottomCorner Whether the left bottom corner is rounded
     */
    public static boolean applyG2CornerFlags(View view,
                                         final float outlineWidth, final float outlineHeight,
                                         final float radius,
                                         final boolean isLeftTopCorner, final boolean isRightTopCorner,
                                         final boolean isRightBottomCorner, final boolean isLeftBottomCorner) {
        if (view == null) {
            return false;
        }
        // Replaces any existing outline provider on the view. Each provider keeps its own path
        // cache.
        view.setOutlineProvider(new ViewOutlineProvider() {

            private G2PathCache pathCache = new G2PathCache();

            @Override
            public void getOutline(View view, Outline outline) {

                // Custom width and height; when not greater than 0, the view's own size is used.
                float width = outlineWidth <= 0 ? view.getWidth() : outlineWidth;
                float height = outlineHeight <= 0 ? view.getHeight() : outlineHeight;
                // Path outlines are only used from API 33. Earlier devices get a plain rounded
                // rect.
                if (Build.VERSION.SDK_INT < 33) {
                    outline.setRoundRect(0, 0, (int) width, (int) height, radius);
                } else {
                    Path cachePath = pathCache.obtainPath(radius, 0, 0, width, height, isLeftTopCorner, isRightTopCorner, isRightBottomCorner, isLeftBottomCorner);
                    // An empty path, for example from a negative size, falls back to a rounded
                    // rect, so clipping still has a shape.
                    if (cachePath.isEmpty()) {
                        outline.setRoundRect(0, 0, (int) width, (int) height, radius);
                    } else {
                        outline.setPath(cachePath);
                        // Alpha just under 1 marks the outline as not fully opaque.
                        outline.setAlpha(0.99f);
                    }
                }


            }
        });
        // Clipping is switched on only for a positive radius. A radius of 0 turns off any clip the
        // view already had.
        view.setClipToOutline(radius > 0);
        return true;
    }

    /** Corners in the order top-left, top-right, bottom-left, bottom-right. */
    public static boolean applyG2CornerStatesByRow(View view, float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        return applyG2CornerStates(view, radius, topLeft, topRight, bottomRight, bottomLeft);
    }
}
