/*
 * Tells ItemTouchHelper which directions an item may be dragged and swiped, based on the
 * RecyclerView's layout manager, and fades an item while it is being swiped. Long-press drag and
 * swipe both start disabled and are switched on through their two setters.
 */
package com.vivo.email.widget.swipe.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * 是否允许拖拽
     */
    private boolean longPressDragEnabled = false;
    /**
     * 是否允许滑动
     */
    private boolean itemViewSwipeEnabled = false;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public OnItemStateChangedListener getStateChangedListener() {
        return null;
    }

    /**
     * @param dragEnable 是否允许长按进入拖拽
     */
    public void setLongPressDragEnabled(boolean dragEnable) {
        longPressDragEnabled = dragEnable;
    }

    /**
     * @param swipeEnable 是否允许滑动删除
     */
    public void setItemViewSwipeEnabled(boolean swipeEnable) {
        itemViewSwipeEnabled = swipeEnable;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 是否处理滑动事件 以及拖拽方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first, or
        // grids would get the list flags.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Despite its name, this value packs both drag and swipe flags: makeMovementFlags takes
        // the drag directions first and the swipe directions second.
        int dragFlags;

        if (manager instanceof GridLayoutManager) {//网格布局
            // Grids drag in all four directions and swipe only left or right.
            dragFlags = ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {//水平
                // Horizontal lists drag along the row and swipe up or down; vertical lists do the
                // reverse.
                dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT |
                        ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            } else {//垂直
                dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP |
                        ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }
        } else {
            // Any other layout manager, or none at all, gets no drag or swipe directions.
            dragFlags = ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        return dragFlags;
    }


    /**
     * Item  是否支持滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    /**
     * Item  是否支持长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * 如果两个不是同类型的view，将不能拖动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return false;
    }

    /**
     * 滑动透明动画
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Fading happens only during a swipe; dragging leaves alpha as it is.
        if (ItemTouchHelper.ACTION_STATE_SWIPE == actionState) {
            // Alpha falls with the offset along the swipe axis. In a vertical list 400 pixels
            // wide, dX -100 gives 1 - 100/400 = 0.75, and a full-width swipe reaches 0. Grids fade
            // by their orientation too; other managers keep alpha at 1.
            float alpha = 1f;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    //dY:竖直方向的偏移量
                    alpha = 1 - Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    //dX:水平方向的偏移量
                    alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // The superclass call still draws the translation in every action state.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
