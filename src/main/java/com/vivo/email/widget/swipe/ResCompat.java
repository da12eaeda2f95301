/*
 * Reflection helpers for drawable and text-appearance calls. getDrawableWithTheme calls the
 * Resources getDrawable overload that takes an id and a theme, and returns null if the lookup or
 * the call throws. invokeDrawableSetter calls any public one-Drawable method named by the caller
 * on a view, and setTextAppearance calls the context-and-id overload. Because getMethod searches
 * public methods including inherited ones, subclasses of View and TextView resolve. Any failure in
 * the setters is swallowed, so the view is simply left unchanged.
 */
package com.vivo.email.widget.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;

public class ResCompat {

    public static Drawable getDrawable(Context context, int id) {
        // A null theme is passed through to the reflective call unchanged.
        return getDrawableWithTheme(context, id, null);
    }

    public static Drawable getDrawableWithTheme(Context context, int id, Resources.Theme theme) {
        Resources resources = context.getResources();
        Class c = resources.getClass();
        try {
            Method method = c.getMethod("getDrawable", int.class, Resources.Theme.class);
            method.setAccessible(true);
            return (Drawable) method.invoke(resources, id, theme);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        invokeDrawableSetter("setBackground", view, drawable);
    }

    /**
     * methodName must name a public method that takes exactly one Drawable; otherwise nothing
     * happens.
     */
    public static void invokeDrawableSetter(String methodName, View view, Drawable drawable) {
        Class c = view.getClass();
        try {
            Method method = c.getMethod(methodName, Drawable.class);
            method.setAccessible(true);
            method.invoke(view, drawable);
        } catch (Throwable e) {
        }
    }

    public static void setTextAppearance(TextView textView, int id) {
        Class c = textView.getClass();
        try {
            Method method = c.getMethod("setTextAppearance", Context.class, int.class);
            method.setAccessible(true);
            method.invoke(textView, textView.getContext(), id);
        } catch (Throwable e) {
        }
    }
}
