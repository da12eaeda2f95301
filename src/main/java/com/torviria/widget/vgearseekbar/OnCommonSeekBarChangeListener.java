/*
 * Empty marker interface taken by setOnSeekBarChangeListener in VBaseSeekbarCompat.
 */
package com.torviria.widget.vgearseekbar;

public interface OnCommonSeekBarChangeListener {

}
