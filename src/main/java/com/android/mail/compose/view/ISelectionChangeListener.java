/*
 * A callback with one method per style object: a FontStyle for character formatting and a
 * ParaStyle for paragraphs.
 */
package com.android.mail.compose.view;

import com.android.mail.compose.data.FontStyle;
import com.android.mail.compose.data.ParaStyle;

public interface ISelectionChangeListener {

    void onFontStyleSelected(FontStyle fontStyle);

    void onParagraphStyleSelected(ParaStyle paraStyle);
}
