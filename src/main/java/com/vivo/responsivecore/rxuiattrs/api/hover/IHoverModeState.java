/*
 * Exposes the current HoverState and lets listeners register for its changes.
 */
package com.vivo.responsivecore.rxuiattrs.api.hover;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

public interface IHoverModeState {
    void addHoverStateListener(HoverStateListener listener);
    HoverState getHoverState();
}
