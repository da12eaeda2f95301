/*
 * Shows a fixed array in a scroll picker column, using each item's toString as its text, and never
 * wraps around.
 */
package com.vivo.email.dialog;

public class ScrollNumberArrayAdapter<T> extends ScrollNumberPicker.ScrollNumberAdapter {
    private final T[] items;

    public ScrollNumberArrayAdapter(T[] items) {

        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array is treated as an empty column.
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @Override
    public String getItemText(int index) {
        if (items == null) {
            return null;
        }
        // An index out of range gives null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    /** The index of the first item equal to the one given, or -1 when it is not there. */
    public int positionOfItem(T item) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // The comparison handles nulls, so a null item matches a null entry.
                if (items[i] == null ? item == null : items[i].equals(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isCyclic() {
        return false;
    }

}
