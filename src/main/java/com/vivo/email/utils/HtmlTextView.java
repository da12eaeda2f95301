/*
 * Text view that renders a string of HTML as styled text with tappable links.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.email.os.Android;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The movement method is set first, even when the text is then left unchanged; null or empty
     * input keeps the current text. On Nougat and later the legacy mode flag matches the parsing
     * of the one-argument fromHtml used on older releases.
     */
    public void setHtmlText(String text) {
        setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(text)) {
            if (Android.isNougatOrLater) {
                setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(text));
            }

        }

    }
}
