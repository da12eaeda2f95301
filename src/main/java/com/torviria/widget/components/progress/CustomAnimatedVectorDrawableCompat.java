/*
 * Loads a themed animated vector drawable and restarts it each time it ends so it loops. The
 * static create factory tries the VCustomAnimatedVectorDrawableCompat subclass first, which loads
 * through the library's compat drawable class. If that throws an Exception, create falls back to
 * this base class, which is built on the platform AnimatedVectorDrawable, and it returns null when
 * both attempts throw. The constructor calls the overridable loadDrawable, so whichever class is
 * built supplies its own loader. stop and applyAttribute do nothing here and are left for the
 * subclass to fill in.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat;

public class CustomAnimatedVectorDrawableCompat {
        /**
         * Set once by the constructor from loadDrawable; getDrawable and the subclass's
         * applyAttribute read it.
         */
        public Drawable drawable;
        public Context context;



        /**
         * loadDrawable runs during construction, before any subclass field initialisers, so an
         * override may rely only on its arguments.
         */
        public CustomAnimatedVectorDrawableCompat(Context context, int animId, int resId) {
                this.context = context;
                this.drawable = loadDrawable(context, animId, resId);
        }

        public static CustomAnimatedVectorDrawableCompat create(Context context, int animId, int resId) {
                CustomAnimatedVectorDrawableCompat customAnimatedVectorDrawableCompat = null;
                try {
                    // touches the compat class before using it
                    int availabilityCheck = AnimatedVectorDrawableCompat.k;
                    // Class.getName never returns an empty string, so reaching this check means
                    // the compat class loaded and the subclass is built.
                    if (!TextUtils.isEmpty(AnimatedVectorDrawableCompat.class.getName())) {
                            customAnimatedVectorDrawableCompat = new VCustomAnimatedVectorDrawableCompat(context, animId, resId);
                    }
                } catch (Exception e) {
                    // Any Exception from the compat path lands here and triggers the platform
                    // fallback, including one thrown inside the subclass's loadDrawable.
                    VLogUtils.logErrorWithCaller("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
                    try {
                        // Class.forName throws ClassNotFoundException if the platform class is
                        // absent, and the result then stays null.
                        if (!TextUtils.isEmpty(Class.forName("android.graphics.drawable.AnimatedVectorDrawable").getName())) {
                                customAnimatedVectorDrawableCompat = new CustomAnimatedVectorDrawableCompat(context, animId, resId);
                        }
                    } catch (Exception ex) {
                        VLogUtils.logErrorWithCaller("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e);
                    }
                }
                // Null when both attempts failed, so callers must check it before use.
                return customAnimatedVectorDrawableCompat;
        }

        public void stop(Drawable drawable) {
        }

        /**
         * animId is used as a theme style: the wrapper applies it so that theme attributes inside
         * the drawable resolve against it. mutate gives this instance its own state, so later
         * changes do not reach other drawables loaded from the same resource. The casts require
         * resId to be an animated vector.
         */
        protected Drawable loadDrawable(Context context, int animId, int resId) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, animId);
                return (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources().getDrawable(resId, contextThemeWrapper.getTheme())).mutate();
        }

       /**
        * The cast requires the stored drawable to be a platform AnimatedVectorDrawable.
        */
       public Drawable getDrawable() {
                return ((AnimatedVectorDrawable) this.drawable.mutate());
        }

        /**
         * Starts the drawable and then clears its existing callbacks, so that repeated calls do
         * not stack several restart callbacks. It then registers one callback that restarts the
         * animation at every end. Drawables of any other type are ignored.
         */
        public void setAnimatedCallback(Drawable drawable){

                VLogUtils.logDebug("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
                if (drawable instanceof AnimatedVectorDrawable) {
                        AnimatedVectorDrawable anim = (AnimatedVectorDrawable) drawable;
                        //Run it again to make it looping effect
                        anim.start();
                        anim.clearAnimationCallbacks();
                        //Effect after ending callback
                        Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                        super.onAnimationEnd(drawable);
                                        AnimatedVectorDrawable drawable1 = (AnimatedVectorDrawable) drawable;
                                        drawable1.start();
                                }
                        };

                        if (drawable != null) {
                                ((AnimatedVectorDrawable) drawable).registerAnimationCallback(animationCallback);
                        }
                }
        }

        public void applyAttribute(String name, int value) {
        }

}
