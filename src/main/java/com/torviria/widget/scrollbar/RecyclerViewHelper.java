/*
 * Adapts a RecyclerView to VFastScroller.ViewHelper: metrics come from its compute methods, scroll
 * and touch events come in through a scroll listener and an item touch listener, and moves go
 * through scrollBy or scrollToPosition. Once setFastScroller has been called, each scroll goes to
 * the scroller's setScrollDelta instead of the runnable given at registration. Popup text is
 * looked up by the adapter position of the first attached child.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads a RecyclerView's scroll metrics for the fast scroller and moves it.
 */
public class RecyclerViewHelper implements VFastScroller.ViewHelper {
    private final RecyclerView view;
    private final PopupTextProvider popupTextProvider;
    private VFastScroller fastScroller;

    public RecyclerViewHelper(ViewGroup view, PopupTextProvider popupTextProvider) {
        // The cast throws ClassCastException for any other ViewGroup.
        this.view = (RecyclerView) view;
        this.popupTextProvider = popupTextProvider;
    }

    /** With the scroller known, each scroll also passes its direction, which the thumb keeps to. */
    public void setFastScroller(VFastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public void addOnScrollChangedListener(final Runnable listener) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The field is read at each scroll, not at registration, so setting the scroller
                // later still takes effect; the runnable then no longer runs.
                if (fastScroller != null) {
                    fastScroller.setScrollDelta(dx, dy);
                } else {
                    listener.run();
                }
            }
        });
    }

    @Override
    public void addOnTouchEventListener(final Predicate<MotionEvent> listener) {
        view.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent
                // below instead of to its children or its own scrolling.
                return listener.test(event);
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // The result is dropped: onTouchEvent of an item touch listener has no way to
                // refuse the event.
                listener.test(event);
            }
        });
    }

    @Override
    public CharSequence getPopupText() {
        if (popupTextProvider == null) {
            return null;
        }
        int position = getFirstItemPosition();
        return position == RecyclerView.NO_POSITION ? null : popupTextProvider.getPopupText(position);
    }

    @Override
    public int getItemCount() {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        // No adapter counts as an empty list.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void scrollToPosition(int position) {
        // Stopping a fling first keeps it from carrying the list on past the target.
        view.stopScroll();
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // For linear layouts offset 0 puts the item at the top; plain scrollToPosition only
        // scrolls until the item is visible, which may leave it at the bottom.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            view.scrollToPosition(position);
        }
    }

    private int getFirstItemPosition() {
        if (view.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Child 0 is the first attached child; its adapter position can itself be NO_POSITION,
        // which getPopupText turns into null.
        return view.getChildAdapterPosition(view.getChildAt(0));
    }

    @Override
    public int getVerticalScrollExtent() {
        return view.computeVerticalScrollExtent();
    }

    @Override
    public int getVerticalScrollOffset() {
        return view.computeVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollRange() {
        return view.computeVerticalScrollRange();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return view.computeHorizontalScrollExtent();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return view.computeHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollRange() {
        return view.computeHorizontalScrollRange();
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
