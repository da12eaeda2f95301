package com.vivo.email.ui.main.slider.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row, for a drag begun by the row itself rather than by a long press.
 */
public interface OnStartDragListener {
    void startItemDrag(RecyclerView.ViewHolder viewHolder);

    default void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        startItemDrag(viewHolder);
    }
}
