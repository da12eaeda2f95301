package com.vivo.responsivecore.rxuiattrs.api.hover;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

/**
 * A change of the hover flag and an update of the angle are each reported with the HoverState involved.
 */
public interface HoverStateListener {
    void onHoverStateChange(HoverState state);
    void onHoverStateUpdate(HoverState state);
}
