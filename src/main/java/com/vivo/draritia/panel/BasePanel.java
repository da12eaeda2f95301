package com.vivo.draritia.panel;

/** What the screens call on any panel; com.vivo.aiwriter.panel.BasePanel implements it. */
public interface BasePanel {
    void setScrollBarShow(boolean isShow);
}
