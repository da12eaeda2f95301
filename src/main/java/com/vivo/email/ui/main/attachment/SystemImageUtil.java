/*
 * Asks the platform class com.vivo.content.ImageUtil, reached by reflection, to redraw an icon,
 * and wraps the returned Bitmap in a BitmapDrawable. Each declared constructor is made accessible
 * and called with the context, and the first Bitmap result is returned. Any reflective failure,
 * including the class being absent, is logged and gives null, as does a run that yields no Bitmap,
 * so callers must handle null.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.mail.utils.EmailLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SystemImageUtil {
    private static final String TAG = "SystemImageUtil";

    public static Drawable createRedrawnIcon(Context context, Drawable drawable) {
        try {
            Class<?> imageUtilsClz = Class.forName("com.vivo.content.ImageUtil");

            Constructor[] constructors = imageUtilsClz.getDeclaredConstructors();
            // Lets private constructors be called, so isAccessible is true for every constructor
            // in the loop.
            AccessibleObject.setAccessible(constructors, true);
            for (Constructor constructor : constructors) {
                if (constructor.isAccessible()) {
                    // Every constructor gets only the context; one expecting other parameters
                    // throws, which ends the whole attempt in the catch block.
                    Object objectImageUtil = constructor.newInstance(context);
                    Method method = imageUtilsClz.getMethod("createRedrawIconBitmap", new Class[]{Drawable.class});
                    Object object1 = method.invoke(objectImageUtil, drawable);
                    // A result that is not a Bitmap is skipped and the next constructor is tried.
                    if (object1 instanceof Bitmap) {
                        return new BitmapDrawable(context.getResources(), (Bitmap) object1);
                    }
                }
            }
        } catch (Exception e) {
            EmailLog.e(TAG, "SystemImageUtil.createRedrawIconBitmap error : " + e.getMessage());
        }
        return null;
    }
}
