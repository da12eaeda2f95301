/*
 * Thin wrappers around a view's outline shadow: color and elevation, plus light source alpha and
 * geometry set through reflection. The reflective setters report success as a boolean, so callers
 * can continue without them.
 */
package com.torviria.widget.vlinearmenu;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public class VViewShadowUtils {

    public static void setBlackShadow(View view) {
        setShadowColor(view, Color.BLACK);
    }

    public static void setShadowColor(View recyclerView, int color) {

        // The outline shadow color setters exist only from API 28, so older releases keep their
        // default shadow color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        recyclerView.setOutlineSpotShadowColor(color);
        recyclerView.setOutlineAmbientShadowColor(color);

    }

    public static void setShadowElevation(View view, int elevation) {
        // The int is widened to the float elevation the View API takes, in pixels.
        view.setElevation(elevation);
    }

    /**
     * 设置ambientShadowAlpha与spotShadowAlpha。
     */
    public static boolean trySetLightSourceAlpha(View view, float ambientShadowAlpha, float spotShadowAlpha) {
        // Looks up the public View method by name. Any failure, including the method's absence on
        // this platform build, returns false instead of throwing.
        try {
            Class<?> clsView = Class.forName("android.view.View");
            Method method;
            method = clsView.getMethod("setLightSourceAlpha", new Class[]{float.class, float.class});
            method.setAccessible(true);
            method.invoke(view, ambientShadowAlpha, spotShadowAlpha);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 设置影子下光源的角度。
     *
     * @param view 控件。
     * @param x    独立的横坐标。
     * @param y    独立的纵坐标。
     */
    public static boolean trySetLightSourceGeometry(View view, float x, float y, float z, float radius) {
        // Same pattern as trySetLightSourceAlpha, passing z and radius along with x and y.
        try {
            Class<?> clsView = Class.forName("android.view.View");
            Method method;
            method = clsView.getMethod("setLightSourceGeometry", new Class[]{float.class, float.class, float.class, float.class});
            method.setAccessible(true);
            method.invoke(view, x, y, z, radius);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

}
