package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

/**
 * Turns the ROM's spring over-scroll effect of a list or scroll view on or off; the reflective
 * work is the animation helper's. Returns whether the view took the setting.
 */
public class SpringEffectHelper {

    public static boolean setSpringEffect(Context context, View targetView, boolean enable) {
        return com.vivo.animationhelper.view.SpringEffectHelper.attachSpringEffect(context, targetView, enable);
    }
}
