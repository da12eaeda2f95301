/*
 * ItemTouchHelper callback that allows only up and down drags and no swipes. Each move is
 * forwarded to the ItemTouchHelperAdapter, whose result decides whether the move is kept. An
 * optional ListDragAnim lifts the row when a drag is selected and lowers it when the view is
 * cleared. A drag can only start when code calls the helper's startDrag, because long-press drag
 * is off.
 */
package com.vivo.email.ui.main.slider.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical drag of rows, started by the row (not a long press); no swipe. Each step is passed to
 * the adapter, which may refuse it.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;
    private ListDragAnim dragAnim;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragAnim(ListDragAnim dragAnim) {
        this.dragAnim = dragAnim;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this false, a drag begins only when a caller starts it explicitly, for example from
        // a row's own long-press listener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so rows cannot be swiped away and onSwiped is not reached by a swipe
        // gesture.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // When the adapter returns false, ItemTouchHelper treats the move as refused and the row
        // keeps its place.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the state returns to idle, and the animation is optional, so
        // both are checked before lifting the row.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && dragAnim != null) {
            dragAnim.onDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The super call resets the view's drag state before the lift is undone.
        super.clearView(recyclerView, viewHolder);
        if (dragAnim != null) {
            dragAnim.onDragEnd(viewHolder);
        }
    }
}
