/*
 * Base for the highlight overlays that VListItemSelectorDrawable draws and pools. Subclasses paint
 * either a filled rectangle or a rounded path, and set finished when their fade-out ends; the
 * owner reads that flag to drop them from its pool.
 */
package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class VSelectorComponent {
    protected VListItemSelectorDrawable drawable;
    protected boolean finished;
    /**
     * Stamped by the subclass when its fade-in starts; the fade-out delay is measured from it.
     */
    protected long startTime;


    public VSelectorComponent(VListItemSelectorDrawable ownerRipple) {
        this.drawable = ownerRipple;
    }

    public abstract void drawFill(Canvas canvas, Paint paint);
    public abstract void drawPath(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight);
    public boolean isFinished() {
        return finished;
    }

    protected final void invalidateOwner() {
        drawable.invalidateInternal(false);
    }

    public void onBoundsChanged() {
        invalidateState();
    }

    public final void prepare() {
        invalidateState();
    }

    protected abstract void invalidateState();

    public abstract void cancelAnimations();
}
