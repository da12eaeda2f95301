/*
 * Debug decorations for components, switched on only when a system property reads "1". When the
 * switch is off, each helper returns its input unchanged, or an empty tag. When it is on, text
 * gets a version prefix, drawables get a stroke layer in a version color, and a DebugDrawable is
 * added to a view's overlay. Versions map to a tag and a color by prefix.
 */
package com.torviria.core.utils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;

/**
 * @Desc TorviRia 调试工具，仅在系统属性 persist.sys.torviria.debug 为 1 时有效
 */
public class TorviRiaDebugUtils {
    /**
     * Read once at class load, so a later change to the property has no effect until a new process
     * starts.
     */
    private static final boolean isDebug = VSystemPropertiesUtils.getProperty("persist.sys.torviria.debug", "0").equals("1");

    public static CharSequence withVersionPrefix(CharSequence text, String version){
        // 只在 DEBUG 模式下打印组件版本信息
        if (!isDebug) return text;
        // Example: text "Title" and version "5.0.3" give "V5Title".
        return getVersionTag(version) + text;
    }

    /**
     * 获取版本颜色
     */
    public static int getVersionColor(String version) {
        // Only a version starting with "5.0" is blue; "4.2" is red even though its tag is "V4".
        if (null == version) return Color.RED;

        if (TextUtils.isEmpty(version)) return Color.RED;

        if (version.startsWith("5.0")) {
            return Color.BLUE;
        }

        return Color.RED;
    }

    /**
     * 包装一个描边的 Drawable
     */
    public static Drawable wrapWithStroke(Drawable target, int strokeWidth, int strokeColor){
        if (null == target) return null;

        // 只在 DEBUG 模式下添加描边
        if (!isDebug) return target;

        // 目标 Drawable
        Drawable[] layer = new Drawable[2];
        // LayerDrawable draws its layers in array order, so the stroke is painted over the target.
        layer[0] = target;

        // 描边背景
        GradientDrawable stroke = new GradientDrawable();
        stroke.setShape(GradientDrawable.RECTANGLE);
        stroke.setStroke(strokeWidth, strokeColor);
        layer[1] = stroke;

        // 合并
        LayerDrawable layerDrawable = new LayerDrawable(layer);

        return layerDrawable;
    }

    /**
     * 包装一个带版本描边的 Drawable
     */
    public static Drawable wrapWithVersionStroke(Drawable target, String version) {
        if (null == target) return null;

        // 只在 DEBUG 模式下添加描边
        if (!isDebug) return target;

        return wrapWithStroke(target, 5, TorviRiaDebugUtils.getVersionColor(version));
    }

    /**
     * Unlike withVersionPrefix, this always returns a String, and a null text becomes "" while
     * debug is off.
     */
    public static String toVersionString(CharSequence text, String version){
        if (!isDebug) {
            if (null == text) return "";
            return text.toString();
        }

        return getVersionTag(version) + text;
    }

    /**
     * 获取版本信息标记
     */
    public static String getVersionTag(String version) {
        // 只在 DEBUG 模式下打印组件版本信息
        if (!isDebug) return "";

        // 解析目标版本
        if (null == version) return "V";

        if (TextUtils.isEmpty(version)) return "V";

        // "5.0" is tested before "4.", so a version such as "5.1" falls through to a plain "V".
        if (version.startsWith("5.0")) return "V5";

        if (version.startsWith("4.")) return "V4";

        return "V";
    }

    /**
     * 展示调试标记在 target 上
     */
    public static void showDebugLabel(final View target, final String label){
        // 目标对象
        if (null == target) return;

        // 只在 DEBUG 模式下展示调试标记
        if (!isDebug) return;

        // 延迟添加调试标记图层
        target.postDelayed(new Runnable() {
            // Runs 33 ms after posting, giving the view time to be laid out before its size is
            // read.
            @Override
            public void run() {
                if (null != target){
                    DebugDrawable debugDrawable = new DebugDrawable(label);

                    Rect badgeBounds = new Rect();
                    target.getDrawingRect(badgeBounds);
                    // If both the drawing rect and the measured size are empty, an error is logged
                    // and the drawable is still added with empty bounds.
                    if (badgeBounds.width() == 0 && badgeBounds.height() == 0) {
                        if(target.getMeasuredWidth() != 0 && target.getMeasuredHeight() != 0) {
                            badgeBounds.set(0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
                        }else{
                            VLogUtils.error("TorviRiaDebugUtils", "setTorviRiaDebugUtils ERROR !!! , badgeBounds : " + badgeBounds.toString() + " , view : " + target);
                        }
                    }

                    // Design 标记图层
                    debugDrawable.setBounds(badgeBounds);
                    // Each call adds another drawable to the overlay; earlier ones are not
                    // removed.
                    target.getOverlay().add(debugDrawable);
                }
            }
        }, 33);
    }

    public static void setComponentVersion(View target, String version) {
        showDebugLabel(target, version);
    }
}
