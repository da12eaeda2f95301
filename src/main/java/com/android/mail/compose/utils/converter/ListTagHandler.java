package com.android.mail.compose.utils.converter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.mail.compose.utils.converter.span.HBulletList;
import com.android.mail.compose.utils.converter.span.HListItem;
import com.android.mail.compose.utils.converter.span.HNumberList;

import java.util.LinkedList;
import java.util.function.BiPredicate;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * Class for handling the li, ul, and ol tags
 */
public class ListTagHandler extends BaseTagHandler
{
    private LinkedList<Integer> listDepths = new LinkedList<Integer>();

    public ListTagHandler(HtmlContext context, int spanMode)
    {
        super(context, spanMode);
    }

    @Override
    public void handleStartTag(SpannableStringBuilder ssb, String namespaceURI,
                               String localName, String qName, Attributes atts)
    {
        // List spans get one less than the depth the context reports, and item spans get the full
        // value. For example, a reported depth of 2 gives HBulletList(1) or HNumberList(1) but
        // HListItem(2). Tag names match case-insensitively on localName.
        final int listDepth = context.getListDepth();

        if (localName.equalsIgnoreCase("ul"))
            attachSpanAtEnd(ssb, new HBulletList(listDepth-1));
        else if (localName.equalsIgnoreCase("ol"))
            attachSpanAtEnd(ssb, new HNumberList(listDepth-1));
        else if (localName.equalsIgnoreCase("li"))
            attachSpanAtEnd(ssb, new HListItem(listDepth));
        else
            super.handleStartTag(ssb, namespaceURI, localName, qName, atts);
    }

    @Override
    public void handleEndTag(SpannableStringBuilder ssb, String namespaceURI,
                             String localName, String qName)
    {
        // The ul and ol branches run the same three steps and differ only in the list class they
        // close: endListItem closes HBulletList and appendNewline closes HNumberList.
        if (localName.equalsIgnoreCase("ul"))
        {
            endListItem(ssb);
        }
        else if (localName.equalsIgnoreCase("ol"))
            appendNewline(ssb);
        else if (localName.equalsIgnoreCase("li"))
            closeSpanOfType(ssb, HListItem.class);
        else
            super.handleEndTag(ssb, namespaceURI, localName, qName);
    }

    /**
     * Adds nothing to the base class's text handling.
     */
    @Override
    public void handleText(SpannableStringBuilder ssb, char[] chrs, int start, int length)
    {
        super.handleText(ssb, chrs, start, length);
    }

    /**
     * Closes open inline styles, then finishes the block, and only then closes the HNumberList
     * span, so the list span is closed last.
     */
    private void appendNewline(Editable text)
    {
        closeInlineStyles(text);
        finishBlock(text);
        closeSpanOfType(text, HNumberList.class);
    }

    /**
     * Same sequence as appendNewline, but it ends with closing the HBulletList span.
     */
    private void endListItem(Editable text)
    {
        closeInlineStyles(text);
        finishBlock(text);
        closeSpanOfType(text, HBulletList.class);
    }

    /**
     * Both statics are shared by every instance and are built on first use, by getTextAlignPattern
     * and getFilter respectively.
     */
    private static Pattern todoPattern;
    private static BiPredicate<String, Attributes> attributeFilter;
    @Override
    public Object getFilter()
    {
        if (attributeFilter == null) {
            // Built once per class and captures the handler that first called getFilter, because
            // isTodoTag is an instance method. A null or empty qName is rejected before any
            // comparison, and li is not among the accepted names.
            attributeFilter = (qName, attributes) -> {
                return !TextUtils.isEmpty(qName) &&
                        (qName.equalsIgnoreCase("ol")
                                || qName.equalsIgnoreCase("ul")
                                || isTodoTag(qName, attributes));
            };
        }

        // Returned as Object per the TagHandler contract, so callers must cast it back to the
        // BiPredicate type.
        return attributeFilter;
    }

    private boolean isTodoTag(String qName, Attributes attributes)
    {
        // Matches spans styled with "-en-todo" and divs marked as todo blocks.
        if (qName.equalsIgnoreCase("span")) {
            String style = attributes.getValue("", "style");
            if (style != null && getTextAlignPattern().matcher(style).find()) {
                return true;
            }
        } else if (qName.equalsIgnoreCase("div")) {
            String value = attributes.getValue("", "yne-bulb-block");
            if (TextUtils.equals(value, "todo")) {
                return true;
            }
        }
        if (qName.equalsIgnoreCase("div")) {
            // Unlike the two lookups above, this uses the qualified-name form of
            // Attributes.getValue.
            String todoContent = attributes.getValue("yne-bulb-todo-content");
            if (todoContent != null) {
                return true;
            }
        }

        return false;
    }

    private Pattern getTextAlignPattern()
    {
        if (todoPattern == null) {
            // Compiled once into the static field. The group captures the value after the colon,
            // but isTodoTag only uses find().
            todoPattern = Pattern.compile("(?:\\s+|\\A)-en-todo\\s*:\\s*(\\S*)\\b");
        }

        return todoPattern;
    }
}
