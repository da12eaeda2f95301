/*
 * Empty interface taken by the second setToastListener overload in VBaseSeekbarCompat.
 */
package com.torviria.widget.vgearseekbar;

public interface OnToastListener {

}
