/*
 * Bold style span that takes its font weight from EmailStyleSpan, and keeps its context so that
 * duplicate can rebuild it.
 */
package com.vivo.email.ui.compose.rich.data;

import android.content.Context;
import android.graphics.Typeface;

public class EmailBoldSpan extends EmailStyleSpan {
    private Context context3;

    public EmailBoldSpan(Context context) {
        super(Typeface.BOLD, context);
        this.context3 = context;
    }

    @Override
    public Duplicable duplicate() {
        return new EmailBoldSpan(context3);
    }
}
