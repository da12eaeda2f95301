/*
 * Empty interface taken by the first setToastListener overload in VBaseSeekbarCompat.
 */
package com.torviria.widget.vgearseekbar;

public interface OnCommonToastListener {
}
