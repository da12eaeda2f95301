/*
 * Declares no methods, so implementing it needs no code.
 */
package com.vivo.email.widget.swipetoload;

public interface OnLoadMoreListener {
}
