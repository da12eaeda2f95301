/*
 * Collects what a VFastScroller needs and passes it to the scroller's constructor in build. That
 * covers the host view, a view helper, padding, drawables, a popup text styler and an animation
 * helper. Helpers left unset are resolved at build time: the animation helper falls back to a
 * DefaultAnimationHelper on the host view, and the view helper is chosen from the host view's
 * type.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Consumer;

/**
 * Builder for setting up {@link VFastScroller}s.
 */
public class VFastScrollerBuilder {

    private final ViewGroup view;
    /**
     * Explicit helper from setViewHelper; when it is null, resolveViewHelper picks one from the
     * view's type.
     */
    private VFastScroller.ViewHelper viewHelper;
    private VFastScroller.AnimationHelper animationHelper;
    private Drawable trackDrawable;
    private Drawable thumbDrawable;
    private Consumer<TextView> popupTextStyler;
    /**
     * Stays null until setPadding is called, and build passes it on as it is.
     */
    private Rect padding;
    private PopupTextProvider popupTextProvider;

    /**
     * Creates a new builder, assisting in the setup of {@link VFastScroller}.
     *
     * @param view The view that the scroller will be bound to.
     */
    public VFastScrollerBuilder(ViewGroup view) {
        this.view = view;
        // Defaults are loaded at construction, so a scroller built straight away already has the
        // thumb drawable and the default styler.
        initDefaults();
    }

    private VFastScroller.AnimationHelper resolveAnimationHelper() {
        if (animationHelper != null) return animationHelper;
        return new DefaultAnimationHelper(view);
    }

    private VFastScroller.ViewHelper resolveViewHelper() {
        if (viewHelper != null) return viewHelper;

        // The first match wins, checked in this order: an explicit helper, a view that supplies
        // its own, a RecyclerView matched by class name through PopupStyles.isInstanceOf, a
        // ListView, then the two scroll views. If nothing matches, null is returned.
        if (view instanceof ViewHelperProvider) {
            return ((ViewHelperProvider) view).getViewHelper();

        } else if (PopupStyles.isInstanceOf(view, "androidx.recyclerview.widget.RecyclerView")) {
            return new RecyclerViewHelper(view, popupTextProvider);

        } else if (view instanceof ListView) {
            return new ListViewHelper((VFastListView) view, popupTextProvider);

        } else if (view instanceof VFastScrollView) {
            return new ScrollViewHelper((VFastScrollView) view, popupTextProvider);

        } else if (view instanceof VFastNestedScrollView) {
            return new NestedScrollViewHelper((VFastNestedScrollView) view, popupTextProvider);

        }

        return null;
    }

    /**
     * Constructs the new {@link VFastScroller} with all the parameters that have been set into the
     * builder.
     */
    public VFastScroller build() {
        // Helpers are resolved here, so setViewHelper and setAnimationHelper take effect only if
        // called before build.
        return new VFastScroller(
                view,
                resolveViewHelper(),
                padding,
                trackDrawable,
                thumbDrawable,
                popupTextStyler,
                resolveAnimationHelper());
    }

    public void setAnimationHelper(VFastScroller.AnimationHelper animationHelper) {
        this.animationHelper = animationHelper;
    }

    /**
     * Sets padding for the scroller.
     *
     * @return The current builder.
     */
    public VFastScrollerBuilder setPadding(int left, int top, int right, int bottom) {
        if (padding == null) padding = new Rect();
        padding.set(left, top, right, bottom);
        return this;
    }

    public VFastScrollerBuilder setViewHelper(VFastScroller.ViewHelper viewHelper) {
        this.viewHelper = viewHelper;
        return this;
    }

    public VFastScrollerBuilder initDefaults() {
        // Calling this again resets the track drawable to null and reloads the thumb drawable and
        // popup styler, overwriting earlier values.
        Context context = view.getContext();
        trackDrawable = null;
        thumbDrawable = context.getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
        popupTextStyler = PopupStyles.DEFAULT;

        return this;
    }

}
