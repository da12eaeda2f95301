/*
 * Plain holder whose text, description and selectable flag the adapter reads in place of the raw
 * list element.
 */
package com.torviria.widget.spinner;

public class VSpinnerItem {
    private String description;
    /**
     * Defaults to false, so unless it is set the adapter draws the row disabled at 30% alpha.
     */
    private boolean selectable;

    private String text;

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public boolean isSelectable() {
        return selectable;
    }

}
