/*
 * Handles list markup while HTML is converted into spans. ul and ol start tags open HBulletList or
 * HNumberList markers one level below the context's list depth. An li tag first applies block
 * style, then opens an HListItem at that depth. The matching end tags close pending inline and
 * block state before the marker type is passed to removeSpanOfType. Any other tag goes on to
 * BaseTagHandler. getMatcher returns a cached predicate over tag name and attributes that accepts
 * ol, ul and to-do tags.
 */
package com.vivo.email.ui.compose.rich.utils.converter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.vivo.email.ui.compose.rich.utils.converter.span.HBulletList;
import com.vivo.email.ui.compose.rich.utils.converter.span.HListItem;
import com.vivo.email.ui.compose.rich.utils.converter.span.HNumberList;

import java.util.LinkedList;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class ListTagHandler extends BaseTagHandler {

    /**
     * Built lazily on the first getMatcher call and shared by every instance through this static
     * field.
     */
    private static BiPredicate<String, Attributes> tagMatcher;
    /**
     * Compiled once on first use, then reused by all instances.
     */
    private static Pattern todoPattern;
    private LinkedList<Integer> counters = new LinkedList<>();

    public ListTagHandler(HtmlContext htmlContext, int depth) {
        super(htmlContext, depth);
    }

    /**
     * Order matters here: closeInlineSpans and closeBlock run before removeSpanOfType, so pending
     * inline and block state is settled before the bullet-list marker is handled.
     */
    private void addBulletList(Editable text) {
        closeInlineSpans(text);
        closeBlock(text);
        BaseTagHandler.removeSpanOfType(text, HBulletList.class);
    }


    /**
     * Same sequence as addBulletList, applied to the HNumberList marker of an ol.
     */
    private void addNumberList(Editable text) {
        closeInlineSpans(text);
        closeBlock(text);
        BaseTagHandler.removeSpanOfType(text, HNumberList.class);
    }

    private Pattern getTodoPattern() {
        if (todoPattern == null) {
            todoPattern = Pattern.compile("(?:\\s+|\\A)-en-todo\\s*:\\s*(\\S*)\\b");
        }
        return todoPattern;
    }

    private boolean isTodoTag(String tag, Attributes attributes){
        if(tag.equalsIgnoreCase("span")){
            String style = attributes.getValue("", "style");
            if(style != null){
                Matcher m = getTodoPattern().matcher(style);
                if (m.find()) {
                    return true;
                }
            }
        }else if(tag.equalsIgnoreCase("div")){
            String content = attributes.getValue("", "yne-bulb-block");
            if(TextUtils.equals(content, "todo")){
                return true;
            }
        }
        if(tag.equalsIgnoreCase("div")){
            if(attributes.getValue("yne-bulb-todo-content") != null){
                return true;
            }
        }

        return false;
    }

    @Override
    public void handleEndTag(SpannableStringBuilder spannableStringBuilder, String uri, String localName, String qName) {
        // Tag names compare case-insensitively. An li end closes the block and then hands
        // HListItem to removeSpanOfType.
        if (localName.equalsIgnoreCase("ul")) {
            addBulletList(spannableStringBuilder);
        } else if (localName.equalsIgnoreCase("ol")) {
            addNumberList(spannableStringBuilder);
        } else if (localName.equalsIgnoreCase("li")) {
            closeBlock(spannableStringBuilder);
            BaseTagHandler.removeSpanOfType(spannableStringBuilder, HListItem.class);
        }else{
            super.handleEndTag(spannableStringBuilder, uri, localName, qName);
        }
    }

    @Override
    public void handleStartTag(SpannableStringBuilder spannableStringBuilder, String uri, String localName, String qName, Attributes attributes) {
        // ul and ol markers get depth - 1, while li gets the depth itself. For example, a list
        // depth of 2 gives HBulletList(1) and HListItem(2).
        int depth = context.getListDepth();
        if (localName.equalsIgnoreCase("ul")) {
            HBulletList listItem = new HBulletList(depth - 1);
            BaseTagHandler.openSpan(spannableStringBuilder, listItem);
        } else if (localName.equalsIgnoreCase("ol")) {
            HNumberList listItem = new HNumberList(depth - 1);
            BaseTagHandler.openSpan(spannableStringBuilder, listItem);
        } else if (localName.equalsIgnoreCase("li")) {
            // Block style is applied with the handler's bullet level before the HListItem span
            // opens.
            applyBlockStyle(spannableStringBuilder, attributes, getBulletLevel());
            HListItem listItem = new HListItem(depth);
            BaseTagHandler.openSpan(spannableStringBuilder, listItem);
        }else{
            super.handleStartTag(spannableStringBuilder, uri, localName, qName, attributes);
        }
    }

    @Override
    public void handleText(SpannableStringBuilder spannableStringBuilder, char[] ch, int start, int length) {
        super.handleText(spannableStringBuilder, ch, start, length);
    }

    @Override
    public Object getMatcher() {
        // Lazy init. The predicate rejects a null or empty tag name before any comparison.
        if(tagMatcher == null){
            tagMatcher = new BiPredicate<String, Attributes>() {
                @Override
                public boolean test(String s, Attributes attributes) {
                    if(!TextUtils.isEmpty(s) && (s.equalsIgnoreCase("ol") || s.equalsIgnoreCase("ul") || isTodoTag(s, attributes))){
                        return true;
                    }
                    return false;
                }
            };
        }
        return tagMatcher;
    }
}
