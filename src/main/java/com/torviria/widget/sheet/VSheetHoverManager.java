/*
 * Drives a hover-effect object that exists only as classes loaded by name, so every call goes
 * through reflection and quietly does nothing when a class is absent. attachHoverEffect builds the
 * effect for a view group and hands it a shadow helper. The dispatch, reset and update methods all
 * return early until that effect exists. The add methods register one region or a set of segmented
 * item regions, each with a corner radius. Hover and touch forwarding also requires a tablet and
 * the enabled flag.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;

import java.util.List;

/**
 * Integrates the system hover effect through reflection.
 */
public class VSheetHoverManager {
    /**
     * Set by attachHoverEffect and kept even if the later helper steps return early, so repeat
     * attach calls return at once.
     */
    private Object hoverEffect;
    private boolean enabled = true;

    private boolean isHoverSupported() {
        return VDeviceUtils.isTablet() && enabled;
    }

    /**
     * Returns null instead of throwing, letting callers skip their work when the class is missing.
     */
    private Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Scene class is loaded only to build the parameter types for the reflective lookup,
     * because the scene object is declared as that base type.
     */
    public void addSingleSceneTargets(ViewGroup view, int top, int bottom, int cornerRadius) {
        Object singleScene = VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
        Class<?> sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
        if (sceneClass == null)
            return;
        VReflectionUtils.invokeInstanceMethod(hoverEffect, "addHoverTargets", new Class[]{ViewGroup.class, sceneClass, int.class, int.class, int.class}, new Object[]{view, singleScene, top, bottom, cornerRadius});
    }

    /**
     * The call passes the item list before the container, matching the declared parameter order
     * rather than this method's own.
     */
    public void addSegmentTargets(ViewGroup view, List<View> itemViews, List<Integer> tops, List<Integer> bottoms, int cornerRadius) {
        Object segmentScene = VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
        Class<?> sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
        if (sceneClass == null)
            return;
        VReflectionUtils.invokeInstanceMethod(hoverEffect, "addHoverTargets", new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class}, new Object[]{itemViews, view, segmentScene, tops, bottoms, cornerRadius});
    }

    public void attachHoverEffect(ViewGroup view, Context context) {
        if (hoverEffect != null) {
            return;
        }
        if (!isHoverSupported()) {
            return;
        }
        // The constructor is looked up by the exact ViewGroup parameter type.
        hoverEffect = VReflectionUtils.newInstance("com.vivo.widget.hover.HoverEffect", new Class[]{ViewGroup.class}, new Object[]{view});
        if (hoverEffect == null) {
            return;
        }
        Object multiShadowHelper = VReflectionUtils.newInstance("com.vivo.widget.hover.core.MultiShadowHelper", new Class[]{Context.class}, new Object[]{context});
        if (multiShadowHelper == null) {
            return;
        }
        Class<?> hoverEventHelperClass = loadClass("com.vivo.widget.hover.base.HoverEventHelper");
        if (hoverEventHelperClass == null) {
            return;
        }
        // The helper is typed as the base helper class so the method lookup matches its declared
        // parameter.
        VReflectionUtils.invokeInstanceMethod(hoverEffect, "setHoverEventHelper", new Class[]{hoverEventHelperClass}, new Object[]{multiShadowHelper});
    }

    public void dispatchHoverEvent(MotionEvent ev) {
        // Support is checked on every event, so turning it off stops forwarding without detaching.
        if (hoverEffect != null && isHoverSupported()) {
            VReflectionUtils.invokeInstanceMethod(hoverEffect, "dispatchHoverEvent", new Class[]{MotionEvent.class}, new Object[]{ev});
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (hoverEffect != null && isHoverSupported()) {
            VReflectionUtils.invokeInstanceMethod(hoverEffect, "dispatchTouchEvent", new Class[]{MotionEvent.class}, new Object[]{ev});
        }
    }

    /**
     * These calls need only an existing effect and skip the tablet check.
     */
    public void resetPointer(boolean needClear) {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(hoverEffect, "resetPointer", new Class[]{boolean.class}, new Object[]{needClear});
    }

    public void updateAllTargetsPosition() {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(hoverEffect, "updateAllTargetsPosition", new Class[0], new Object[0]);
    }

    public void updateTargetsPosition(View view) {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(hoverEffect, "updateTargetsPosition", new Class[]{View.class}, new Object[]{view});
    }
}
