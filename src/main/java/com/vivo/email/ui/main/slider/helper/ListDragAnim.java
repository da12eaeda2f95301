/*
 * Animates a row's view when a drag starts and ends by scaling it and raising its elevation over
 * 150 ms.
 */
package com.vivo.email.ui.main.slider.helper;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lifts the dragged row a little while it is held, and puts it back when dropped.
 */
public class ListDragAnim {
    private static final float DRAG_SCALE = 1.05f;
    private static final long DURATION = 150L;
    private final ItemTouchHelper itemTouchHelper;

    public ListDragAnim(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void onDragStart(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // The row grows to 1.05 times its size and rises by 8 on Z so it is drawn above its
        // neighbours.
        view.animate().scaleX(DRAG_SCALE).scaleY(DRAG_SCALE).translationZ(8f).setDuration(DURATION).start();
    }

    public void onDragEnd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Restores scale 1 and Z 0, so a recycled view does not keep the lifted look.
        view.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(DURATION).start();
    }
}
