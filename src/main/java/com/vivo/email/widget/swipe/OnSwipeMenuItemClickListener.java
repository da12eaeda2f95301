package com.vivo.email.widget.swipe;

/**
 * Called when one swipe menu item is tapped; closeable lets the handler close that row's menu.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * Invoked when menu item view click.
     *
     * @param closeable The menu view closeable interface, to close this SwipeMenuLayout.
     * @param swipeMenuPosition     The all menu inner adapter position.
     * @param menuPosition     The position of the menu item on the menu.
     * @param direction The menu direction.
     */
    void onItemClick(Closeable closeable, int swipeMenuPosition, int menuPosition, int direction);
}
