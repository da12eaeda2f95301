/*
 * Holds the items for one side's swipe menu, together with the layout and view type it was created
 * for. SwipeMenuAdapter fills one for each side through SwipeMenuCreator and then reads its items
 * and orientation. Orientation stays 0 because nothing here changes it.
 */
package com.vivo.email.widget.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private SwipeMenuLayout layout;
    private int position;

    private List<SwipeMenuItem> menuItems;

    private int orientation = HORIZONTAL;

    /**
     * The menu begin orientation.
     */
    private static final int HORIZONTAL = 0;

    public SwipeMenu(SwipeMenuLayout swipeMenuLayout, int position) {
        this.layout = swipeMenuLayout;
        this.position = position;
        menuItems = new ArrayList<>(3);
    }

    /**
     * Adds a menu item at the given position.
     */
    public void addMenuItem(int realPosition, SwipeMenuItem menuItem) {
        // Inserts at the index, shifting later items. An index above the current size throws
        // IndexOutOfBoundsException.
        menuItems.add(realPosition, menuItem);
    }

    /**
     * Get items.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Get orientation.
     */
    public int getOrientation() {
        return orientation;
    }

}
