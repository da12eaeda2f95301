/*
 * Declares no methods; it is passed to the callback's move-listener setter.
 */
package com.vivo.email.widget.swipe.touch;

public interface OnItemMoveListener {
}
