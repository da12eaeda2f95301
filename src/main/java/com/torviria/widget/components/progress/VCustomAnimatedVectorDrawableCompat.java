/*
 * Variant of CustomAnimatedVectorDrawableCompat that uses the library's
 * AnimatedVectorDrawableCompat and Animatable2Compat in place of the platform classes, and create
 * tries it first. Its overrides replace loading, looping, stopping and attribute updates with
 * calls on the compat class. Each override is guarded by an instanceof check, so drawables of
 * other types are ignored.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.animated.Animatable2Compat;
import com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat;

class VCustomAnimatedVectorDrawableCompat extends CustomAnimatedVectorDrawableCompat {

        /**
         * The superclass constructor calls the loadDrawable override below, so drawable ends up
         * holding a compat instance.
         */
        public VCustomAnimatedVectorDrawableCompat(Context context, int animId, int resId) {
            super(context,animId,resId);
        }


        @Override
        public void stop(Drawable drawable) {
            // Drawables of other types are left untouched; for the compat type it stops the
            // animation and then calls a().
            if (drawable instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) drawable).stop();
                ((AnimatedVectorDrawableCompat) drawable).a();
            }
        }

        @Override
        protected Drawable loadDrawable(Context context, int animId, int resId) {
                // As in the base class, animId is the theme style the drawable is inflated
                // against. The cast requires the compat factory b to return an
                // AnimatedVectorDrawableCompat.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, animId);
                return (AnimatedVectorDrawableCompat) AnimatedVectorDrawableCompat.b(contextThemeWrapper, resId).mutate();
        }

        @Override
        public Drawable getDrawable() {
                // The cast requires the stored drawable to be an AnimatedVectorDrawableCompat.
                return ((AnimatedVectorDrawableCompat) this.drawable.mutate());
        }

        @Override
        public void setAnimatedCallback(Drawable drawable){

                VLogUtils.logDebug("VCustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
                // Follows the same loop as the base class: it starts the drawable, calls a(), then
                // registers with d a callback whose b override restarts the drawable and logs it.
                if (drawable instanceof AnimatedVectorDrawableCompat) {
                        AnimatedVectorDrawableCompat anim = (AnimatedVectorDrawableCompat) drawable;
                        //Run it again to make it looping effect
                        anim.start();
                        anim.a();
                        //Effect after ending callback
                        Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void b(Drawable drawable) {
                                        super.b(drawable);
                                        ((AnimatedVectorDrawableCompat) drawable).start();
                                        VLogUtils.logDebug("VCustomAnimatedVectorDrawableCompat", "onAnimationEnd drawable=" + drawable);
                                }
                        };

                        if (drawable != null) {
                                ((AnimatedVectorDrawableCompat) drawable).d(animationCallback);
                        }
                }
        }

        @Override
        public void applyAttribute(String name, int value) {
                // Passes name and value to the stored compat drawable through g; a null or
                // non-compat drawable skips the call.
                if (this.drawable != null && this.drawable instanceof AnimatedVectorDrawableCompat) {
                        ((AnimatedVectorDrawableCompat) this.drawable).g(name, value);
                }
        }


}
