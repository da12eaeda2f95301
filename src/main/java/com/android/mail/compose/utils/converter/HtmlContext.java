/*
 * Receives SAX parse events and builds a SpannableStringBuilder by handing each element to a
 * registered TagHandler. Handlers are registered through addHandler or setDefaultHandler, which
 * index them by tag name or predicate and cache one instance per class. On each start tag, the tag
 * is pushed, a handler is chosen from the open-tag stack, and its class is pushed. Characters and
 * end tags then go to the handler whose class is on top. Both stacks are cleared after
 * endDocument, and the text is cleared at startDocument.
 */
package com.android.mail.compose.utils.converter;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Html parser's context, contains a list of current tag and handlers
 */
public class HtmlContext implements ContentHandler {
    /**
     * Open tags, innermost at index 0, because push adds at the front of the list.
     */
    private LinkedList<String> tagStack = new LinkedList<>();
    /**
     * Runs parallel to tagStack and holds the handler class chosen for each open element; each
     * class is resolved to an instance through handlerCache.
     */
    private LinkedList<Class<TagHandler>> handlerClassStack = new LinkedList<>();
    private HashMap<Class<TagHandler>, TagHandler> handlerCache = new HashMap<>();
    private Map<String, TagHandler> handlerByTag = new HashMap<>();
    private List<TagHandler> predicateHandlers = new ArrayList<>();
    private TagHandler defaultHandler;
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private int listDepth; // the depth of nested list
    private Context context;

    HtmlContext(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    @Override
    public void startDocument() throws SAXException {
        text.clear();
    }

    @Override
    public void endDocument() throws SAXException {
        // defaultHandler must have been set before parsing ends, or this throws
        // NullPointerException.
        defaultHandler.handleEndDocument(text);
        reset();
    }

    @Override
    public void startPrefixMapping(String s, String s1) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String s) throws SAXException {
    }

    @Override
    public void startElement(String uri, String tag, String qName, Attributes attributes)
            throws SAXException {
        // Depth is raised before the handler runs, so the start handler of a top-level ul already
        // sees depth 1.
        enterList(tag);
        pushTag(tag);
        TagHandler handler = findHandler(attributes);
        pushHandler(handler);
        handler.handleStartTag(text, uri, tag, qName, attributes);
    }

    @Override
    public void endElement(String uri, String tag, String qName) throws SAXException {
        // Depth is lowered before handleEndTag, so the end handler of that top-level ul sees depth
        // 0 again.
        exitList(tag);
        // The handler is read before popping, so this is the instance chosen when the element
        // started.
        currentHandler().handleEndTag(text, uri, tag, qName);
        popTag();
        popHandler();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        currentHandler().handleText(text, ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] chars, int i, int i1) throws SAXException {
    }

    @Override
    public void processingInstruction(String s, String s1) throws SAXException {
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void skippedEntity(String s) throws SAXException {
    }

    public boolean isHandlerOpen(Class<? extends TagHandler> tClass) {
        return handlerClassStack.contains(tClass);
    }

    public void pushHandler(TagHandler fmt) {
        handlerClassStack.push((Class<TagHandler>) fmt.getClass());
    }

    public void pushTag(String tag) {
        tagStack.push(tag);
    }

    private TagHandler findHandler(Attributes attributes) {
        return matchHandler(tagStack, attributes);
    }

    private TagHandler matchHandler(LinkedList<String> tagStack, Attributes attributes) {
        // The loop starts at the last index, which is the outermost open tag. For stack [b, p,
        // body] it tries body, then p, then b, so an ancestor's handler wins over the element's
        // own. For each tag, an exact-name match beats the predicate handlers, which are tried in
        // registration order.
        for (int i = tagStack.size() - 1; i >= 0; i --) {
            String tag = tagStack.get(i).toLowerCase(Locale.ROOT);
            TagHandler handler = handlerByTag.get(tag);
            if (handler != null) return handler;
            for (int j = 0; j < predicateHandlers.size(); j ++) {
                TagHandler h = predicateHandlers.get(j);
                Object giver = h.getFilter();
                if (giver instanceof BiPredicate && ((BiPredicate) giver).test(tag, attributes)) {
                    return h;
                }
            }
        }
        return defaultHandler;
    }

    private TagHandler currentHandler() {
        // Returns null if the class on top was never cached through addHandler or
        // setDefaultHandler.
        return handlerCache.get(handlerClassStack.peek());
    }

    private void popHandler() {
        handlerClassStack.pop();
    }

    private void popTag() {
        tagStack.pop();
    }

    private void cacheHandler(TagHandler handler) {
        // Only the first instance of a class is kept, so a second handler of the same class is
        // indexed but is never the instance that receives events.
        handlerCache.putIfAbsent((Class<TagHandler>) handler.getClass(), handler);
    }

    public void addHandler(TagHandler handler) {
        Object giver = handler.getFilter();
        if (giver instanceof String) {
            // A later handler for the same name replaces the earlier one. Names and looked-up tags
            // are both lowercased, so matching ignores case.
            handlerByTag.put(((String) giver).toLowerCase(Locale.ROOT), handler);
        } else if (giver instanceof BiPredicate) {
            // A filter that is neither a String nor a BiPredicate is never matched, but the
            // handler is still cached below.
            predicateHandlers.add(handler);
        }
        cacheHandler(handler);
    }

    public void setDefaultHandler(BaseTagHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        cacheHandler(defaultHandler);
    }

    private void reset() {
        // text and listDepth are left as they are here; text is cleared at the next startDocument.
        tagStack.clear();
        handlerClassStack.clear();
    }

    public Editable getText() {
        return text;
    }

    private void enterList(String tag) {
        // This comparison is case-sensitive, unlike handler lookup, so "UL" does not change the
        // depth.
        if (TextUtils.equals("ol", tag) ||
            TextUtils.equals("ul", tag)) {
            listDepth = listDepth + 1;
        }
    }

    private void exitList(String tag) {
        if (TextUtils.equals("ol", tag) ||
            TextUtils.equals("ul", tag)) {
            listDepth = listDepth - 1;
        }
    }

    public int getListDepth() {
        return listDepth;
    }
}
