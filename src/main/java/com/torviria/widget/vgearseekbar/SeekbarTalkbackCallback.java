/*
 * Empty interface taken by setSeekbarTalkbackCallback in VBaseSeekbarCompat.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekbarTalkbackCallback {

}
