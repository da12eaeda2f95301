/*
 * Carries the character and paragraph styles found at the editor's current selection.
 */
package com.vivo.email.ui.compose.rich.view;

import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.ui.compose.rich.data.ParaStyle;

public interface ISelectionChangeListener {

    void onFontStyleSelected(FontStyle style);

    void onParagraphStyleSelected(ParaStyle style);

}
