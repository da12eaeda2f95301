/*
 * An ItemTouchHelper that builds its own DefaultItemTouchHelperCallback and forwards every
 * setting, listener and getter to it, so drag and swipe stay off until they are enabled here.
 */
package com.vivo.email.widget.swipe.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DefaultItemTouchHelper extends ItemTouchHelper {

    private DefaultItemTouchHelperCallback callback;

    public DefaultItemTouchHelper() {
        this(new DefaultItemTouchHelperCallback());
    }

    /**
     * Chaining through this constructor lets one callback instance be both handed to the
     * superclass and kept in the field, which super-first construction would not otherwise allow.
     */
    private DefaultItemTouchHelper(DefaultItemTouchHelperCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public OnItemStateChangedListener getStateChangedListener() {
        return callback.getStateChangedListener();
    }

    /**
     * @param dragEnable 是否允许长按进入拖拽
     */
    public void setLongPressDragEnabled(boolean dragEnable) {
        callback.setLongPressDragEnabled(dragEnable);
    }

    /**
     * @param swipeEnable 是否允许滑动删除
     */
    public void setItemViewSwipeEnabled(boolean swipeEnable) {
        callback.setItemViewSwipeEnabled(swipeEnable);
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        callback.setOnItemMoveListener(listener);
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        callback.setOnItemMovementListener(listener);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        callback.setOnItemStateChangedListener(listener);
    }
}
