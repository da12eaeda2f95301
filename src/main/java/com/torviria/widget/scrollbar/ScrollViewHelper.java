package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;

/**
 * Reads a VFastScrollView's scroll metrics for the fast scroller and moves it. The view itself
 * passes its scroll, layout and touch events to the scroller, so no listener is added here.
 */
public class ScrollViewHelper implements VFastScroller.ViewHelper {
    private final VFastScrollView view;
    private final PopupTextProvider popupTextProvider;

    public ScrollViewHelper(VFastScrollView view, PopupTextProvider popupTextProvider) {
        this.view = view;
        this.popupTextProvider = popupTextProvider;
    }

    @Override
    public void addOnScrollChangedListener(Runnable listener) {
    }

    @Override
    public void addOnTouchEventListener(Predicate<MotionEvent> listener) {
    }

    /** A scroll view has no items; the provider is asked for the text at the scroll offset. */
    @Override
    public CharSequence getPopupText() {
        return popupTextProvider == null ? null : popupTextProvider.getPopupText(view.getVerticalScrollOffset());
    }

    @Override
    public int getVerticalScrollExtent() {
        return view.getVerticalScrollExtent();
    }

    @Override
    public int getVerticalScrollOffset() {
        return view.getVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollRange() {
        return view.getVerticalScrollRange();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return view.getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return view.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollRange() {
        return view.getHorizontalScrollRange();
    }

    @Override
    public void scrollBy(int x, int y) {
        view.scrollBy(x, y);
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        return view.getOverlay();
    }
}
