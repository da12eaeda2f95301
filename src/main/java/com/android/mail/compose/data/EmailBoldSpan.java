/*
 * A style span for bold text; drawing and measuring go through EmailStyleSpan's font-weight logic.
 */
package com.android.mail.compose.data;

import android.content.Context;
import android.graphics.Typeface;

public class EmailBoldSpan extends EmailStyleSpan {
    private static final String TAG = "EmailBoldSpan";

    public EmailBoldSpan(Context context) {
        super(Typeface.BOLD, context);
    }
}
