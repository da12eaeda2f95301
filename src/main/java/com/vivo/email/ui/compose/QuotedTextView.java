package com.vivo.email.ui.compose;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the quoted text of the message being replied to or forwarded, below the body. The quote
 * is kept as html and sent after the body.
 */
public class QuotedTextView extends LinearLayout {
    /** Ends the attribution line ("On ... wrote:"); the quoted message itself starts after it. */
    public static final String HEADER_SEPARATOR = "<br type='attribution'>";

    private CharSequence quotedText;
    private final TextView textView;

    public QuotedTextView(Context context) {
        this(context, null);
    }

    public QuotedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView);
        setVisibility(GONE);
    }

    /**
     * Offset of the quoted message inside the quote html, just after the attribution line. For
     * example "a<br type='attribution'>b" gives 24.
     */
    public static int getQuotedTextOffset(String text) {
        return text.indexOf(HEADER_SEPARATOR) + HEADER_SEPARATOR.length();
    }

    public void setQuotedText(CharSequence html) {
        quotedText = html;
        textView.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_COMPACT));
        setVisibility(TextUtils.isEmpty(html) ? GONE : VISIBLE);
    }

    /** The quote as html, or null when there is none. */
    public CharSequence getQuotedText() {
        return quotedText;
    }
}
