/*
 * Last hook on rendered text: render calls it after the style visitor and before the text is
 * displayed.
 */
package com.vivo.markable;

import android.text.Editable;

public interface PostProcessor {

    void process(Editable editable);
}
