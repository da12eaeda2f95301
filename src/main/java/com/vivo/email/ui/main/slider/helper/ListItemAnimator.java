package com.vivo.email.ui.main.slider.helper;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Row animations of the navigation list: moves keep pace with a drag, changes do not flash.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setMoveDuration(200);
        setSupportsChangeAnimations(false);
    }
}
