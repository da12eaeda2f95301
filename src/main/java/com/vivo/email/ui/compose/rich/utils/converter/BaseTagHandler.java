/*
 * Turns the SAX events of parsed email HTML into Android spans on a SpannableStringBuilder. A
 * start tag drops a zero-length mark object (one of the H* classes) at the current end of the
 * text, and the matching end tag finds the most recent mark of that class, removes it and sets the
 * real display span from the mark's start to the current end. Block tags work in two steps:
 * applyBlockStyle adds leading newlines and leaves HNewline, HAlignment and HIndent marks, and
 * closeBlock later turns those marks into trailing newlines and paragraph spans. Inline style
 * attributes open marks that closeInlineSpans closes. The flags bits choose whether each kind of
 * block is separated by one newline or two.
 */
package com.vivo.email.ui.compose.rich.utils.converter;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.DotMarkSpan;
import com.vivo.email.ui.compose.rich.data.EmailAlignmentSpan;
import com.vivo.email.ui.compose.rich.data.EmailBoldSpan;
import com.vivo.email.ui.compose.rich.data.EmailFontColorSpan;
import com.vivo.email.ui.compose.rich.data.IndentSpan;
import com.vivo.email.ui.compose.rich.utils.HTMLColorUtils;
import com.vivo.email.ui.compose.rich.utils.ParagraphStyleUtils;
import com.vivo.email.ui.compose.rich.utils.converter.span.HAlignment;
import com.vivo.email.ui.compose.rich.utils.converter.span.HBackground;
import com.vivo.email.ui.compose.rich.utils.converter.span.HBig;
import com.vivo.email.ui.compose.rich.utils.converter.span.HBlockquote;
import com.vivo.email.ui.compose.rich.utils.converter.span.HBold;
import com.vivo.email.ui.compose.rich.utils.converter.span.HBullet;
import com.vivo.email.ui.compose.rich.utils.converter.span.HDoc;
import com.vivo.email.ui.compose.rich.utils.converter.span.HFont;
import com.vivo.email.ui.compose.rich.utils.converter.span.HFontSize;
import com.vivo.email.ui.compose.rich.utils.converter.span.HForeground;
import com.vivo.email.ui.compose.rich.utils.converter.span.HHeading;
import com.vivo.email.ui.compose.rich.utils.converter.span.HHref;
import com.vivo.email.ui.compose.rich.utils.converter.span.HIndent;
import com.vivo.email.ui.compose.rich.utils.converter.span.HItalic;
import com.vivo.email.ui.compose.rich.utils.converter.span.HMonospace;
import com.vivo.email.ui.compose.rich.utils.converter.span.HNewline;
import com.vivo.email.ui.compose.rich.utils.converter.span.HSmall;
import com.vivo.email.ui.compose.rich.utils.converter.span.HStrikethrough;
import com.vivo.email.ui.compose.rich.utils.converter.span.HSub;
import com.vivo.email.ui.compose.rich.utils.converter.span.HSuper;
import com.vivo.email.ui.compose.rich.utils.converter.span.HUnderline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * Registered by EmailHtmlToSpanConverter as the default handler, next to the list and image
 * handlers that share the same HtmlContext.
 */
public class BaseTagHandler implements TagHandler {

    /**
     * Shared with the other handlers; it reports whether the list handler is active and supplies
     * the Android context that EmailBoldSpan and DotMarkSpan need.
     */
    protected HtmlContext context;

    /**
     * Indexed by HHeading.level, which openHeading sets as digit minus '1', so h1 maps to 64 and
     * h6 to 14; closeHeading uses these values as dip sizes.
     */
    private static final int[] headingSizes = {
            64, // H1
            48, // H2
            24, // H3
            18, // H4
            16, // H5
            14 // H6
    };
    /**
     * Each pattern is compiled on first use by its getter and then reused by every instance
     * through these static fields.
     */
    private static Pattern textAlignPattern;
    private static Pattern colorPattern;
    private static Pattern backgroundPattern;
    private static Pattern textDecorationPattern;
    private static Pattern fontWeightPattern;
    private static Pattern fontStylePattern;
    private static Pattern fontSizePattern;
    private static Pattern textIndentPattern;

    /**
     * <code>int</code> specifying the conversion/parsing options to follow.
     * This controls which blocks get their own lines and how colors are interpreted.
     */
    private int flags;

    public BaseTagHandler(HtmlContext context, int flags) {
        this.context = context;
        // Bits 1, 2, 4, 8, 16 and 32 select the newline level of paragraphs, headings, list items,
        // lists, divs and blockquotes; the color parser also receives these flags.
        this.flags = flags;
    }

    private int getParagraphFlag() {
        // With flags 63, as EmailHtmlToSpanConverter sets it, 63 & 1 is non-zero, so each
        // paragraph is separated by one newline rather than two.
        return resolveLevel(1);
    }

    private static Pattern getTextAlignPattern() {
        if (textAlignPattern == null) {
            // Only word characters are captured, and applyBlockStyle acts only on start, center
            // and end, so values such as left, right or justify open no alignment mark.
            textAlignPattern = Pattern.compile("text-align\\s*:\\s*(\\w*)");
        }
        return textAlignPattern;
    }

    private static Pattern getTextDecorationPattern() {
        if (textDecorationPattern == null) {
            // Captures everything up to the next semicolon, so a combined value like "underline
            // line-through" can open both marks.
            textDecorationPattern = Pattern.compile("text-decoration\\s*:\\s*([^;]*)");
        }
        return textDecorationPattern;
    }

    private static Pattern getTextIndentPattern() {
        if (textIndentPattern == null) {
            // Captures only the leading digits: "2em" yields "2", while a value such as "-1em"
            // yields an empty string that makes parseInt throw, which applyBlockStyle logs.
            textIndentPattern = Pattern.compile("text-indent\\s*:\\s*(\\d*)");
        }
        return textIndentPattern;
    }

    /**
     * Appends a newline character to the given {@link android.text.Editable}.
     */
    private static void appendNewline(Editable text) {
        // Called only from the br end tag, because the br start tag adds nothing.
        text.append('\n');
    }

    /**
     * End a span by setting the end of the span to the current length
     * of the string.
     *
     * @param text     the target editor.
     * @param mark     the mark.
     * @param newSpans the new spans to set in this place.
     */
    protected static void applySpansToEnd(Spannable text, Object mark, Object... newSpans) {
        // A null editor makes the call a no-op, and the mark stays wherever it was.
        if (null == text) {
            return;
        }
        // The start has to be read before removeSpan, because a removed span no longer has a
        // position in the text.
        int start = text.getSpanStart(mark);
        text.removeSpan(mark);
        int end = text.length();
        // An element with no text between its tags leaves no styling at all, since its mark is
        // removed above and no span is set.
        if (start == end) {
            return;
        }

        // With an empty newSpans array, as closeFont passes for HFont, this only deletes the mark.
        for (Object style : newSpans) {
            text.setSpan(style, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Mark the opening tag by using private classes.
     */
    protected static void openSpan(Editable output, Object mark) {
        // SPAN_MARK_MARK keeps the zero-length mark at the offset where the tag opened while later
        // text is appended after it, so the mark's start stays the element's start.
        int len = output.length();
        output.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    private static void openLink(Editable text, Attributes attributes) {
        // A missing href gives a null url; closeLink then sets no URLSpan for this element.
        String link = attributes.getValue("", "href");
        openSpan(text, new HHref(link));
    }

    private void openBlockquote(Editable text, Attributes attributes) {
        // The block newlines are added before the quote mark is opened, so the quote range starts
        // after them.
        applyBlockStyle(text, attributes, getBlockquoteLevel());

        HBlockquote q = new HBlockquote();
        openSpan(text, q);
    }

    private void openFont(Editable text, Attributes attributes) {
        String color = attributes.getValue("", "color");
        String face = attributes.getValue("", "face");
        String style = attributes.getValue("", "style");

        if (!TextUtils.isEmpty(color)) {
            // Integer.MIN_VALUE signals an unparsable color; the OR forces full opacity, so
            // 0x00FF00 becomes 0xFF00FF00.
            int c = HTMLColorUtils.parseColor(color, flags);
            if (c != Integer.MIN_VALUE) {
                openSpan(text, new HForeground(c | 0xFF000000));
            }
        }
        if (!TextUtils.isEmpty(face)) {
            openSpan(text, new HFont(face));
        }
        if (!TextUtils.isEmpty(style)) {
            try {
                // Only font-size is read from a font tag's style, and only its leading digits, so
                // "font-size:12px" gives 12.
                Matcher fontSizeMatcher = getFontSizePattern().matcher(style);
                if (fontSizeMatcher.find()) {
                    String fontSize = fontSizeMatcher.group(1);
                    if (!TextUtils.isEmpty(fontSize)) {
                        openSpan(text, new HFontSize(Integer.parseInt(fontSize)));
                    }
                }
            } catch (NumberFormatException e) {
                EmailLog.i("EmailRichEditor-BaseTagHandler", "parse font size error " + e.getMessage());
            }
        }
    }

    private void openHeading(Editable text, Attributes attributes, int level) {
        // level is 0 to 5, coming from the tag's digit; getHeadingLevel picks one or two
        // surrounding newlines.
        applyBlockStyle(text, attributes, getHeadingLevel());
        openSpan(text, new HHeading(level));
    }

    private void openListItem(Editable text, Attributes attributes) {
        // Block newlines are added only when the list handler is not active; the li's own inline
        // style marks are opened after the bullet mark and are closed by closeListItem.
        applyBlockStyle(text, attributes, getBulletLevel());
        openSpan(text, new HBullet());
        applyInlineStyle(text, attributes);
    }

    /**
     * Appends newlines until the non-empty text ends with at least
     * {@code atLeast} of them.
     *
     * @param text    the target editor.
     * @param atLeast the number of trailing newlines required.
     */
    private static void appendNewlines(Editable text, int atLeast) {
        // On empty text nothing is appended, so the document never starts with blank lines.
        int len = text.length();
        if (len == 0) {
            return;
        }
        int newlines = 0;
        // Counts the newlines already at the end; for "abc\n" with atLeast 2 the count is 1 and
        // one more newline is appended, while "abc\n\n\n" gets none.
        for (int i = len - 1; i >= 0 && text.charAt(i) == '\n'; i--) {
            newlines++;
        }
        for (int j = newlines; j < atLeast; j++) {
            text.append("\n");
        }
    }

    protected static void closeSpanOfType(Editable text, Class kind, Object replaceSpan) {
        int len = text.length();
        // When the same tag is nested, the mark closed is the last one getSpans returns for that
        // class.
        Object last = getLastSpan(text, kind);

        if (last != null) {
            applySpansToEnd(text, last, replaceSpan);
        }
    }

    private static void closeLink(Editable text) {
        HHref href = getLastSpan(text, HHref.class);
        // With a null url the HHref mark is left in the text and no link span is set.
        if (href != null && null != href.url) {
            applySpansToEnd(text, href, new URLSpan(href.url));
        }
    }

    private void closeBlockquote(Editable text) {
        // closeBlock runs first so the trailing newlines it appends fall inside the QuoteSpan
        // range.
        closeBlock(text);
        closeSpanOfType(text, HBlockquote.class, new QuoteSpan());
    }

    private static void closeFont(Editable text) {
        HFont font = getLastSpan(text, HFont.class);
        if (font != null) {
            // the font face is not applied, only its mark is removed
            applySpansToEnd(text, font);
        }

        //foreground color
        HForeground fg = getLastSpan(text, HForeground.class);
        // This takes the latest HForeground mark, whichever tag or style attribute opened it.
        if (fg != null) {
            applySpansToEnd(text, fg, new EmailFontColorSpan(fg.color));
        }

        //Text size
        HFontSize fs = getLastSpan(text, HFontSize.class);
        if (fs != null) {
            // The second argument true makes the size dip rather than pixels.
            AbsoluteSizeSpan ss = new AbsoluteSizeSpan(fs.size,true);
            applySpansToEnd(text, fs, ss);
        }

    }

    private void closeHeading(Editable text) {
        HHeading h = getLastSpan(text, HHeading.class);

        if (h != null) {

            // The size and bold spans end at the current length, before closeBlock appends the
            // trailing newlines, so those newlines carry no heading style.
            applySpansToEnd(
                    text,
                    h,
                    new AbsoluteSizeSpan(
                            headingSizes[h.level],
                            true),
                    new EmailBoldSpan(context.getContext()));
        }

        closeBlock(text);
    }

    private void closeListItem(Editable text) {
        //Close all inline spans which may have been opened in this list item.
        closeInlineSpans(text);

        closeBlock(text);
        // The bullet range is closed last, so it also covers any newlines closeBlock just
        // appended.
        closeSpanOfType(text, HBullet.class, new DotMarkSpan(context.getContext()));
    }

    /**
     * Extends the last mark of kind in the text to the current end of the text.
     *
     * @param text the target editor.
     * @param kind class type of the span.
     */
    protected static void removeSpanOfType(Editable text, Class kind) {
        int len = text.length();
        Object last = getLastSpan(text, kind);

        if (last != null) {
            // Reusing the mark as its own replacement turns it into an EXCLUSIVE_EXCLUSIVE span
            // over the element's text, but an empty range drops it entirely.
            applySpansToEnd(text, last, last);
        }
    }

    private static Pattern getBackgroundPattern() {
        if (backgroundPattern == null) {
            // Matches both "background" and "background-color"; the captured value runs to the
            // next semicolon and goes to the color parser.
            backgroundPattern = Pattern.compile("background(?:-color)?\\s*:\\s*([^;]*)");
        }
        return backgroundPattern;
    }

    private static Pattern getFontSizePattern() {
        if (fontSizePattern == null) {
            // Captures only the leading digits of the size; a value with no digits yields an empty
            // string, which openFont skips.
            fontSizePattern = Pattern.compile("font-size\\s*:\\s*(\\d*)");
        }
        return fontSizePattern;
    }

    private static Pattern getFontStylePattern() {
        if (fontStylePattern == null) {
            // Only italic and oblique open an italic mark; other values such as normal are
            // ignored.
            fontStylePattern = Pattern.compile("font-style\\s*:\\s*([^;]*)");
        }
        return fontStylePattern;
    }

    private static Pattern getFontWeightPattern() {
        if (fontWeightPattern == null) {
            // The captured value runs to the next semicolon; applyInlineStyle accepts keywords or
            // a number.
            fontWeightPattern = Pattern.compile("font-weight\\s*:\\s*([^;]*)");
        }
        return fontWeightPattern;
    }

    private static Pattern getColorPattern() {
        if (colorPattern == null) {
            // The lookbehind keeps "background-color" from matching, so in
            // "background-color:#fff;color:#000" the captured value is "#000".
            colorPattern = Pattern.compile("(?<!background-)color\\s*:\\s*([^;]*)");
        }
        return colorPattern;
    }

    /**
     * Get the last mark of the kind.
     *
     * @param text the target editor.
     * @param kind class type of the span.
     * @return the given class mark if exists. {@code null} otherwise.
     */
    protected static <T> T getLastSpan(Spanned text, Class<T> kind) {
        // Searches the whole text, so the mark is found wherever its element opened.
        T[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * Resolves the newline level of a block option in {@link #flags}.
     * @param parameter the option bit to check.
     * @return 1 if the option is set, 2 otherwise.
     */
    private int resolveLevel(int parameter) {
        // For example, with flags 63 the bit 4 is set and the result is 1; with flags 0 every
        // block gets 2.
        return ((parameter & flags) != 0) ? 1 : 2;
    }

    /**
     * Get level of quote.
     *
     * @return 1 for caring (apply blockquote), 2 for does not care.
     */
    private int getBlockquoteLevel() {
        return resolveLevel(32);
    }


    /**
     * Get level of div.
     *
     * @return 1 for caring, 2 for does not care.
     */
    private int getDivLevel() {
        return resolveLevel(16);
    }

    /**
     * Get level of H1~6.
     *
     * @return 1 for caring, 2 for does not care.
     */
    private int getHeadingLevel() {
        return resolveLevel(2);
    }

    /**
     * Get level of UL.
     *
     * @return 1 for caring, 2 for does not care.
     */
    private int getListLevel() {
        return resolveLevel(8);
    }

    /**
     * Get level of bullet (LI).
     *
     * @return 1 for caring, 2 for does not care.
     */
    protected int getBulletLevel() {
        return resolveLevel(4);
    }

    /**
     * Starts a block: outside of lists, ensures the output ends with {@code level}
     * newlines and marks the level; then opens alignment and indent marks
     * from the style attribute.
     *
     * @param output the target editor.
     * @param level  the number of newlines the block needs.
     */
    protected void applyBlockStyle(Editable output, Attributes attributes, int level) {
        int len = output.length();

        // resolveLevel never returns less than 1, so the level test always passes; inside a list,
        // while the list handler is active, no newlines or HNewline mark are added here.
        if (level > 0 && !context.isHandlerActive(ListTagHandler.class)) {
            appendNewlines(output, level);
            // HNewline remembers the count so closeBlock can make the block end with the same
            // number of newlines.
            openSpan(output, new HNewline(level));
        }

        String style = attributes.getValue("", "style");
        if (null != style) {
            // Align
            Matcher m = getTextAlignPattern().matcher(style);
            if (m.find()) {
                String alignment = m.group(1);
                if (alignment.equalsIgnoreCase("start")) {
                    openSpan(output, new HAlignment(Layout.Alignment.ALIGN_NORMAL));
                } else if (alignment.equalsIgnoreCase("center")) {
                    openSpan(output, new HAlignment(Layout.Alignment.ALIGN_CENTER));
                } else if (alignment.equalsIgnoreCase("end")) {
                    // "end" maps to ALIGN_OPPOSITE, the side opposite the text direction's start.
                    openSpan(output, new HAlignment(Layout.Alignment.ALIGN_OPPOSITE));
                }
            }

            // Indent
            Matcher etm = getTextIndentPattern().matcher(style);
            if (etm.find()) {
                String indent = etm.group(1);
                if (indent != null) {
                    indent = indent.toLowerCase();
                    try{
                        int textIndent = Integer.parseInt(indent);
                        // Each indent unit becomes 36, and the CSS unit is ignored, so
                        // "text-indent:2em" and "text-indent:2px" both give an HIndent of 72.
                        openSpan(output, new HIndent(textIndent * 36));
                    }catch(NumberFormatException e){
                        EmailLog.i("EmailRichEditor-BaseTagHandler", "parse indent error:" + e.getMessage());
                    }

                }
            }
        }
    }

    /**
     * Each recognised property opens its own mark; they are closed together by closeInlineSpans at
     * the end of the p, span or li that carried the style.
     */
    protected void applyInlineStyle(Editable output, Attributes attributes) {
        String style = attributes.getValue("", "style");

        if (style != null) {
            Matcher m = getColorPattern().matcher(style);
            if (m.find()) {
                String c = m.group(1);
                int color = HTMLColorUtils.parseColor(c, flags);
                if (color != Integer.MIN_VALUE) {
                    // Forces full opacity in the same way openFont does.
                    openSpan(output, new HForeground(color | 0xff000000));
                }
            }

            m = getBackgroundPattern().matcher(style);
            if (m.find()) {
                String c = m.group(1);
                int bg = HTMLColorUtils.parseColor(c, flags);
                if (bg != Integer.MIN_VALUE) {
                    openSpan(output, new HBackground(bg | 0xff000000));
                }
            }

            m = getTextDecorationPattern().matcher(style);
            if (m.find()) {
                // Lower-cased and searched with contains, so "Underline" and mixed lists both
                // match.
                String textDecoration = m.group(1).toLowerCase();
                if (textDecoration.contains("line-through")) {
                    openSpan(output, new HStrikethrough());
                }
                if (textDecoration.contains("underline")) {
                    openSpan(output, new HUnderline());
                }
            }

            m = getFontWeightPattern().matcher(style);
            if (m.find()) {
                String textFontWeight = m.group(1).toLowerCase();
                // Bold comes from the keywords bold or bolder, or from a number of at least 600:
                // "700" gives bold, "400" gives nothing, and "normal" throws and is only logged.
                if (textFontWeight.equalsIgnoreCase("bold")
                        || textFontWeight.equalsIgnoreCase("bolder")) {
                    openSpan(output, new HBold());
                } else {
                    try {
                        int fontWeight = Integer.valueOf(textFontWeight);
                        if (fontWeight >= 600) {
                            openSpan(output, new HBold());
                        }
                    } catch (NumberFormatException e) {
                        EmailLog.i("EmailRichEditor-BaseTagHandler", "parse font-weight failure with " + textFontWeight, e);
                    }
                }
            }

            m = getFontStylePattern().matcher(style);
            if (m.find()) {
                // Other font-style values open no mark.
                String textFontStyle = m.group(1).toLowerCase();
                if (textFontStyle.equalsIgnoreCase("italic")
                        || textFontStyle.equalsIgnoreCase("oblique")) {
                    openSpan(output, new HItalic());
                }
            }
        }
    }

    @Override
    public void handleEndTag(SpannableStringBuilder text, String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase("br")) {
            appendNewline(text);
        } else if (localName.equalsIgnoreCase("p")) {
            // Inline marks from the paragraph's style are closed before the block, so they end
            // before the trailing newlines.
            closeInlineSpans(text);
            closeBlock(text);
        } else if (localName.equalsIgnoreCase("ul")) {
            closeBlock(text);
        } else if (localName.equalsIgnoreCase("li")) {
            closeListItem(text);
        } else if (localName.equalsIgnoreCase("div")) {
            closeBlock(text);
        } else if (localName.equalsIgnoreCase("span")) {
            closeInlineSpans(text);
        } else if (localName.equalsIgnoreCase("strong")) {
            closeSpanOfType(text, HBold.class, new EmailBoldSpan(context.getContext()));
        } else if (localName.equalsIgnoreCase("b")) {
            closeSpanOfType(text, HBold.class, new EmailBoldSpan(context.getContext()));
        } else if (localName.equalsIgnoreCase("em")) {
            closeSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("cite")) {
            closeSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("dfn")) {
            closeSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("i")) {
            closeSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("big")) {
            // big and small become fixed sizes of 18 and 12 dip.
            closeSpanOfType(text, HBig.class, new AbsoluteSizeSpan(18, true));
        } else if (localName.equalsIgnoreCase("small")) {
            closeSpanOfType(text, HSmall.class, new AbsoluteSizeSpan(12, true));
        } else if (localName.equalsIgnoreCase("font")) {
            closeFont(text);
        } else if (localName.equalsIgnoreCase("blockquote")) {
            closeBlockquote(text);
        } else if (localName.equalsIgnoreCase("tt")) {
            closeSpanOfType(text, HMonospace.class, new TypefaceSpan("monospace"));
        } else if (localName.equalsIgnoreCase("a")) {
            closeLink(text);
        } else if (localName.equalsIgnoreCase("u")) {
            closeSpanOfType(text, HUnderline.class, new UnderlineSpan());
        } else if (localName.equalsIgnoreCase("del")) {
            closeSpanOfType(text, HStrikethrough.class, new StrikethroughSpan());
        } else if (localName.equalsIgnoreCase("s")) {
            closeSpanOfType(text, HStrikethrough.class, new StrikethroughSpan());
        } else if (localName.equalsIgnoreCase("strike")) {
            closeSpanOfType(text, HStrikethrough.class, new StrikethroughSpan());
        } else if (localName.equalsIgnoreCase("sup")) {
            closeSpanOfType(text, HSuper.class, new SuperscriptSpan());
        } else if (localName.equalsIgnoreCase("sub")) {
            closeSpanOfType(text, HSub.class, new SubscriptSpan());
        } else if (localName.length() == 2
                && Character.toLowerCase(localName.charAt(0)) == 'h'
                && localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
            closeHeading(text);
        }
    }

    @Override
    public void handleStartTag(SpannableStringBuilder text, String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("br")) {
            // Line breaks are emitted when the closing tag is handled.
        } else if (localName.equalsIgnoreCase("p")) {
            // A paragraph's block and inline styles come from the same style attribute.
            applyBlockStyle(text, attributes, getParagraphFlag());
            applyInlineStyle(text, attributes);
        } else if (localName.equalsIgnoreCase("ul")) {
            applyBlockStyle(text, attributes, getListLevel());
        } else if (localName.equalsIgnoreCase("li")) {
            openListItem(text, attributes);
        } else if (localName.equalsIgnoreCase("div")) {
            applyBlockStyle(text, attributes, getDivLevel());
        } else if (localName.equalsIgnoreCase("span")) {
            applyInlineStyle(text, attributes);
        } else if (localName.equalsIgnoreCase("strong")) {
            openSpan(text, new HBold());
        } else if (localName.equalsIgnoreCase("b")) {
            openSpan(text, new HBold());
        } else if (localName.equalsIgnoreCase("em")) {
            openSpan(text, new HItalic());
        } else if (localName.equalsIgnoreCase("cite")) {
            openSpan(text, new HItalic());
        } else if (localName.equalsIgnoreCase("dfn")) {
            openSpan(text, new HItalic());
        } else if (localName.equalsIgnoreCase("i")) {
            openSpan(text, new HItalic());
        } else if (localName.equalsIgnoreCase("big")) {
            openSpan(text, new HBig());
        } else if (localName.equalsIgnoreCase("small")) {
            openSpan(text, new HSmall());
        } else if (localName.equalsIgnoreCase("font")) {
            openFont(text, attributes);
        } else if (localName.equalsIgnoreCase("blockquote")) {
            openBlockquote(text, attributes);
        } else if (localName.equalsIgnoreCase("tt")) {
            openSpan(text, new HMonospace());
        } else if (localName.equalsIgnoreCase("a")) {
            openLink(text, attributes);
        } else if (localName.equalsIgnoreCase("u")) {
            openSpan(text, new HUnderline());
        } else if (localName.equalsIgnoreCase("del")) {
            openSpan(text, new HStrikethrough());
        } else if (localName.equalsIgnoreCase("s")) {
            openSpan(text, new HStrikethrough());
        } else if (localName.equalsIgnoreCase("strike")) {
            openSpan(text, new HStrikethrough());
        } else if (localName.equalsIgnoreCase("sup")) {
            openSpan(text, new HSuper());
        } else if (localName.equalsIgnoreCase("sub")) {
            openSpan(text, new HSub());
        } else if (localName.length() == 2
                && Character.toLowerCase(localName.charAt(0)) == 'h'
                && localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
            // The digit becomes a zero-based level: "h3" gives 2, which closeHeading looks up as
            // 24 dip.
            openHeading(text, attributes, localName.charAt(1) - '1');
        }
    }

    @Override
    public void handleText(SpannableStringBuilder text, char[] ch, int start, int length) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        int len = length;

        int end = start + len;

        // Collapse ranges of multiple spaces into single spaces.
        for (int i = start; i < end; i++) {
            char c = ch[i];

            if (c == ' ' || c == '\n') {
                char pred;
                int sl = sb.length();

                if (sl == 0) {
                    int len2 = text.length();

                    if (len2 == 0) {
                        // On empty output the previous character counts as a newline, so leading
                        // whitespace is dropped: after "a\n" the chunk "  b  c" adds "b c".
                        pred = '\n';
                    } else {
                        pred = text.charAt(len2 - 1);
                    }
                } else {
                    pred = sb.charAt(sl - 1);
                }

                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }

        text.append(sb);
    }

    @Override
    public void finish(SpannableStringBuilder output) {
        // One HDoc span covers everything converted, from offset 0 to the final length.
        output.setSpan(new HDoc(), 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public Object getMatcher() {
        return null;
    }

    protected void closeBlock(Editable text) {
        // Inside a list the newline handling is skipped, matching applyBlockStyle, which opened no
        // HNewline there.
        if (!context.isHandlerActive(ListTagHandler.class)) {
            HNewline newline = getLastSpan(text, HNewline.class);
            if (newline != null) {
                // Appends newlines until the block ends with the count recorded when it opened,
                // then discards the mark.
                appendNewlines(text, newline.count);
                text.removeSpan(newline);
            }
        }

        HAlignment ha = getLastSpan(text, HAlignment.class);
        if (ha != null) {
            // The start is read before removal, and ParagraphStyleUtils widens the range before
            // the alignment span is set.
            int where = text.getSpanStart(ha);
            int end = text.length();
            text.removeSpan(ha);
            Pair<Integer, Integer> range = ParagraphStyleUtils.getParagraphRange(text, where, end);
            // SPAN_INCLUSIVE_INCLUSIVE lets the alignment grow when text is typed at either edge
            // of the range.
            text.setSpan(new EmailAlignmentSpan(ha.alignment), range.first, range.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        HIndent marginParagraphLeftSpan = getLastSpan(text, HIndent.class);
        if (marginParagraphLeftSpan != null) {
            // The indent span runs from where the block opened to the current end, trailing
            // newlines included.
            applySpansToEnd(text, marginParagraphLeftSpan, new IndentSpan(marginParagraphLeftSpan.amount));
        }
    }

    /**
     * Close all open inline style marks (color, background, underline, strikethrough, bold, italic).
     * @param text the target editor.
     */
    protected void closeInlineSpans(Editable text) {
        // Only the latest mark of each of the six kinds is closed per call, so one call resolves
        // at most one color, background, underline, strikethrough, bold and italic mark.
        HForeground fg = getLastSpan(text, HForeground.class);
        if (fg != null) {
            applySpansToEnd(text, fg, new EmailFontColorSpan(fg.color));
        }

        HBackground bg = getLastSpan(text, HBackground.class);
        if (bg != null) {
            applySpansToEnd(text, bg, new BackgroundColorSpan(bg.color));
        }

        HUnderline u = getLastSpan(text, HUnderline.class);
        if (u != null) {
            applySpansToEnd(text, u, new UnderlineSpan());
        }

        HStrikethrough s = getLastSpan(text, HStrikethrough.class);
        if (s != null) {
            applySpansToEnd(text, s, new StrikethroughSpan());
        }

        HBold b = getLastSpan(text, HBold.class);
        if (b != null) {
            applySpansToEnd(text, b, new EmailBoldSpan(context.getContext()));
        }

        HItalic i = getLastSpan(text, HItalic.class);
        if (i != null) {
            applySpansToEnd(text, i, new StyleSpan(Typeface.ITALIC));
        }

    }
}
