package com.vivo.email.ui.compose.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.email.ui.compose.rich.view.RichEditor;

/**
 * Body editor of the compose screen. The rich editor does the styling; the scroll view and the
 * drag listener find the body by this type.
 */
public class BodyView extends RichEditor {

    public BodyView(Context context) {
        super(context);
    }

    public BodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
