/*
 * Turns a fling effect on or off for the OverScroller held inside a RecyclerView or
 * NestedScrollView, entirely through reflection. hookScrollableView picks a hook by view type.
 * Each hook looks up a setFlingEffect(Context, boolean) method on OverScroller and caches it in a
 * static field. It then reads the private scroller field, trying the name mScroller and falling
 * back to mOverScroller, and invokes the cached method on that scroller. Reflection failures are
 * caught and logged rather than thrown, so a caller gets false and can fall back to another
 * effect.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.utils.LogKit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FlingEffectHelper {
    /**
     * Written by initSetFlingEffectMethod and read by setFlingEffectOnScroller. It is null until a
     * lookup succeeds, and while null every invoke attempt returns false. A failed lookup leaves
     * any earlier value in place.
     */
    private static Method setFlingEffectMethod;

    private static boolean hookNestedScrollView(Context context, NestedScrollView scrollView, boolean enable) {
        boolean success = false;
        if (scrollView == null) {
            return false;
        }
        // Looked up before the field read so the cached method exists when
        // setFlingEffectOnScroller runs. The result also becomes the answer when the field holds
        // no OverScroller.
        boolean success2 = initSetFlingEffectMethod();
        try {
            Field mOverScroller;
            // The field may be named either way. A second NoSuchFieldException from the fallback
            // name reaches the outer catch and the hook returns false.
            try {
                mOverScroller = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                mOverScroller = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            mOverScroller.setAccessible(true);
            Object scroller = mOverScroller.get(scrollView);
            // A null field value fails instanceof, so that case returns the lookup result without
            // invoking anything.
            if (scroller instanceof OverScroller) {
                success = setFlingEffectOnScroller(context, (OverScroller) scroller, enable);
            } else {
                success = success2;
            }
        } catch (Exception e2) {
            LogKit.error("FlingEffectHelper", "nestedScrollView exception : " + e2.getMessage());
        }
        return success;
    }

    /**
     * Returns true only when the cached method exists and the invoke completes. A null scroller, a
     * missing method or any exception from the call gives false.
     */
    private static boolean setFlingEffectOnScroller(Context context, OverScroller scroller, boolean enable) {
        if (scroller == null) {
            return false;
        }
        try {
            if (setFlingEffectMethod != null) {
                setFlingEffectMethod.invoke(scroller, context, Boolean.valueOf(enable));
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "setSpringEffect e: " + e);
            return false;
        }
    }

    /**
     * Follows the same pattern as the NestedScrollView hook, but the OverScroller sits one level
     * deeper, inside the object held in mViewFlinger, so two private fields are read in turn.
     */
    private static boolean hookRecyclerView(Context context, RecyclerView recyclerView, boolean enable) {
        if (recyclerView == null) {
            return false;
        }
        boolean success = initSetFlingEffectMethod();
        Log.d("FlingEffectHelper", "initOverScrollerMethod: success=" + success);
        boolean success2 = false;
        try {
            Field mViewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            mViewFlingerField.setAccessible(true);
            Object mViewFlingerObj = mViewFlingerField.get(recyclerView);
            Field mScroller;
            // A null mViewFlinger makes getClass throw a NullPointerException, which the outer
            // catch turns into a false result.
            Class<?> viewFlingerCls = mViewFlingerObj.getClass();
            try {
                mScroller = viewFlingerCls.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                mScroller = viewFlingerCls.getDeclaredField("mOverScroller");
            }
            mScroller.setAccessible(true);
            Object scroller = mScroller.get(mViewFlingerObj);
            if (scroller instanceof OverScroller) {
                success2 = setFlingEffectOnScroller(context, (OverScroller) scroller, enable);
            } else {
                success2 = success;
            }
        } catch (Exception e2) {
            Log.e("FlingEffectHelper", "flinger exception : " + e2);
        }
        Log.d("FlingEffectHelper", "hookOverScroller: success=" + success2);
        return success2;
    }

    /**
     * Returns true when both the class and the method resolve. Either one missing is logged and
     * yields false.
     */
    private static boolean initSetFlingEffectMethod() {
        boolean ret = false;
        try {
            Class<?> overScrollerClass = Class.forName("android.widget.OverScroller");
            setFlingEffectMethod = overScrollerClass.getMethod("setFlingEffect", Context.class, Boolean.TYPE);
            ret = true;
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "initMethod fail e: " + e.getMessage());
        }
        return ret;
    }

    // Enables the fling effect on the OverScroller inside a RecyclerView or NestedScrollView via reflection.
    public static boolean hookScrollableView(Context context, View scrollView, boolean enable) {
        if (scrollView instanceof RecyclerView) {
            return hookRecyclerView(context, (RecyclerView) scrollView, enable);
        }
        if (scrollView instanceof NestedScrollView) {
            return hookNestedScrollView(context, (NestedScrollView) scrollView, enable);
        }
        return false;
    }
}
