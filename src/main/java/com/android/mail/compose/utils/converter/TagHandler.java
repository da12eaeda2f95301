package com.android.mail.compose.utils.converter;

import android.text.SpannableStringBuilder;

import org.xml.sax.Attributes;

/**
 * Interface for handlers of HTML tags used by the converter.
 */
public interface TagHandler {
    /**
     * Handle an HTML open tag
     *
     * @param text       the Spanned to append output to
     * @param namespace  the XML namespace
     * @param localName  the local tag name
     * @param qName      the qualified tag name
     * @param attributes the tag's attributes
     */
    void handleStartTag(SpannableStringBuilder text, String namespace, String localName, String qName, Attributes attributes);

    /**
     * Handle an HTML close tag
     *
     * @param text      the Spanned to append output to
     * @param namespace the XML namespace
     * @param localName the local tag name
     * @param qName     the qualified tag name
     */
    void handleEndTag(SpannableStringBuilder text, String namespace, String localName, String qName);

    /**
     * Handle an HTML text node
     *
     * @param text  the Spanned to append output to
     * @param chrs  the XML input
     * @param start the start of the character data
     * @param end   the extent of the character data
     */
    void handleText(SpannableStringBuilder text, char[] chrs, int start, int end);

    /**
     * Finishes the output
     *
     * @param text the Spanned to append output to
     */
    void finishDocument(SpannableStringBuilder text);

    /**
     * Returns an object that defines which tags and attributes are handled by this tag handler.
     *
     * @return filter object
     */
    Object getFilter();
}
