/*
 * Turns on system spring-back scrolling through methods looked up by name with reflection, for
 * list and scroll views, for the OverScroller inside a RecyclerView, or for a given OverScroller.
 * Lookups are cached in static fields that later calls reuse and overwrite. Lookups and
 * invocations that throw are logged and reported through the boolean results instead of
 * propagating.
 */
package com.vivo.animationhelper.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mail.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射给AbsListView、ScrollView、HorizontalScrollView、RecyclerView及OverScroller开启系统的弹簧效果
 */
public class SpringEffectHelper {
    /**
     * These are static and shared by all calls. initOverScrollerMethods overwrites
     * setSpringEffectMethod with the OverScroller signature (Context, boolean), and
     * initViewMethods overwrites it with the View signature (boolean), so attachOverScroller
     * looks the OverScroller methods up again when it finds the View one.
     */
    private static Method setSpringEffectMethod;
    /**
     * Set only by initViewMethods for the three view types, and invoked with false alongside the
     * spring effect.
     */
    private static Method setEdgeEffectMethod;
    /**
     * Set only by initOverScrollerMethods and used only on OverScroller instances.
     */
    private static Method setSpringEffectParamMethod;

    /**
     * 给view开启弹簧效果，isSupport为false时不做处理
     */
    public static boolean attachSpringEffect(Context context, View view, boolean isSupport) {
        // With isSupport false nothing is looked up or called.
        if (!isSupport) {
            return false;
        }
        // AbsListView及其派生类、ScrollView类、
        // HorizontalScrollView类，通过反射调用系统方法添加弹簧效果
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            // The lookup result starts success, and each invocation that throws turns it false;
            // the spring method is called with true and the edge-effect method with false.
            boolean success = initViewMethods(view);
            if (setSpringEffectMethod != null) {
                try {
                    setSpringEffectMethod.invoke(view, true);
                } catch (Exception e) {
                    LogUtils.e("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    success = false;
                }
            }
            if (setEdgeEffectMethod != null) {
                try {
                    setEdgeEffectMethod.invoke(view, false);
                } catch (Exception e) {
                    LogUtils.e("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    success = false;
                }
            }
            return success;
        }
        // 兼容RecyclerView
        if (view instanceof RecyclerView) {
            return attachRecyclerView(context, (RecyclerView)view);
        }
        // Any other view type is left unchanged and reported as success.
        return true;
    }

    /**
     * Each type is looked up on its own platform class; HorizontalScrollView uses
     * setMaterialSpringEffect instead of setSpringEffect. A view of none of the three types
     * returns true with nothing assigned.
     */
    private static boolean initViewMethods(View view) {
        try {
            if (view instanceof AbsListView) {
                Class<?> absListViewClass = Class.forName("android.widget.AbsListView");
                setSpringEffectMethod = absListViewClass.getMethod("setSpringEffect", boolean.class);
                setEdgeEffectMethod = absListViewClass.getMethod("setEdgeEffect", boolean.class);
            } else if (view instanceof ScrollView) {
                Class<?> scrollViewClass = Class.forName("android.widget.ScrollView");
                setSpringEffectMethod = scrollViewClass.getMethod("setSpringEffect", boolean.class);
                setEdgeEffectMethod = scrollViewClass.getMethod("setEdgeEffect", boolean.class);
            } else if (view instanceof HorizontalScrollView) {
                Class<?> horizontalScrollViewClass = Class.forName("android.widget.HorizontalScrollView");
                setSpringEffectMethod = horizontalScrollViewClass.getMethod("setMaterialSpringEffect", boolean.class);
                setEdgeEffectMethod = horizontalScrollViewClass.getMethod("setEdgeEffect", boolean.class);
            }
        } catch (Exception e) {
            LogUtils.e("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 通过反射取得RecyclerView内部的OverScroller，并给其开启弹簧效果
     */
    private static boolean attachRecyclerView(Context context, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // The lookup's result is replaced by attachOverScroller's when the scroller is found, so
        // it only decides the return value when mScroller is not an OverScroller.
        boolean success = initOverScrollerMethods();
        try {
            // Reads RecyclerView's private mViewFlinger and then its mScroller field with
            // setAccessible; a missing field, denied access or a null flinger throws and is caught
            // below, returning false.
            Field viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFlingerField.setAccessible(true);
            Object viewFlinger = viewFlingerField.get(recyclerView);

            Field scrollerField = viewFlinger.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(viewFlinger);

            if (scroller instanceof OverScroller) {
                success = attachOverScroller(context, (OverScroller) scroller);
            }
        } catch (Exception e) {
            LogUtils.e("SpringEffectHelper", "flinger exception : " + e);
            success = false;
        }

        return success;
    }

    public static boolean attachOverScroller(Context context, OverScroller scroller) {
        if (scroller == null) {
            return false;
        }
        // A two-parameter method means the OverScroller variant is cached; a null or the
        // one-parameter View variant left by attachSpringEffect triggers a fresh lookup.
        if (setSpringEffectMethod == null || setSpringEffectMethod.getParameterTypes().length != 2) {
            initOverScrollerMethods();
        }
        // success starts true and only a throwing invocation clears it, so a null method is
        // skipped without changing the result.
        boolean success = true;
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(scroller, context, true);
            } catch (Exception e) {
                LogUtils.e("SpringEffectHelper", "setSpringEffect e: " + e);
                success = false;
            }
        }

        if (setSpringEffectParamMethod != null) {
            try {
                // Passes the context and six fixed double values to the spring parameter method.
                setSpringEffectParamMethod.invoke(scroller, context, 2.5, 0.8, 17.0, 100.0, 22.0, 100.0);
            } catch (Exception e) {
                LogUtils.e("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                success = false;
            }
        }

        return success;
    }


    private static boolean initOverScrollerMethods() {
        try {
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            setSpringEffectMethod = overScrollerClass.getMethod("setSpringEffect", Context.class, boolean.class);
            // If setSpringEffectParam is missing, setSpringEffect stays assigned from the line
            // above while false is returned.
            setSpringEffectParamMethod = overScrollerClass.getMethod("setSpringEffectParam", Context.class, double.class, double.class, double.class, double.class, double.class, double.class);
        } catch (Exception e) {
            LogUtils.e("SpringEffectHelper", "initMethod fail e: " + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
