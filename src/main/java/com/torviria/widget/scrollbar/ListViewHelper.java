/*
 * Adapts a VFastListView to VFastScroller.ViewHelper: listener registration and the scroll metrics
 * go straight through to the list, popup text is looked up by the first visible position, and
 * drags become a jump to an item rather than a pixel scroll.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;

/**
 * Reads a VFastListView's scroll metrics for the fast scroller and moves it.
 */
public class ListViewHelper implements VFastScroller.ViewHelper {
    private final VFastListView view;
    private final PopupTextProvider popupTextProvider;

    public ListViewHelper(VFastListView view, PopupTextProvider popupTextProvider) {
        this.view = view;
        this.popupTextProvider = popupTextProvider;
    }

    @Override
    public void addOnScrollChangedListener(Runnable listener) {
        view.addOnScrollChangedListener(listener);
    }

    @Override
    public void addOnTouchEventListener(Predicate<MotionEvent> listener) {
        view.addOnTouchEventListener(listener);
    }

    @Override
    public CharSequence getPopupText() {
        // An empty list has no first visible item, so the popup gets null instead of asking the
        // provider.
        if (popupTextProvider == null || view.getCount() == 0) {
            return null;
        }
        return popupTextProvider.getPopupText(view.getFirstVisiblePosition());
    }

    @Override
    public int getItemCount() {
        return view.getCount();
    }

    /**
     * The fast scroller passes the drag thumb's top as y: the list jumps to the item at the same
     * share of its length as the thumb has of the track.
     */
    @Override
    public void scrollBy(int x, int y) {
        // The track leaves out padding; with no items or no height yet, the drag is ignored.
        int track = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int count = view.getCount();
        if (track <= 0 || count == 0) {
            return;
        }
        // The long product keeps y times count from overflowing int. Example: track 1000, count
        // 50, y 300 gives item 15; y 1000 gives 50, clamped to 49, the last item.
        int position = Math.min(count - 1, Math.max(0, (int) ((long) y * count / track)));
        // Offset 0 puts that item flush with the top of the list.
        view.setSelectionFromTop(position, 0);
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
        return view.getHorizontalScrollExtent();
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
    public ViewGroupOverlay getOverlay() {
        return view.getOverlay();
    }
}
