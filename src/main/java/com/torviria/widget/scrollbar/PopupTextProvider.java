package com.torviria.widget.scrollbar;

/**
 * Gives the text the fast scroller's popup shows for the item at a position.
 */
public interface PopupTextProvider {
    CharSequence getPopupText(int position);
}
