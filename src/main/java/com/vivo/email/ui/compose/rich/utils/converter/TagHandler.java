/*
 * Callback contract for turning parsed markup into spans: start tag, end tag and text events write
 * into a shared SpannableStringBuilder. getMatcher returns an untyped object, which ListTagHandler
 * makes a BiPredicate.
 */
package com.vivo.email.ui.compose.rich.utils.converter;

import android.text.SpannableStringBuilder;

import org.xml.sax.Attributes;

public interface TagHandler {
    void handleStartTag(SpannableStringBuilder spannableStringBuilder, String uri, String localName, String qName, Attributes attributes);
    void handleEndTag(SpannableStringBuilder spannableStringBuilder, String uri, String localName, String qName);
    void handleText(SpannableStringBuilder spannableStringBuilder, char[] ch, int start, int length);
    void finish(SpannableStringBuilder spannableStringBuilder);
    Object getMatcher();
}
