/*
 * Switches on a spring-style over-scroll effect by calling widget methods looked up by name
 * through reflection. For AbsListView, ScrollView and HorizontalScrollView it resolves a spring
 * setter and an edge-effect setter on that widget class, then calls them with true and false. For
 * a RecyclerView it reads the private mViewFlinger.mScroller fields and configures that
 * OverScroller instead. The resolved Method objects and the application Context sit in static
 * fields shared by every call, so each lookup replaces the previous one. Failures are logged and
 * reported as false, not thrown.
 */
package com.vivo.animationhelper.helper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.vivo.animationhelper.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SpringEffectHelper {
    private static final String TAG = "SpringEffectHelper";

    /**
     * Passed as the first argument to the reflective OverScroller methods. It is null when
     * setSpringEffect received a null context.
     */
    private static Context sContext;
    /**
     * Holds either a View setter taking one boolean or the OverScroller setter taking a Context
     * and a boolean, whichever init method ran last.
     */
    private static Method sMethod_setSpringEffect;
    private static Method sMethod_setEdgeEffect;
    private static Method sMethod_setSpringEffectParam;

    /**
     * 根据View设置弹性效果
     */
    public static boolean setSpringEffect(Context context, View targetView, boolean autoNestedScroll) {
        LogUtil.i(TAG, "AnimationHelper version code : 1.0.0.2");
        if (!autoNestedScroll) {//不自动设置嵌套滚动 直接返回
            return false;
        }

        // The application context is kept statically for hookOverScroller, whose reflective calls
        // take a Context as first argument.
        sContext = context == null ? null : context.getApplicationContext();

        // Starts true, so targets of other types and RecyclerView targets return true. Only a
        // failed lookup or invoke sets it false.
        boolean bResult = true;

        if (targetView instanceof AbsListView || targetView instanceof ScrollView
                || targetView instanceof HorizontalScrollView) {
            // Returns false if any lookup throws. The invokes below still run whenever the fields
            // are non-null, whatever this result is.
            bResult = initMethod(targetView);
            if (sMethod_setSpringEffect != null) {
                try {
                    sMethod_setSpringEffect.invoke(targetView, true);
                } catch (Exception e) {
                    bResult = false;
                    LogUtil.e(TAG, "setSpringEffect e: " + e.getMessage());
                }
            }

            if (sMethod_setEdgeEffect != null) {
                try {
                    sMethod_setEdgeEffect.invoke(targetView, false);
                } catch (Exception e) {
                    bResult = false;
                    LogUtil.e(TAG, "setSpringEffect e: " + e.getMessage());
                }
            }
        } else if (targetView instanceof RecyclerView) {
            hookRecyclerView((RecyclerView) targetView);
        }
        return bResult;
    }

    private static boolean initMethod(View targetView) {
        boolean result;
        try {
            if (targetView instanceof AbsListView) {
                Class<?> absListViewCls = Class.forName("android.widget.AbsListView");
                sMethod_setSpringEffect = absListViewCls.getMethod("setSpringEffect", boolean.class);
                sMethod_setEdgeEffect = absListViewCls.getMethod("setEdgeEffect", boolean.class);
            } else if (targetView instanceof ScrollView) {
                Class<?> scrollViewCls = Class.forName("android.widget.ScrollView");
                sMethod_setSpringEffect = scrollViewCls.getMethod("setSpringEffect", boolean.class);
                sMethod_setEdgeEffect = scrollViewCls.getMethod("setEdgeEffect", boolean.class);
            } else if (targetView instanceof HorizontalScrollView) {
                Class<?> horizontalScrollViewCls = Class.forName("android.widget.HorizontalScrollView");
                // HorizontalScrollView resolves setMaterialSpringEffect rather than
                // setSpringEffect. A missing name makes getMethod throw, which lands in the catch.
                sMethod_setSpringEffect = horizontalScrollViewCls.getMethod("setMaterialSpringEffect", boolean.class);
                sMethod_setEdgeEffect = horizontalScrollViewCls.getMethod("setEdgeEffect", boolean.class);
            }
            result = true;
        } catch (Exception e) {
            result = false;
            LogUtil.e(TAG, "initMethod fail e: " + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    private static boolean hookRecyclerView(RecyclerView recyclerView) {
        boolean ret = false;
        if (recyclerView == null) {
            return false;
        }
        // Must run before hookOverScroller, which invokes the Context-taking methods this stores
        // in the shared fields.
        boolean overScrollerMethodReady = initOverScrollerMethod();
        try {
            // If either private field has another name, getDeclaredField throws
            // NoSuchFieldException, the catch logs it and ret stays false.
            Field viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFlingerField.setAccessible(true);
            Object viewFlinger = viewFlingerField.get(recyclerView);
            Field scrollerField = viewFlinger.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object object = scrollerField.get(viewFlinger);

            // When the scroller is not an OverScroller nothing is configured. The result then only
            // reports whether the method lookup worked.
            if (object instanceof OverScroller) {
                ret = hookOverScroller((OverScroller) object);
            } else {
                ret = overScrollerMethodReady;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "flinger exception : " + e);
        }
        return ret;
    }

    /**
     * Expects the shared fields to hold the OverScroller methods. A missing spring setter still
     * counts as success, but a throwing parameter call turns the result false.
     */
    public static boolean hookOverScroller(OverScroller scroller) {
        boolean ret = false;
        if (scroller == null) {
            return ret;
        }
        if (sMethod_setSpringEffect != null) {
            try {
                sMethod_setSpringEffect.invoke(scroller, sContext, true);
                ret = true;
            } catch (Exception e) {
                LogUtil.e(TAG, "setSpringEffect e: " + e);
            }
        } else {
            ret = true;
        }

        if (sMethod_setSpringEffectParam != null) {
            try {
                // Passes six fixed tuning values after the context, matching the six double
                // parameters resolved in initOverScrollerMethod.
                sMethod_setSpringEffectParam.invoke(scroller, sContext, 2.5, 0.8, 17.0, 100.0, 22.0, 100.0);
            } catch (Exception e) {
                ret = false;
                LogUtil.e(TAG, "setSpringEffect e: " + e.getMessage());
            }
        }
        return ret;
    }

    private static boolean initOverScrollerMethod() {
        boolean result = false;
        try {
            Class<?> overScrollerCls = Class.forName("android.widget.OverScroller");
            // Overwrites the field that View targets also use, so the next View call re-resolves
            // it in initMethod.
            sMethod_setSpringEffect = overScrollerCls.getMethod("setSpringEffect", Context.class, boolean.class);
            sMethod_setSpringEffectParam = overScrollerCls.getMethod("setSpringEffectParam", Context.class,
                    double.class, double.class, double.class, double.class, double.class, double.class);
            result = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "initMethod fail e: " + e);
            e.printStackTrace();
        }
        return result;
    }
}
