package com.vivo.email.ui.compose.rich.utils.converter;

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

/**
 * SAX ContentHandler that builds a SpannableStringBuilder by routing each element and its text to
 * a TagHandler. The handler chosen at start is kept by class on a stack, so text and the end tag
 * reach that same handler.
 */
public class HtmlContext implements ContentHandler {

    private Context context;
    private LinkedList<String> tagStack = new LinkedList<>();
    private LinkedList<Class<TagHandler>> handlerClassStack = new LinkedList<>();
    /**
     * Holds one instance per handler class. putIfAbsent keeps the first registered, so two
     * handlers of the same class resolve to the first instance.
     */
    private HashMap<Class<TagHandler>, TagHandler> handlersByClass = new HashMap<>();
    private Map<String, TagHandler> handlersByTag = new HashMap<>();
    private List<TagHandler> predicateHandlers = new ArrayList<>();
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private int listDepth;
    private TagHandler defaultHandler;

    HtmlContext(final Context context) {
        this.context = context;
    }


    private void cacheHandlerClass(TagHandler tagHandler) {
        handlersByClass.putIfAbsent((Class<TagHandler>) tagHandler.getClass(), tagHandler);
    }

    private void clearStacks() {
        tagStack.clear();
        handlerClassStack.clear();
    }

    private void decrementListDepth(String tag) {
        if (TextUtils.equals("ol", tag) || TextUtils.equals("ul", tag)) listDepth--;
    }

    /**
     * Find the handler associated with the given tag.
     * <p>
     * This will check explicitly registered tag handlers first, and then fall back to any handler
     * that provides a BiPredicate matcher that gives a positive match.  Otherwise, the default
     * handler is returned.
     *
     * @param tags  the reversed stack of tags to match
     * @param attrs the current tag attributes for the top of the stack
     * @return the handler associated with the current tag, or the default handler if no better
     * match is found.
     */
    private TagHandler findHandler(LinkedList<String> tags, Attributes attrs) {
        // push adds at index 0, so counting up from index 0 checks the current tag first. A
        // handler for the current tag therefore wins over one matching an ancestor.
        // Predicates receive the current tag's attributes even while testing an ancestor's name.
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i).toLowerCase(Locale.ROOT);
            TagHandler handler = handlersByTag.get(tag);
            if (handler != null) {
                return handler;
            }
            for (int j = 0; j < predicateHandlers.size(); j++) {
                TagHandler tagHandler = predicateHandlers.get(j);
                Object match = tagHandler.getMatcher();
                if (match instanceof BiPredicate) {
                    boolean matches =
                            ((BiPredicate<String, Attributes>) match).test(tag, attrs);
                    if (matches) return tagHandler;
                }
            }
        }
        return defaultHandler;
    }

    /**
     * Returns the handler chosen for the innermost open element.
     */
    private TagHandler currentHandler() {
        Class<TagHandler> handlerClass = handlerClassStack.peek();
        return handlersByClass.get(handlerClass);
    }

    private TagHandler resolveHandler(Attributes attrs) {
        return findHandler(tagStack, attrs);
    }

    private void incrementListDepth(String tag) {
        if (TextUtils.equals("ol", tag) || TextUtils.equals("ul", tag)) listDepth++;
    }

    private void popHandlerClass() {

        handlerClassStack.pop();
    }

    private void popTag() {

        tagStack.pop();
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation delegates to the tag handler associated with the current tag.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // Expects an open element; text goes to that element's handler.
        TagHandler handler = currentHandler();
        handler.handleText(text, ch, start, length);
    }

    /**
     * Returns the live buffer, which the next startDocument clears.
     */
    public Editable getText() {
        return text;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation invokes the default tag handler's finish method with the parsed and
     * filtered text.
     *
     * @see TagHandler#finish(SpannableStringBuilder)
     */
    @Override
    public void endDocument() {
        defaultHandler.finish(text);
        // Stacks are cleared here so the context can parse again; text is cleared only in
        // startDocument.
        clearStacks();
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation pops the current tag off the stack, and handles its end.  After
     * delegating to the end tag handler it will call {@link #popTag()} to allow this context to
     * release the current tag.
     *
     * @see TagHandler#handleEndTag(SpannableStringBuilder, String,
     * String, String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // Depth drops before handleEndTag, so a closing list's handler sees the depth outside that
        // list.
        decrementListDepth(localName);
        TagHandler tagHandler = currentHandler();
        tagHandler.handleEndTag(text, uri, localName, qName);
        popTag();
        popHandlerClass();
    }

    @Override
    public void endPrefixMapping(String p) {
    }

    Context getContext() {
        return context;
    }

    public int getListDepth() {
        return listDepth;
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * Matches exact classes only; subclasses do not count.
     */
    public boolean isHandlerActive(Class<? extends TagHandler> handlerClass) {
        return this.handlerClassStack.contains(handlerClass);
    }

    public void pushHandlerClass(TagHandler handler) {
        handlerClassStack.push((Class<TagHandler>) handler.getClass());
    }

    public void pushTag(String tag) {
        tagStack.push(tag);
    }

    /**
     * A String matcher replaces any earlier handler for that tag, compared case-insensitively. A
     * BiPredicate joins the fallback list. Any other matcher is not used for lookup.
     */
    public void registerHandler(TagHandler handler) {
        Object matcher = handler.getMatcher();
        if (matcher instanceof String) {
            handlersByTag.put(((String) matcher).toLowerCase(Locale.ROOT), handler);
        } else if (matcher instanceof BiPredicate) {
            predicateHandlers.add(handler);
        }

        cacheHandlerClass(handler);
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    public void setDefaultHandler(BaseTagHandler defaultHandler) {
        this.defaultHandler = defaultHandler;

        cacheHandlerClass(defaultHandler);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        // Intentionally not needed

    }

    @Override
    public void skippedEntity(String name) {
        // Intentionally not needed

    }

    @Override
    public void startDocument() {
        text.clear();
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation pushes the tag onto the stack, and then handles its start.
     * </p>
     * The order here is important, to allow the handle start method to reason over nesting or
     * context of the current tag.
     *
     * @see TagHandler#handleStartTag(SpannableStringBuilder, String,
     * String, String, Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        // Depth rises before handleStartTag, so a list tag's handler sees a depth that counts
        // itself. The ol/ul test is case-sensitive, unlike handler lookup.
        incrementListDepth(localName);
        pushTag(localName);
        TagHandler handler = resolveHandler(attributes);
        pushHandlerClass(handler);
        handler.handleStartTag(text, uri, localName, qName, attributes);
    }

    @Override
    public void startPrefixMapping(String p, String u) {
    }
}
