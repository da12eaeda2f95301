/*
 * Gives a dialog's scroll container a vertical-only VFastScroller through the CustomFastScroller
 * contract. createScroller builds and configures the scroller. The constructor casts the inherited
 * scroller field into a typed field, and every override forwards to that field only while it is
 * non-null. The nested ScrollViewHelper lets the scroller read scroll geometry from a
 * VCustomScrollView and move the wrapped view.
 */
package com.torviria.widget.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.scrollbar.Predicate;
import com.torviria.widget.scrollbar.VFastScroller;
import com.torviria.widget.scrollbar.VFastScrollerBuilder;

public class VCustomFastScroller extends CustomFastScroller {
    /**
     * Its null initializer runs after the superclass constructor returns, so only the assignment
     * in this class's constructor body sets it.
     */
    private VFastScroller fastScroller = null;


    public VCustomFastScroller(ViewGroup customScrollView) {
        super(customScrollView);
        try {
            // A null scroller casts to null, and one of another type throws inside the try, which
            // the catch swallows. Either way the field stays null, so each override below does
            // nothing and onTouchEvent reports the event as unhandled.
            fastScroller = (VFastScroller) scroller;
        } catch (Throwable e) {
        }
    }

    @Override
    public Object getScroller() {
        return this.fastScroller;
    }

    @Override
    protected Object createScroller(ViewGroup customScrollView) {
        try {
            // Any failure while building or configuring lands in the catch, and the method then
            // returns null.
            VFastScroller fastScrollerTemp = new VFastScrollerBuilder(customScrollView).setPadding(0, 0, 0, 0).setViewHelper(new ScrollViewHelper(customScrollView)).build();
            fastScrollerTemp.setPopupEnabled(false);
            fastScrollerTemp.setScrollBarEnabled(true);
            // The popup label and horizontal scrolling are switched off and the bar is switched
            // on, which leaves only the vertical scrollbar.
            fastScrollerTemp.setHorizontalEnabled(false);
            return fastScrollerTemp;
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void show() {
        if (fastScroller != null) {
            fastScroller.show();
        }
    }

    @Override
    public void setPosition(final float pos) {
        if (fastScroller != null) {
            fastScroller.setPosition(pos);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (fastScroller != null) {
            return fastScroller.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void hide() {
        if (fastScroller != null) {
            fastScroller.hide();
        }
    }

    @Override
    public void updateBounds(final int n, final int n2, final int n3, final int n4) {
        if (fastScroller != null) {
            // Only the second and fourth arguments reach the scroller; the first and third are
            // dropped.
            fastScroller.updateBounds(n2, n4);
        }
    }

    @Override
    public void setEnabled(final boolean b) {
        if (fastScroller != null) {
            fastScroller.setScrollBarEnabled(b);
        }
    }

    /**
     * Offset, extent and range come from a VCustomScrollView; any other ViewGroup reports 0 for
     * each of them.
     */
    private static class ScrollViewHelper implements VFastScroller.ViewHelper {
        private final ViewGroup view;

        public ScrollViewHelper(ViewGroup viewGroup) {
            this.view = viewGroup;
        }

        @Override
        public void addOnTouchEventListener(Predicate<MotionEvent> predicate) {
        }

        @Override
        public int getVerticalScrollOffset() {
            if (this.view instanceof VCustomScrollView) {
                return ((VCustomScrollView) this.view).getVerticalScrollOffset();
            } else {
                return 0;
            }
        }

        @Override
        public int getVerticalScrollExtent() {
            if (this.view instanceof VCustomScrollView) {
                return ((VCustomScrollView) this.view).getVerticalScrollExtent();
            } else {
                return 0;
            }
        }

        @Override
        public int getVerticalScrollRange() {
            if (this.view instanceof VCustomScrollView) {
                return ((VCustomScrollView) this.view).getVerticalScrollRange();
            } else {
                return 0;
            }
        }

        @Override
        public CharSequence getLabel() {
            return null;
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return this.view.getOverlay();
        }

        @Override
        public int getHorizontalScrollOffset() {
            if (this.view instanceof VCustomScrollView) {
                return ((VCustomScrollView) this.view).getHorizontalScrollOffset();
            } else {
                return 0;
            }
        }

        @Override
        public int getHorizontalScrollExtent() {
            if (this.view instanceof VCustomScrollView) {
                return ((VCustomScrollView) this.view).getHorizontalScrollOExtent();
            } else {
                return 0;
            }
        }

        @Override
        public int getHorizontalScrollRange() {
            if (this.view instanceof VCustomScrollView) {
                return ((VCustomScrollView) this.view).getHorizontalScrollRange();
            } else {
                return 0;
            }
        }

        @Override
        public int getPresetOffset() {
            return -1;
        }

        @Override
        public void addOnUpdateListener(Runnable runnable) {
        }

        @Override
        public void scrollBy(final int n, final int n2) {
            // The scroller's scroll requests move the wrapped view directly by the given x and y
            // deltas.
            this.view.scrollBy(n, n2);
        }
    }
}
