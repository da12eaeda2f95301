package com.torviria.widget.smartrefresh.api;

import android.view.ViewGroup;

import com.torviria.widget.smartrefresh.constant.RefreshState;

/** What the header, footer and listeners may ask of the refresh layout. */
public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshState getState();

    /** How far the content is pulled: positive down (refresh), negative up (load more). */
    int getSpinner();
}
