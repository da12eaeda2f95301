package com.vivo.draritia.panel;

/**
 * What the main screen asks of the summary panel (state 0 dismissed, 1 shown and idle, other
 * states busy); com.vivo.aiwriter.panel.SummaryPanel implements it.
 */
public interface SummaryPanel {
    boolean isShowing();

    int getPanelState();

    void cancel();
}
