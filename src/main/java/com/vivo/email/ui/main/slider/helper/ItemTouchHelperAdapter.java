package com.vivo.email.ui.main.slider.helper;

/**
 * The list a drag moves rows in.
 */
public interface ItemTouchHelperAdapter {
    /** Moves the row; false when the move is not allowed. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
