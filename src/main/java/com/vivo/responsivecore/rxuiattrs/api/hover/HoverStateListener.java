package com.vivo.responsivecore.rxuiattrs.api.hover;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

/**
 * Enter and exit are each reported with the HoverState involved.
 */
public interface HoverStateListener {
    void onHoverStateEnter(HoverState state);
    void onHoverStateExit(HoverState state);
}
