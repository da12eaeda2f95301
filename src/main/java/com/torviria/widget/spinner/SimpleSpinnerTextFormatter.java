package com.torviria.widget.spinner;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Default formatter that shows each item's toString() with no styling; a null item throws.
 */
public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter{
    @Override
    public Spannable format(Object item) {
        return new SpannableString(item.toString());
    }
}
