/*
 * Turns HTML parser callbacks into Android spans on a SpannableStringBuilder. Start tags attach
 * zero-length marker objects such as HBold or HNewline at the current end of the text, recording
 * where a style begins. Text callbacks append characters with runs of spaces and newlines
 * collapsed. End tags take the last marker of the matching kind and replace it with a real Android
 * span from the marker's start to the current end. Block tags also add 1 or 2 newlines around
 * their content, chosen by bits in the flags given at construction, and read text-align and
 * text-indent, while inline tags read color, background, decoration, weight and style.
 * finishDocument marks the text present when it is called with an HDoc span, so it belongs after
 * the last text and end tag.
 */
package com.android.mail.compose.utils.converter;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.android.mail.compose.data.DotMarkSpan;
import com.android.mail.compose.data.EmailBoldSpan;
import com.android.mail.compose.data.EmailFontColorSpan;
import com.android.mail.compose.data.IndentSpan;
import com.android.mail.compose.utils.HTMLColorUtils;
import com.android.mail.compose.utils.converter.span.HAlignment;
import com.android.mail.compose.utils.converter.span.HBackground;
import com.android.mail.compose.utils.converter.span.HBig;
import com.android.mail.compose.utils.converter.span.HBlockquote;
import com.android.mail.compose.utils.converter.span.HBold;
import com.android.mail.compose.utils.converter.span.HBullet;
import com.android.mail.compose.utils.converter.span.HDoc;
import com.android.mail.compose.utils.converter.span.HFont;
import com.android.mail.compose.utils.converter.span.HFontSize;
import com.android.mail.compose.utils.converter.span.HForeground;
import com.android.mail.compose.utils.converter.span.HHeading;
import com.android.mail.compose.utils.converter.span.HHref;
import com.android.mail.compose.utils.converter.span.HIndent;
import com.android.mail.compose.utils.converter.span.HItalic;
import com.android.mail.compose.utils.converter.span.HMonospace;
import com.android.mail.compose.utils.converter.span.HNewline;
import com.android.mail.compose.utils.converter.span.HSmall;
import com.android.mail.compose.utils.converter.span.HStrikethrough;
import com.android.mail.compose.utils.converter.span.HSub;
import com.android.mail.compose.utils.converter.span.HSuper;
import com.android.mail.compose.utils.converter.span.HUnderline;
import com.android.mail.utils.EmailLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * Handles the basic HTML formatting tags and the inline CSS styles found on them.
 */
public class BaseTagHandler implements TagHandler {
    /**
     * Log tag passed to EmailLog when an indent, font-weight or font-size value fails to parse.
     */
    private static final String TAG = "EmailRichEditor-BaseTagHandler";

    /**
     * Shared HtmlContext: its getContext() supplies the Android Context for EmailBoldSpan and
     * DotMarkSpan, and isHandlerActive(ListTagHandler.class) decides whether block tags add
     * newlines.
     */
    protected HtmlContext context;

    /**
     * Bit set from the constructor's tagFlags; resolveMode tests single bits (1 p, 2 headings, 4
     * li, 8 ul, 16 div, 32 blockquote), and the same value is handed to HTMLColorUtils.parseColor.
     */
    private int styleFlags;

    /**
     * Create a base tag handler.
     *
     * @param context the html context used to track events
     * @param tagFlags flags selecting compact block spacing per tag kind
     */
    public BaseTagHandler(HtmlContext context, int tagFlags) {
        this.context = context;
        styleFlags = tagFlags;
    }

    /**
     * @see TagHandler#handleStartTag(SpannableStringBuilder, String, String, String, Attributes)
     */
    @Override
    public void handleStartTag(SpannableStringBuilder text, String uri, String name,
            String type, Attributes attrs) {
        // Tag names are matched without case in this chain; a name no branch matches is ignored,
        // though its text content still reaches handleText. A <br> needs nothing here because
        // handleEndTag appends its newline.
        if (name.equalsIgnoreCase("br")) {
            // no need to handle here; just use endTag
        } else if (name.equalsIgnoreCase("p")) {
            // Newline and alignment markers are attached first, then inline markers, all
            // zero-length at the same offset, so a paragraph's color or bold span starts exactly
            // where its block begins.
            applyBlockStyle(text, attrs, getParagraphMask());
            applyInlineStyle(text, attrs);
        } else if (name.equalsIgnoreCase("ul")) {
            // A <ul> gets only block spacing, alignment and indent; inline properties in its style
            // attribute are not read.
            applyBlockStyle(text, attrs, getListMask());
        } else if (name.equalsIgnoreCase("li")) {
            startListItem(text, attrs);
        } else if (name.equalsIgnoreCase("div")) {
            applyBlockStyle(text, attrs, getDivMask());
        } else if (name.equalsIgnoreCase("span")) {
            applyInlineStyle(text, attrs);
        } else if (name.equalsIgnoreCase("strong")) {
            attachSpanAtEnd(text, new HBold());
        } else if (name.equalsIgnoreCase("b")) {
            attachSpanAtEnd(text, new HBold());
        } else if (name.equalsIgnoreCase("em")) {
            attachSpanAtEnd(text, new HItalic());
        } else if (name.equalsIgnoreCase("cite")) {
            attachSpanAtEnd(text, new HItalic());
        } else if (name.equalsIgnoreCase("dfn")) {
            attachSpanAtEnd(text, new HItalic());
        } else if (name.equalsIgnoreCase("i")) {
            attachSpanAtEnd(text, new HItalic());
        } else if (name.equalsIgnoreCase("big")) {
            attachSpanAtEnd(text, new HBig());
        } else if (name.equalsIgnoreCase("small")) {
            attachSpanAtEnd(text, new HSmall());
        } else if (name.equalsIgnoreCase("font")) {
            applyFontTag(text, attrs);
        } else if (name.equalsIgnoreCase("blockquote")) {
            startBlockquote(text, attrs);
        } else if (name.equalsIgnoreCase("tt")) {
            attachSpanAtEnd(text, new HMonospace());
        } else if (name.equalsIgnoreCase("a")) {
            startLink(text, attrs);
        } else if (name.equalsIgnoreCase("u")) {
            attachSpanAtEnd(text, new HUnderline());
        } else if (name.equalsIgnoreCase("del")) {
            attachSpanAtEnd(text, new HStrikethrough());
        } else if (name.equalsIgnoreCase("s")) {
            attachSpanAtEnd(text, new HStrikethrough());
        } else if (name.equalsIgnoreCase("strike")) {
            attachSpanAtEnd(text, new HStrikethrough());
        } else if (name.equalsIgnoreCase("sup")) {
            attachSpanAtEnd(text, new HSuper());
        } else if (name.equalsIgnoreCase("sub")) {
            attachSpanAtEnd(text, new HSub());
        } else if (name.length() == 2 && Character.toLowerCase(name.charAt(0)) == 'h'
                && name.charAt(1) >= '1' && name.charAt(1) <= '6') {
            // name.charAt(1) - '1' turns the digit into a zero-based index into headingSizes: "h1"
            // gives 0, "h3" gives 2 and "H6" gives 5. Names like "hr" or "h7" fail the digit test
            // and fall through.
            startHeading(text, attrs, name.charAt(1) - '1');
        }
    }

    /**
     * @see TagHandler#handleEndTag(SpannableStringBuilder, String, String, String)
     */
    @Override
    public void handleEndTag(SpannableStringBuilder text, String uri, String name,
            String type) {
        // Each end tag finds the last marker of its kind and converts it into a real span ending
        // at the current text end; if no marker of that kind exists, the tag has no effect.
        if (name.equalsIgnoreCase("br")) {
            // Emits the single '\n' that stands for <br>, so "a<br>b" becomes "a\nb".
            appendNewline(text);
        } else if (name.equalsIgnoreCase("p")) {
            // close Inline ones too
            closeInlineStyles(text);
            // Inline markers are closed before finishBlock so their spans stop at the last content
            // character, before any newline finishBlock appends.
            finishBlock(text);
        } else if (name.equalsIgnoreCase("ul")) {
            finishBlock(text);
        } else if (name.equalsIgnoreCase("li")) {
            endListItem(text);
        } else if (name.equalsIgnoreCase("div")) {
            finishBlock(text);
        } else if (name.equalsIgnoreCase("span")) {
            closeInlineStyles(text);
        } else if (name.equalsIgnoreCase("strong")) {
            // The last HBold marker is taken whatever attached it, including one added by a
            // font-weight style; the italic and strikethrough tags likewise share one marker kind
            // each.
            replaceSpanOfType(text, HBold.class, new EmailBoldSpan(context.getContext()));
        } else if (name.equalsIgnoreCase("b")) {
            replaceSpanOfType(text, HBold.class, new EmailBoldSpan(context.getContext()));
        } else if (name.equalsIgnoreCase("em")) {
            replaceSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (name.equalsIgnoreCase("cite")) {
            replaceSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (name.equalsIgnoreCase("dfn")) {
            replaceSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (name.equalsIgnoreCase("i")) {
            replaceSpanOfType(text, HItalic.class, new StyleSpan(Typeface.ITALIC));
        } else if (name.equalsIgnoreCase("big")) {
            // The true flag makes 18 and 12 density-independent pixel sizes.
            replaceSpanOfType(text, HBig.class, new AbsoluteSizeSpan(18, true));
        } else if (name.equalsIgnoreCase("small")) {
            replaceSpanOfType(text, HSmall.class, new AbsoluteSizeSpan(12, true));
        } else if (name.equalsIgnoreCase("font")) {
            endFontTag(text);
        } else if (name.equalsIgnoreCase("blockquote")) {
            endBlockquote(text);
        } else if (name.equalsIgnoreCase("tt")) {
            replaceSpanOfType(text, HMonospace.class, new TypefaceSpan(
                    "monospace"));
        } else if (name.equalsIgnoreCase("a")) {
            endLink(text);
        } else if (name.equalsIgnoreCase("u")) {
            replaceSpanOfType(text, HUnderline.class, new UnderlineSpan());
        } else if (name.equalsIgnoreCase("del")) {
            replaceSpanOfType(text, HStrikethrough.class, new StrikethroughSpan());
        } else if (name.equalsIgnoreCase("s")) {
            replaceSpanOfType(text, HStrikethrough.class, new StrikethroughSpan());
        } else if (name.equalsIgnoreCase("strike")) {
            replaceSpanOfType(text, HStrikethrough.class, new StrikethroughSpan());
        } else if (name.equalsIgnoreCase("sup")) {
            replaceSpanOfType(text, HSuper.class, new SuperscriptSpan());
        } else if (name.equalsIgnoreCase("sub")) {
            replaceSpanOfType(text, HSub.class, new SubscriptSpan());
        } else if (name.length() == 2 && Character.toLowerCase(name.charAt(0)) == 'h'
                && name.charAt(1) >= '1' && name.charAt(1) <= '6') {
            endHeading(text);
        }
    }

    @Override
    public Object getFilter() {
        return null;
    }

    /**
     * Builds the run in a separate builder and appends it once, so the whitespace check can look
     * at both the new characters and the text already collected. Only ' ' and '\n' collapse; tabs
     * and '\r' are copied as they are.
     */
    @Override
    public void handleText(SpannableStringBuilder text, char[] ch, int start,
            int length) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        /*
         * Merge adjacent spaces and newlines into a single space, also across
         * the end of the text already collected.
         */
        for (int i = start; i < start + length; i++) {
            char ch2 = ch[i];

            if ((ch2 == ' ') || (ch2 == '\n')) {
                int len = sb.length();
                /**
                 * HTML line break is represented with "\n" in the editor in
                 * Android
                 */
                char last;
                // When nothing has been added to sb yet, the previous character comes from text;
                // an empty text counts as '\n', so whitespace at the very start of the document is
                // dropped.
                if (len == 0) {
                    int textLength = text.length();
                    last = (textLength == 0) ? '\n' : text.charAt(textLength - 1);
                } else {
                    last = sb.charAt(len - 1);
                }

                // Example: with text "Hi" and chars "  a\n b", the first space follows 'i' and is
                // kept, the second follows that space and is dropped, the '\n' after 'a' becomes a
                // space and the next space is dropped, appending " a b" to give "Hi a b".
                if ((last != ' ') && (last != '\n')) {
                    sb.append(' ');
                }
            } else {
                sb.append(ch2);
            }
        }
        text.append(sb);
    }

    /**
     * The HDoc span covers only the text present at this call, and its exclusive ends mean
     * anything appended later falls outside it.
     */
    @Override
    public void finishDocument(SpannableStringBuilder text) {
        // mark it as the doc border
        text.setSpan(new HDoc(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Each pattern below is compiled on first use by its getter and then kept in a static field
     * shared by all instances.
     */
    private static Pattern textAlignPattern;

    private static Pattern textIndentPattern;

    private static Pattern getTextAlignPattern() {
        if (textAlignPattern == null) {
            // The group takes only word characters after the colon, so "text-align: center;"
            // yields "center".
            textAlignPattern = Pattern.compile("text-align\\s*:\\s*(\\w*)");
        }
        return textAlignPattern;
    }

    private static Pattern getTextIndentPattern() {
        if (textIndentPattern == null) {
            // Only leading digits are captured: "text-indent: 2em" yields "2", while a value
            // starting with a sign or a dot yields an empty group.
            textIndentPattern = Pattern.compile("text-indent\\s*:\\s*(\\d*)");
        }
        return textIndentPattern;
    }

    // define newline in the CharSequence
    private static final char NEWLINE = '\n';

    /**
     * paramCount is the newline count from one of the get*Mask methods, 1 or 2. Newlines are
     * ensured before the block's content starts, and an HNewline marker keeps the count so
     * finishBlock can ensure it again after the content.
     */
    protected void applyBlockStyle(Editable text, Attributes attrs, int paramCount) {
        int len = text.length();
        if (paramCount > 0) {
            // With a ListTagHandler reported active, neither newlines nor the HNewline marker are
            // added, so finishBlock finds no marker to apply for this block.
            if (!context.isHandlerActive(ListTagHandler.class)) {
                // apply newlines
                ensureNewlines(text, paramCount);

                // apply the state
                attachSpanAtEnd(text, new HNewline(paramCount));
            }
        }
        /* align */
        String style = attrs.getValue("", "style");
        if (style != null) {
            Matcher matcher;
            matcher = getTextAlignPattern().matcher(style);
            // Only "start", "center" and "end" map to alignments (ALIGN_NORMAL, ALIGN_CENTER,
            // ALIGN_OPPOSITE), compared without case; any other value, such as "left", attaches no
            // HAlignment.
            if (matcher.find()) {
                String alignment = matcher.group(1);
                if (alignment.equalsIgnoreCase("start")) {
                    attachSpanAtEnd(text, new HAlignment(Layout.Alignment.ALIGN_NORMAL));
                } else if (alignment.equalsIgnoreCase("center")) {
                    attachSpanAtEnd(text, new HAlignment(Layout.Alignment.ALIGN_CENTER));
                } else if (alignment.equalsIgnoreCase("end")) {
                    attachSpanAtEnd(text, new HAlignment(Layout.Alignment.ALIGN_OPPOSITE));
                }
            }
            /* indent */
            matcher = getTextIndentPattern().matcher(style);
            if (matcher.find()) {
                String align = matcher.group(1);
                if (align != null) {
                    align = align.toLowerCase();
                    try {
                        // The captured digits are multiplied by 36: "text-indent: 2" gives
                        // HIndent(72). An empty group makes parseInt throw, which is caught and
                        // logged, so the block is still built without an indent.
                        int indent = Integer.parseInt(align) * 36;
                        attachSpanAtEnd(text, new HIndent(indent));
                    } catch (NumberFormatException exception) {
                        EmailLog.e(TAG, "parse indent error:" + exception.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Closes what applyBlockStyle opened, using the last marker of each kind. Trailing newlines
     * are ensured again with the stored count and the marker removed; alignment and indent then
     * become AlignmentSpan.Standard and IndentSpan running from their marker to the current end,
     * so they include those newlines.
     */
    protected void finishBlock(Editable text) {
        if (!context.isHandlerActive(ListTagHandler.class)) {
            HNewline param = getLastSpan(text, HNewline.class);
            if (param != null) {
                // add newlines
                ensureNewlines(text, param.count);

                // remove the state
                text.removeSpan(param);
            }
        }
        // handle remaining alignments
        HAlignment alignment = getLastSpan(text, HAlignment.class);
        // This conversion runs even while a list handler is active, where the newline step above
        // is skipped.
        if (alignment != null) {
            replaceSpan(text, alignment, new AlignmentSpan.Standard(alignment.alignment));
        }
        HIndent indent = getLastSpan(text, HIndent.class);
        if (indent != null) {
            replaceSpan(text, indent, new IndentSpan(indent.indent));
        }
    }

    private static void appendNewline(Editable text) {
        text.append(NEWLINE);
    }

    /**
     * A list item stacks three things at one offset: block spacing with the list-item count, an
     * HBullet marker, then any inline style markers from its style attribute.
     */
    private void startListItem(Editable text, Attributes attrs) {
        // apply list item newlines
        applyBlockStyle(text, attrs, getListItemMask());

        // apply bullet mark
        attachSpanAtEnd(text, new HBullet());

        applyInlineStyle(text, attrs);
    }

    /**
     * Order matters: inline spans are closed first so they end at the item text, finishBlock then
     * adds any trailing newlines, and only afterwards does the bullet marker become a DotMarkSpan,
     * so the bullet span also covers those newlines.
     */
    private void endListItem(Editable text) {
        // close the inline ones
        closeInlineStyles(text);

        // finish this list item, treat like a div
        finishBlock(text);

        // replace the bullet
        replaceSpanOfType(text, HBullet.class, new DotMarkSpan(context.getContext()));
    }

    /**
     * The HBlockquote marker is attached after the leading newlines, so the QuoteSpan begins on
     * the first line of quoted content.
     */
    private void startBlockquote(Editable text, Attributes attrs) {
        applyBlockStyle(text, attrs, getBlockquoteMask());
        attachSpanAtEnd(text, new HBlockquote());
    }

    private void endBlockquote(Editable text) {
        // finishBlock runs before the QuoteSpan is created, so the quote span reaches past the
        // trailing newlines.
        finishBlock(text);

        replaceSpanOfType(text, HBlockquote.class, new QuoteSpan());
    }

    private void startHeading(Editable text, Attributes attrs, int level) {
        applyBlockStyle(text, attrs, getHeadingMask());

        // remember the heading level
        attachSpanAtEnd(text, new HHeading(level));
    }

    /**
     * Unlike endBlockquote, the heading's size and bold spans are attached before finishBlock, so
     * they stop at the heading text and do not cover the newlines added after it.
     */
    private void endHeading(Editable text) {
        HHeading heading = getLastSpan(text, HHeading.class);

        if (heading != null) {
            // Both spans share the marker's start and the current end; for an <h3>, level 2
            // selects headingSizes[2], 24 dip.
            replaceSpan(text, heading, new AbsoluteSizeSpan(headingSizes[heading.level], true),
                    new EmailBoldSpan(context.getContext()));
        }

        // handle the block spans for divs
        finishBlock(text);
    }

    /**
     * Gets the last span on a particular class of span from a spannable
     * string.
     *
     * @param text the string interested
     * @param kind the type of span interested
     */
    protected static <T> T getLastSpan(Spanned text, Class<T> kind) {
        // Searches the whole text, not just its end, and returns the final element of the array
        // getSpans gives; a null result means no span of that kind is attached.
        T[] spans = text.getSpans(0, text.length(), kind);

        if (spans.length == 0) {
            return null;
        }
        return spans[spans.length - 1];
    }

    /**
     * Removes a marker span and attaches the given spans from the marker's start
     * to the end of the text.
     * @param text The spanned text to apply the replacement on
     * @param old The old span which needs to be replaced
     * @param newSpans The spans to attach in its place
     */
    protected static void replaceSpan(Spannable text, Object old, Object...newSpans) {
        // The start must be read before removeSpan, since a removed span no longer has a position
        // in the text.
        if (text == null) return;

        int start = text.getSpanStart(old);

        text.removeSpan(old);
        int end = text.length();

        // An element with no content leaves start equal to end; the marker is still removed but no
        // new span is attached, so "<b></b>" adds nothing. Calling with no newSpans only removes
        // the marker.
        if (start != end) {
            for (Object newSpan : newSpans) {
                text.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Attaches a zero-length marker span at the end of the editable.
     */
    protected static void attachSpanAtEnd(Editable text, Object mark) {
        int len = text.length();
        // A zero-length SPAN_MARK_MARK span stays at the offset where it was attached while text
        // is appended after it, so getSpanStart later returns where the tag opened and the styled
        // run extends from there to the end.
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Replaces the last span of type oldType with the given span, starting at the same
     * place and ending at the end of the editable.
     */
    protected static void replaceSpanOfType(Editable text, Class oldType, Object mark) {
        // If no marker of oldType exists, for example a stray </u> with no <u>, the text is left
        // unchanged.
        int len = text.length();
        Object old = getLastSpan(text, oldType);

        if (old != null) {
            replaceSpan(text, old, mark);
        }
    }

    /**
     * Closes a span of type which start at the last span of type oldType and ending at the
     * end of the editable.
     */
    protected static void closeSpanOfType(Editable text, Class oldType) {
        // Passing old as its own replacement re-attaches the same marker object as an exclusive
        // span from its start to the current end; with no content in between it is simply removed.
        int len = text.length();

        Object old = getLastSpan(text, oldType);

        if (old != null) {
            replaceSpan(text, old, old);
        }
    }

    /**
     * Text font color.
     */
    private static Pattern colorPattern;

    private static Pattern backgroundPattern;

    /**
     * Text decoration like strike-through and underline.
     */
    private static Pattern textDecorationPattern;

    /**
     * Text font.
     */
    private static Pattern fontWeightPattern;

    private static Pattern fontStylePattern;

    /**
     * Sizes in dip indexed by heading level, from h1 (64) down to h6 (14); endHeading reads
     * headingSizes[level] with the level 0 to 5 computed in handleStartTag.
     */
    private static final int[] headingSizes = new int[] {
            64, 48, 24, 18, 16, 14
    };

    /**
     * Each CSS property is located with find(), so only its first occurrence in the style string
     * counts. A recognized value attaches a zero-length marker that closeInlineStyles or a
     * matching end tag later turns into a span.
     */
    protected void applyInlineStyle(Editable text, Attributes attrs) {
        String style = attrs.getValue("", "style");
        if (style != null) {
            Matcher matcher;
            // the foreground color, e.g. "color: #0066cc;"
            matcher = getColorPattern().matcher(style);
            if (matcher.find()) {
                String color = matcher.group(1);
                int atomColor = HTMLColorUtils.parseColor(color, styleFlags);
                // A result of Integer.MIN_VALUE attaches nothing; any other result has its top
                // byte forced to 0xFF, so 0x336699 becomes 0xFF336699.
                if(atomColor != Integer.MIN_VALUE) {
                    attachSpanAtEnd(text, new HForeground(atomColor | 0xFF000000));
                }
            }
            // Matches both "background:" and "background-color:" and captures up to the next ';',
            // so a shorthand like "background: #fff url(x)" passes "#fff url(x)" whole to
            // parseColor.
            matcher = getBackgroundPattern().matcher(style);
            if (matcher.find()) {
                String background = matcher.group(1);
                int atomBackground = HTMLColorUtils.parseColor(background, styleFlags);
                if(atomBackground != Integer.MIN_VALUE) {
                    attachSpanAtEnd(text, new HBackground(atomBackground | 0xFF000000));
                }
            }
            // handle the text decoration like strike-through, note there can be multiple
            // decorations applied together in CSS, in the case of Android we do generate nested
            // spans
            matcher = getTextDecorationPattern().matcher(style);
            // Both checks run on the one captured value, so "underline line-through" attaches both
            // an HStrikethrough and an HUnderline marker.
            if (matcher.find()) {
                String decoration = matcher.group(1).toLowerCase();
                if (decoration.contains("line-through")) {
                    attachSpanAtEnd(text, new HStrikethrough());
                }
                if (decoration.contains("underline")) {
                    attachSpanAtEnd(text, new HUnderline());
                }
            }
            // handle the font weight, 600+ should be considered as bold.
            matcher = getFontWeightPattern().matcher(style);
            if (matcher.find()) {
                // "bold" and "bolder" attach HBold; a number attaches it from 600 up ("700" bold,
                // "500" not); any other word, such as "normal", makes Integer.valueOf throw, which
                // is caught and logged without a marker.
                String weight = matcher.group(1).toLowerCase();
                // handle the bold and bolder
                if (weight.equalsIgnoreCase("bold") || weight.equalsIgnoreCase("bolder")) {
                    attachSpanAtEnd(text, new HBold());
                } else {
                    try {
                        // handle the numeric value, and do the checking
                        int numericValue = Integer.valueOf(weight);
                        if (numericValue >= 600) {
                            attachSpanAtEnd(text, new HBold());
                        }
                    } catch (NumberFormatException exception) {
                        EmailLog.e(TAG, "parse font-weight failure with " + weight, exception);
                    }
                }
            }
            // handle the font style, italic or oblique should be italic in Android
            matcher = getFontStylePattern().matcher(style);
            if (matcher.find()) {
                String fontStyle = matcher.group(1).toLowerCase();
                // Only "italic" and "oblique" attach HItalic; "normal" or any other value leaves
                // the text upright.
                if (fontStyle.equalsIgnoreCase("italic") ||
                        fontStyle.equalsIgnoreCase("oblique")) {
                    attachSpanAtEnd(text, new HItalic());
                }
            }
        }
    }

    /**
     * Closes only the last marker of each inline kind, colors and backgrounds included.
     */
    protected void closeInlineStyles(Editable text) {
        // Each kind is converted from its last marker to the current end and a kind with no marker
        // is skipped; the order of kinds here does not change any range since all end at the same
        // offset.
        HForeground foreground = getLastSpan(text, HForeground.class);
        if (foreground != null) {
            replaceSpan(text, foreground, new EmailFontColorSpan(foreground.color));
        }
        HBackground background = getLastSpan(text, HBackground.class);
        if (background != null) {
            replaceSpan(text, background, new BackgroundColorSpan(background.color));
        }
        HUnderline underline = getLastSpan(text, HUnderline.class);
        if (underline != null) {
            replaceSpan(text, underline, new UnderlineSpan());
        }
        HStrikethrough strikethrough = getLastSpan(text, HStrikethrough.class);
        if (strikethrough != null) {
            replaceSpan(text, strikethrough, new StrikethroughSpan());
        }
        HBold hbold = getLastSpan(text, HBold.class);
        if (hbold != null) {
            replaceSpan(text, hbold, new EmailBoldSpan(context.getContext()));
        }
        HItalic hItalic = getLastSpan(text, HItalic.class);
        if (hItalic != null) {
            replaceSpan(text, hItalic, new StyleSpan(Typeface.ITALIC));
        }
    }

    private static Pattern fontSizePattern;

    private static Pattern getFontSizePattern() {
        if (fontSizePattern == null) {
            // Same digits-only capture as text-indent: "font-size: 14px" yields "14", and a value
            // without leading digits yields an empty group.
            fontSizePattern = Pattern.compile("font-size\\s*:\\s*(\\d*)");
        }
        return fontSizePattern;
    }

    /**
     * Handles the color, face and style attributes of a <font> tag.
     * @param text the text being built
     * @param attrs the tag's attributes
     */
    private void applyFontTag(Editable text, Attributes attrs) {
        String color = attrs.getValue("", "color");
        String face = attrs.getValue("", "face");
        // The size is read from the tag's style attribute, not a size attribute, so <font
        // size="3"> attaches no HFontSize.
        String size = attrs.getValue("", "style");

        // handle the color
        if (!TextUtils.isEmpty(color)) {
            int atomColor = HTMLColorUtils.parseColor(color, styleFlags);
            if (atomColor != Integer.MIN_VALUE) {
                attachSpanAtEnd(text, new HForeground(atomColor | 0xFF000000));
            }
        }
        // handle the face
        if (!TextUtils.isEmpty(face)) {
            // wrap the family name in an HFont marker
            attachSpanAtEnd(text, new HFont(face));
        }
        // read the font-size from the style attribute
        if (!TextUtils.isEmpty(size)) {
            try {
                Matcher matcher = getFontSizePattern().matcher(size);
                if (matcher.find()) {
                    String fontSize = matcher.group(1);
                    if (!TextUtils.isEmpty(fontSize)) {
                        // A digit run too long for an int makes parseInt throw, caught below and
                        // logged, while color and face markers already attached remain.
                        int i = Integer.parseInt(fontSize);
                        attachSpanAtEnd(text, new HFontSize(i));
                    }
                }
            } catch (NumberFormatException e) {
                EmailLog.e(TAG, "parse font size error " + e.getMessage());
            }
        }
    }

    /**
     * Each of the three marker kinds is closed from its last occurrence; the HFont marker gets no
     * replacement because replaceSpan receives no new spans, so the face attribute leaves no span
     * on the text.
     */
    private static void endFontTag(Editable text) {
        HFont font = getLastSpan(text, HFont.class);
        if (font != null) {
            // drop the marker without attaching a replacement
            replaceSpan(text, font);
        }
        // use specified span to show color
        HForeground color = getLastSpan(text, HForeground.class);
        if (color != null) {
            replaceSpan(text, color, new EmailFontColorSpan(color.color));
        }
        HFontSize size = getLastSpan(text, HFontSize.class);
        if (size != null) {
            // The true flag makes the parsed size density-independent pixels.
            replaceSpan(text, size, new AbsoluteSizeSpan(size.size, true));
        }
    }

    /**
     * The href is null when the anchor has none; the marker is attached anyway so endLink finds
     * it.
     */
    private static void startLink(Editable text, Attributes attrs) {
        String hrefString = attrs.getValue("", "href");
        HHref href = new HHref(hrefString);
        attachSpanAtEnd(text, href);
    }

    private static void endLink(Editable text) {
        HHref href = getLastSpan(text, HHref.class);
        // An anchor whose marker holds a null url gets no URLSpan, and that marker stays in the
        // text.
        if (href != null && href.url != null) {
            replaceSpan(text, href, new URLSpan(href.url));
        }
    }

    private static Pattern getColorPattern() {
        if (colorPattern == null) {
            // The negative lookbehind keeps "background-color: red" from matching as a foreground
            // color, while "color: red" still does.
            colorPattern = Pattern.compile("(?<!background-)color\\s*:\\s*([^;]*)");
        }
        return colorPattern;
    }

    private static Pattern getBackgroundPattern() {
        if (backgroundPattern == null) {
            backgroundPattern = Pattern.compile("background(?:-color)?\\s*:\\s*([^;]*)");
        }
        return backgroundPattern;
    }

    private static Pattern getTextDecorationPattern() {
        if (textDecorationPattern == null) {
            textDecorationPattern = Pattern.compile("text-decoration\\s*:\\s*([^;]*)");
        }
        return textDecorationPattern;
    }

    private static Pattern getFontWeightPattern() {
        if (fontWeightPattern == null) {
            fontWeightPattern = Pattern.compile("font-weight\\s*:\\s*([^;]*)");
        }
        return fontWeightPattern;
    }

    private static Pattern getFontStylePattern() {
        if (fontStylePattern == null) {
            fontStylePattern = Pattern.compile("font-style\\s*:\\s*([^;]*)");
        }
        return fontStylePattern;
    }

    /**
     * Number of newlines around {@code P} tags.
     */
    private int getParagraphMask() {
        // Paragraphs use bit 1; headings, list items, lists, divs and blockquotes use bits 2, 4,
        // 8, 16 and 32 in the getters below.
        return resolveMode(1);
    }

    /**
     * Number of newlines around {@code H1}-{@code H6} tags.
     */
    private int getHeadingMask() {
        return resolveMode(2);
    }

    /**
     * Number of newlines around {@code LI} tags.
     */
    protected int getListItemMask() {
        return resolveMode(4);
    }

    /**
     * Number of newlines around {@code UL} tags.
     */
    private int getListMask() {
        return resolveMode(8);
    }

    /**
     * Number of newlines around {@code DIV} tags.
     */
    private int getDivMask() {
        return resolveMode(16);
    }

    /**
     * Number of newlines around {@code BLOCKQUOTE} tags.
     */
    private int getBlockquoteMask() {
        return resolveMode(32);
    }

    /**
     * Resolves the number of newlines for a block tag.
     *
     * @param mask the flag bit of the tag kind.
     *
     * @return 1 if the flag is set in the style flags, otherwise 2.
     */
    private int resolveMode(int mask) {
        // Example: with styleFlags 63 every bit from 1 to 32 is set, so every block tag gets 1
        // newline; with styleFlags 16 only div gets 1 and the others get 2.
        int resolve = 2;
        if ((mask & styleFlags) != 0) {
            resolve = 1;
        }
        return resolve;
    }

    /**
     * Ensures that the end of 'text' ends with at least count '\n' characters.
     */
    private static void ensureNewlines(Editable text, int count) {
        // An empty text gets no newlines, so a block at the very start of the document adds no
        // blank lines above it.
        int len = text.length();

        if (len == 0) {
            return;
        }

        int existing = 0;
        // Counts only trailing newlines: for "abc\n" and count 2, existing is 1 and one '\n' is
        // appended; for "abc\n\n\n" nothing is appended, as surplus newlines are never removed.
        for (int i = len - 1; i >= 0 && text.charAt(i) == '\n'; i--) {
            existing++;
        }

        for (int j = existing; j < count; j++) {
            text.append("\n");
        }
    }

}
