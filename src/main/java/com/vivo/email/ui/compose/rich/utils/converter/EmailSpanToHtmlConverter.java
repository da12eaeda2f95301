/*
 * Converts a Spanned from the rich editor into an HTML string. toHtml picks one of two paths from
 * the option flags. Without TO_HTML_PARAGRAPH_LINES_INDIVIDUAL, it cuts the text at
 * paragraph-style transitions into aligned div blocks; with the flag, it treats the whole text as
 * one block. Either way each range is then split by quote spans, then into newline-separated lines
 * written as list items or divs, and finally into runs of character styles whose tags wrap escaped
 * characters. All methods are static and share only the StringBuilder passed down the chain.
 */
package com.vivo.email.ui.compose.rich.utils.converter;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.DotMarkSpan;
import com.vivo.email.ui.compose.rich.data.IListStyle;
import com.vivo.email.ui.compose.rich.data.IndentSpan;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;

import java.util.Locale;

public class EmailSpanToHtmlConverter {

    /**
     * Walks the text in runs that end wherever a ParagraphStyle span starts or ends, so each run
     * carries one fixed set of paragraph styles. A run with any AlignmentSpan is wrapped in a div.
     * Each span's align attribute is prepended, so with two alignment spans the later one in the
     * array comes first in the tag. ALIGN_NORMAL and any other value map to left. The run itself
     * goes to appendQuotes.
     */
    private static void appendAlignedParagraphs(StringBuilder out, Spanned text, int option) {
        int len = text.length();
        int nl = 0;

        for (int i = 0; i < len; i = nl) {
            nl = text.nextSpanTransition(i, len, ParagraphStyle.class);
            ParagraphStyle[] paragraphStyles = text.getSpans(i, nl, ParagraphStyle.class);
            // Starts as a single space, so centre alignment yields a tag like <div align="center"
            // >.
            String style = " ";
            boolean needAlignToDiv = false;
            for (int styleIndex = 0; styleIndex < paragraphStyles.length; ++styleIndex) {
                ParagraphStyle curParaStyle = paragraphStyles[styleIndex];
                if (curParaStyle instanceof AlignmentSpan) {
                    Layout.Alignment align = ((AlignmentSpan)curParaStyle).getAlignment();
                    if (align == Layout.Alignment.ALIGN_CENTER) {
                        style = "align=\"center\" " + style;
                    } else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
                        style = "align=\"right\" " + style;
                    } else {
                        style = "align=\"left\" " + style;
                    }
                    needAlignToDiv = true;
                }
            }
            if (needAlignToDiv) {
                out.append("<div ");
                out.append(style);
                out.append(">");
            }
            appendQuotes(out, text, i, nl, option);
            if (needAlignToDiv) {
                out.append("</div>");
            }
        }
    }

    /**
     * Returns an inline style for list tags when any IListStyle span overlaps the range, and null
     * when none does.
     */
    private static String listStyleAttribute(Spanned text, int start, int end) {
        IListStyle[] iListStyles = text.getSpans(start, end, IListStyle.class);
        if (iListStyles.length > 0) {
            return " style=\"list-style-position: inside;padding: 0px;\"";
        }
        return null;
    }

    /**
     * Since we now use div elements for paragraphs, we need to specify
     * directionality explicitly for things to display right-to-left
     */
    private static String directionAttribute(Spanned text, int start, int end) {
        // FIRSTSTRONG_LTR decides by the first strongly directional character in the range and
        // falls back to left-to-right when there is none, so a line of only digits gets dir="ltr".
        return (TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(text, start, end - start)) ?
                " dir=\"rtl\"" : " dir=\"ltr\"";
    }

    /**
     * Builds a style attribute from up to three parts: zero top and bottom margins when asked, a
     * text-align from the last AlignmentSpan in the range when asked, and a text-indent summed
     * over every IndentSpan. Returns an empty string rather than an empty attribute when no part
     * applies.
     */
    private static String styleAttribute(Spanned text, int start, int end,
                                         boolean addNormalMargins, boolean addTextAlignment) {
        String normalMarginsStyle = null;
        if (addNormalMargins) {
            normalMarginsStyle = "margin-top:0; margin-bottom:0;";
        }

        String textAlignmentStyle = null;
        if (addTextAlignment) {
            AlignmentSpan[] alignmentSpans = text.getSpans(start, end, AlignmentSpan.class);
            int len = alignmentSpans.length - 1;
            if (len >= 0) {
                Layout.Alignment alignment = alignmentSpans[len].getAlignment();
                if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                    textAlignmentStyle = "text-align:start;";
                } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    textAlignmentStyle = "text-align:center;";
                } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    textAlignmentStyle = "text-align:end;";
                }
            }
        }

        String textIndentStyle = null;
        int totalLeadingMargin = 0;
        IndentSpan[] spans = text.getSpans(start, end, IndentSpan.class);
        for (IndentSpan span : spans) {
            // getLeadingMargin(true) asks each span for its first-line margin; the sum stays in
            // the spans' own units until divided below.
            totalLeadingMargin += span.getLeadingMargin(true);
        }

        if (totalLeadingMargin != 0) {
            // Integer division by 36: two spans of 36 each give 72, so text-indent:2em; a total of
            // 50 gives 1em, and a nonzero total below 36 gives 0em.
            textIndentStyle = "text-indent:" + (totalLeadingMargin / 36) + "em;";
        }

        if (normalMarginsStyle == null && textAlignmentStyle == null && textIndentStyle == null) {
            return "";
        }

        StringBuilder style = new StringBuilder(" style=\"");
        // Margins and alignment are joined by a space, while the indent part is appended straight
        // after whatever came before, e.g. margin-top:0; margin-bottom:0;
        // text-align:center;text-indent:1em;
        if (normalMarginsStyle != null && textAlignmentStyle != null) {
            style.append(normalMarginsStyle);
            style.append(" ").append(textAlignmentStyle);
        }else if(normalMarginsStyle != null){
            style.append(normalMarginsStyle);
        }else if(textAlignmentStyle != null){
            style.append(textAlignmentStyle);
        }

        if(textIndentStyle != null){
            style.append(textIndentStyle);
        }
        style.append("\"");

        return style.toString();
    }

    /**
     * Entry point; option is tested only for Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL anywhere in
     * this class, so other bits have no effect.
     */
    public static String toHtml(Spanned text, int option) {
        StringBuilder out = new StringBuilder();
        appendHtml(out, text, option);
        return out.toString();
    }

    private static void appendHtml(StringBuilder out, Spanned text, int option) {
        // Without the flag, alignment divs are written first and quotes nest inside them; with it,
        // no align div is written and quote splitting runs over the whole text.
        if ((option & Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL) == 0) {
            appendAlignedParagraphs(out, text, option);
            return;
        }
        int len = text.length();
        appendQuotes(out, text, 0, len, option);
    }

    private static void appendQuotes(StringBuilder out, Spanned text, int start, int end,
                                     int option) {
        int nl = 0;

        for (int i = start; i < end; i = nl) {
            // Splits the range again at QuoteSpan transitions and writes one blockquote per quote
            // span covering the run, so a run inside two nested quotes is wrapped twice, with an
            // equal number of closing tags after the block.
            nl = text.nextSpanTransition(i, end, QuoteSpan.class);
            QuoteSpan[] quotes = text.getSpans(i, nl, QuoteSpan.class);

            for (QuoteSpan quote: quotes) {
                out.append("<blockquote>");
            }

            appendBlock(out, text, i, nl, option);

            for (QuoteSpan quote: quotes) {
                out.append("</blockquote>\n");
            }
        }
    }

    private static void appendBlock(StringBuilder out, Spanned text, int start, int end,
                                    int option) {
        // Re-checks the same flag as appendHtml, so the aligned-div path always ends in
        // appendPlainParagraphs and the individual-lines path in appendBulletParagraphs.
        if ((option & Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL) == 0) {
            appendPlainParagraphs(out, text, start, end);
        } else {
            appendBulletParagraphs(out, text, start, end);
        }
    }

    /**
     * Wraps the whole range in one p tag whose direction is judged over the entire range, then
     * writes each line between newlines through appendParagraph.
     */
    private static void appendPlainParagraphs(StringBuilder out, Spanned text, int start, int end) {
        out.append("<p");
        out.append(directionAttribute(text, start, end));
        out.append(">");

        for (int i = start; i < end;) {
            int next = TextUtils.indexOf(text, '\n', i, end);
            if (next < 0) {
                next = end;
            }

            int nl = 0;
            // Consumes the whole run of consecutive newlines so it becomes line breaks rather than
            // empty lines; the line content handed on stops before the first newline.
            while (next < end && text.charAt(next) == '\n') {
                ++nl;
                ++next;
            }

            appendParagraph(out, text, i, next - nl);
            // One newline gives a single <br>; two give none, leaving the line's closing div as
            // the only break; three or more give nl-2, e.g. four newlines produce two <br> tags.
            if (nl == 1) {
                out.append("<br>\n");
            } else {
                for (int j = 2; j < nl; j++) {
                    out.append("<br>");
                }
            }
            i = next;
        }
        out.append("</p>\n");
    }

    /**
     * Writes each newline-separated line on its own. An empty line closes any open ul and emits
     * <br>. Otherwise a line is a list item only when some ParagraphStyle over it is a BulletSpan
     * whose flags contain every bit of 0x33. Consecutive items share one ul opened with zero
     * margins, and the first non-item line or the end of the range closes it.
     */
    private static void appendBulletParagraphs(StringBuilder out, Spanned text, int start, int end) {
        boolean inList = false;
        int i = start;
        // Uses <= so the tail after a final newline is still visited: for "a\n" with end 2, the
        // pass at i=2 finds no newline, writes <br>, and i becomes 3. An empty range likewise
        // writes a single <br>.
        while (i <= end) {
            int next = TextUtils.indexOf(text, '\n', i, end);
            if (next < 0) {
                next = end;
            }

            if (next == i) {
                if (inList) {
                    out.append("</ul>\n");
                    inList = false;
                }
                out.append("<br>\n");
            } else {
                ParagraphStyle spans[] = text.getSpans(i, next, ParagraphStyle.class);
                boolean isListItem = false;
                for (ParagraphStyle span : spans) {
                    if ((text.getSpanFlags(span) & 0x33) == 0x33 && span instanceof BulletSpan) {
                        isListItem = true;
                        break;
                    }
                }
                if (isListItem && !inList) {
                    out.append("<ul").append(styleAttribute(text, i, next, true, false)).append(">\n");
                    inList = true;
                }
                if (inList && !isListItem) {
                    out.append("</ul>\n");
                    inList = false;
                }
                // Only li lines get a wrapper here; for other lines the p tag name is never
                // written and appendParagraph supplies its own div.
                String tagType = isListItem ? "li" : "p";
                if (TextUtils.equals("li",tagType)) {
                    out.append("<").append(tagType).append(directionAttribute(text, i, next))
                            .append(styleAttribute(text, i, next, !isListItem, true)).append(">");
                }

                appendParagraph(out, text, i, next);
                if (TextUtils.equals("li",tagType)) {
                    out.append("</").append(tagType).append(">\n");
                }
                // Closes the list when the last line of the range was an item, since no later line
                // remains to do it.
                if (next == end && inList) {
                    out.append("</ul>\n");
                    inList = false;
                }
            }
            i = next + 1;
        }
    }

    /**
     * Writes one line as a ul item when a DotMarkSpan overlaps it. Returns false for an empty
     * range or no such span, so appendParagraph can try the next form. The ul opens only on the
     * line where the first overlapping span starts and closes only where it ends, so several lines
     * under one DotMarkSpan become items of a single list.
     */
    private static boolean handleBulletList(
            StringBuilder out,Spanned text, int start, int end) {
        EmailLog.e("EmailRichEditor-EmailSpanToHtmlConverter","withinBulletList");
        if(end <= start){
            return false;
        }
        DotMarkSpan[] dotMarkSpans = text.getSpans(start, end, DotMarkSpan.class);
        if(dotMarkSpans.length == 0){
            return false;
        }
        boolean isListItem = true;
        String tagType = isListItem ? "li" : "p";
        boolean isStart = (start == text.getSpanStart(dotMarkSpans[0]));
        if (isStart) {
            out.append("<ul").append(listStyleAttribute(text, start, end));
            out.append(">\n");
        }
        if (TextUtils.equals("li",tagType)) {
            out.append("<").append(tagType).append(directionAttribute(text, start, end))
                    .append(styleAttribute(text, start, end, false, true)).append(">");
        }
        appendSpans(out, text, start, end);
        if (TextUtils.equals("li",tagType)) {
            out.append("<br></li>");
        }

        int spanEnd = text.getSpanEnd(dotMarkSpans[0]);
        // The span may end just past the line, covering its trailing newline: with a span over
        // 0..7 in "abc\nde\n", the second line ends at 6, spanEnd-1 is 6 and charAt(6) is a
        // newline, so the ul closes there.
        boolean isEnd = (end == spanEnd) ||
                (end == spanEnd - 1 && text.charAt(end) == '\n');
        if (isEnd) {
            out.append("</ul>\n");
        }

        return true;
    }

    /**
     * Same steps as handleBulletList, with NumberMarkSpan and an ol tag in place of DotMarkSpan
     * and ul.
     */
    private static boolean handleNumberList(
            StringBuilder out,Spanned text, int start, int end) {
        EmailLog.e("EmailRichEditor-EmailSpanToHtmlConverter","withinNumberList");
        if(end <= start){
            return false;
        }
        NumberMarkSpan[] numberMarkSpans = text.getSpans(start, end, NumberMarkSpan.class);
        if(numberMarkSpans.length == 0){
            return false;
        }
        boolean isListItem = true;
        String tagType = isListItem ? "li" : "p";
        boolean isStart = (start == text.getSpanStart(numberMarkSpans[0]));
        if (isStart) {
            out.append("<ol").append(listStyleAttribute(text, start, end));
            out.append(">\n");
        }
        if (TextUtils.equals("li",tagType)) {
            out.append("<").append(tagType).append(directionAttribute(text, start, end))
                    .append(styleAttribute(text, start, end, false, true)).append(">");
        }
        appendSpans(out, text, start, end);
        if (TextUtils.equals("li",tagType)) {
            out.append("<br></li>");
        }

        int spanEnd = text.getSpanEnd(numberMarkSpans[0]);
        boolean isEnd = (end == spanEnd) ||
                (end == spanEnd - 1 && text.charAt(end) == '\n');
        if (isEnd) {
            out.append("</ol>\n");
        }

        return true;
    }

    /**
     * Dot lists are tried before numbered lists; a line matched by neither becomes a div with
     * direction and text-align or indent style, but no margin style.
     */
    private static void appendParagraph(StringBuilder out, Spanned text, int start, int end) {
        if(handleBulletList(out,text,start,end)){
            return;
        }else if(handleNumberList(out,text,start,end)){
            return;
        }
        out.append("<").append("div").append(directionAttribute(text, start, end)).append(
                styleAttribute(text, start, end, false, true)).append(">");

        appendSpans(out, text, start, end);

        out.append("</div>\n");
    }

    /**
     * Splits the range at every CharacterStyle boundary, so each run has one fixed set of spans.
     * Foreground colour and absolute size merge into one font tag. Every other supported span gets
     * its own tag, opened in array order and closed in reverse, so tags from one run stay nested.
     * Spans of other types add no markup, and only their text is written.
     */
    private static void appendSpans(StringBuilder out, Spanned text, int start, int end) {
        int i = start;
        while (i < end) {
            int next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] style = text.getSpans(i, next, CharacterStyle.class);

            AbsoluteSizeSpan absoluteSizeSpan = null;
            ForegroundColorSpan foregroundColorSpan = null;
            // If several colour or size spans cover the run, the last one in the array wins.
            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof AbsoluteSizeSpan) {
                    absoluteSizeSpan = (AbsoluteSizeSpan) style[j];
                }else if(style[j] instanceof ForegroundColorSpan){
                    foregroundColorSpan = (ForegroundColorSpan) style[j];
                }
            }
            StringBuilder builder = new StringBuilder();
            if(foregroundColorSpan != null || absoluteSizeSpan != null){
                builder.append("<font ");
            }
            if(foregroundColorSpan != null){
                // The mask drops alpha: 0xFF112233 becomes color='#112233'.
                int color = foregroundColorSpan.getForegroundColor() & 0xFFFFFF;
                String itemColor = String.format("color='#%06X' ", color);
                builder.append(itemColor);
            }
            if(absoluteSizeSpan != null){
                // getSize() is always written as px: a size of 16 gives font-size:16px.
                String size = absoluteSizeSpan.getSize() + "px";
                builder.append("style='font-size:" + size + ";'");
            }

            if(builder.length() > 0){
                out.append(builder +">");
            }

            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) style[j]).getStyle();

                    if ((s & Typeface.BOLD) != 0) {
                        out.append("<b>");
                    }
                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("<i>");
                    }
                }
                if (style[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan)style[j]).getFamily();

                    // Only the monospace family maps to tt; other families add no tag, and the
                    // closing loop repeats the test so the tags pair up.
                    if ("monospace".equals(s)) {
                        out.append("<tt>");
                    }
                }
                if (style[j] instanceof SuperscriptSpan) {
                    out.append("<sup>");
                }
                if (style[j] instanceof SubscriptSpan) {
                    out.append("<sub>");
                }
                if (style[j] instanceof UnderlineSpan) {
                    out.append("<u>");
                }
                if (style[j] instanceof StrikethroughSpan) {
                    out.append("<strike>");
                }
                if (style[j] instanceof URLSpan) {
                    out.append("<a href=\"");
                    // The URL is HTML-escaped so a quote or ampersand in it cannot end the
                    // attribute early.
                    out.append(TextUtils.htmlEncode(String.valueOf(((URLSpan) style[j]).getURL())));
                    out.append("\">");
                }
                // The i = next below makes appendChars write nothing for this run, so any other
                // characters sharing the run are dropped along with the placeholder; the outer
                // loop still advances to next.
                if (style[j] instanceof ImageSpan) {
                    out.append("<img src=\"");
                    out.append(TextUtils.htmlEncode(String.valueOf(((ImageSpan) style[j]).getSource())));
                    out.append("\">");

                    // Don't output the dummy character underlying the image.
                    i = next;
                }
                if (style[j] instanceof RelativeSizeSpan) {
                    float sizeEm = ((RelativeSizeSpan) style[j]).getSizeChange();
                    // Locale.US keeps a dot as decimal separator: a change of 1.5 gives
                    // font-size:1.50em.
                    out.append(String.format(Locale.US, "<span style=\"font-size:%.2fem;\">", sizeEm));
                }
                if (style[j] instanceof BackgroundColorSpan) {
                    int color = ((BackgroundColorSpan) style[j]).getBackgroundColor();
                    out.append(String.format("<span style=\"background-color:#%06X;\">",
                            color & 0xFFFFFF));
                }
            }

            appendChars(out, text, i, next);

            // Walks the array backwards and closes each span's tags in the reverse of their
            // opening order, italic before bold, so output like <b><i>x</i></b> stays well nested.
            for (int j = style.length - 1; j >= 0; j--) {
                if (style[j] instanceof BackgroundColorSpan) {
                    out.append("</span>");
                }
                if (style[j] instanceof RelativeSizeSpan) {
                    out.append("</span>");
                }
                if (style[j] instanceof URLSpan) {
                    out.append("</a>");
                }
                if (style[j] instanceof StrikethroughSpan) {
                    out.append("</strike>");
                }
                if (style[j] instanceof UnderlineSpan) {
                    out.append("</u>");
                }
                if (style[j] instanceof SubscriptSpan) {
                    out.append("</sub>");
                }
                if (style[j] instanceof SuperscriptSpan) {
                    out.append("</sup>");
                }
                if (style[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan)style[j]).getFamily();

                    if ("monospace".equals(s)) {
                        out.append("</tt>");
                    }
                }
                if (style[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) style[j]).getStyle();

                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }
                    if ((s & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }
                }
            }
            // The font tag was opened before every other tag of the run, so it closes after them.
            if(builder.length() > 0){
                out.append("</font>");
            }
            i = next;
        }
    }

    private static void appendChars(StringBuilder out, CharSequence text, int start, int end) {
        // Only the three markup characters are escaped; quotes and non-ASCII characters are copied
        // unchanged.
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            // Escape markup characters so typed text is not read as HTML.
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else {
                out.append(c);
            }
        }
    }
}
