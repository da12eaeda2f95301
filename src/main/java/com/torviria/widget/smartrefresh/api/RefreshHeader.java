package com.torviria.widget.smartrefresh.api;

/** The component above the content, pulled down to refresh. */
public interface RefreshHeader extends RefreshComponent {
}
