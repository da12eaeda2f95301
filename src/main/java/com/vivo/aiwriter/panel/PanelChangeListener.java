/*
 * Callbacks for panel switches, size changes and height animations. Only onPanelChange and
 * onPanelSizeChange must be implemented; the others do nothing by default, and onPanelStretch
 * returns false.
 */
package com.vivo.aiwriter.panel;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface PanelChangeListener {
    void onPanelChange(IPanel.PanelType panelType , IPanel panel , int panelHeight);
    void onPanelSizeChange(int panelHeight , IPanel panel);
    default void onPanelAnimUpdate(ValueAnimator valueAnimator){}
    default void onPanelAnimStart(Animator animator , int fromHeight , int toHeight){}
    default void onPanelAnimEnd(Animator animator){}
    default void beforePanelChange(IPanel.PanelType panelType , IPanel panel , int panelHeight){}
    default boolean onPanelStretch(int dx, int dy) {
        return false;
    }
}
