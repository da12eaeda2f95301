package com.vivo.email.ai;

import com.vivo.aiwriter.panel.IPanel;

/** Told when an AI panel changes state (IPanel.PanelState). */
public interface IAIPanelStateListener {
    void onPanelStateChanged(IPanel.PanelType type, int newState, int oldState);
}
