/*
 * Shows the consecutive integers from min to max as picker items, formats each with a format
 * string, and maps a value back to its position.
 */
package com.vivo.email.dialog;

public class ScrollNumberIntAdapter extends ScrollNumberPicker.ScrollNumberAdapter {

    private final int start;
    private final int count;
    private final String format;

    public ScrollNumberIntAdapter(int min, int max) {
        this(min, max, "%d");
    }

    public ScrollNumberIntAdapter(int min, int max, String format) {
        start = min;
        // The count includes both ends. Example: 1..12 gives 12. When max is below min the count
        // is zero or less, and getCount reports 0.
        count = max - min + 1;
        this.format = format;
    }

    @Override
    public int getCount() {
        return count <= 0 ? 0 : count;
    }

    @Override
    public String getItemText(int index) {
        if (format == null) {
            return String.valueOf(start + index);
        }
        // The item text is start plus the index, run through the format. Example: with "%02d",
        // start 0 and index 5, the text is "05".
        return String.format(this.format, start + index);
    }


    @Override
    public boolean isCyclic() {
        return true;
    }

    /**
     * Example: with start 1, value 12 gives position 11, while 0 or 13 gives -1.
     */
    public int positionOf(int value) {
        int pos = value - start;
        if (pos < 0 || pos >= count) {
            return -1;
        } else {
            return pos;
        }
    }

}
