package com.vivo.email.widget.swipe;

/**
 * Called once per created view holder to fill the start menu (leftMenu) and the end menu
 * (rightMenu).
 */
public interface SwipeMenuCreator {

	/**
	 * Create menu.
	 *
	 * @param leftMenu  left menu.
	 * @param rightMenu right menu.
	 * @param viewType  view type.
	 */
    void create(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
