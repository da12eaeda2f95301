/*
 * Builds one Markable instance, parses and renders a single markdown string with a heading, inline
 * emphasis, a two-item bullet list and a fenced code block, and inspects the spans on the
 * resulting Editable. It then shows that Editable in a TextView to check that display keeps both
 * the text and the list spans.
 */
package com.vivo.markable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.vivo.markable.list.ListPlugin;
import com.vivo.markable.span.MBulletListItemSpan;
import com.vivo.markable.span.MCodeBlockSpan;
import com.vivo.markable.span.MHeadingSpan;
import com.vivo.markable.span.MStrongEmphasisSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Markdown parsed, rendered and displayed through Markable with its core and list plugins: the
 * factories' M*Spans come out, and the default style visitor turns headings and emphasis into
 * plain size and style spans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MarkableRenderTest {

    @Test
    public void markdownRendersIntoSpans() {
        Application app = RuntimeEnvironment.getApplication();
        // The core plugin is registered before the list plugin, and both are added before build,
        // so one instance serves parse, render and display.
        Markable markable = Markable.create(app)
                .usePlugin(CorePlugin.newBuilder().build())
                .usePlugin(ListPlugin.builder().build())
                .build();

        // Blank lines split the source into four blocks: heading, paragraph, list and fenced code.
        Editable out = markable.render(markable.parse("# Title\n\nSay **hi** *there*\n\n- one\n- two\n\n```\nx = 1\n```\n"));
        String text = out.toString();

        // Heading and strong emphasis spans were replaced by the default style visitor.
        assertEquals(0, out.getSpans(0, out.length(), MHeadingSpan.class).length);
        assertEquals(0, out.getSpans(0, out.length(), MStrongEmphasisSpan.class).length);
        // Exactly one size span is expected, of size 24, and it must cover only the heading text,
        // so the paragraph and list text get no size span.
        AbsoluteSizeSpan[] sizes = out.getSpans(0, out.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(24, sizes[0].getSize());
        assertEquals("Title", text.substring(out.getSpanStart(sizes[0]), out.getSpanEnd(sizes[0])));
        // Only a span with the right style over the right word is counted, so any other StyleSpan
        // leaves the counts alone; each word must be matched exactly once.
        int bold = 0;
        int italic = 0;
        for (StyleSpan span : out.getSpans(0, out.length(), StyleSpan.class)) {
            String covered = text.substring(out.getSpanStart(span), out.getSpanEnd(span));
            if (span.getStyle() == Typeface.BOLD && covered.equals("hi")) bold++;
            if (span.getStyle() == Typeface.ITALIC && covered.equals("there")) italic++;
        }
        assertEquals(1, bold);
        assertEquals(1, italic);

        // List items and the code block keep their markable spans.
        MBulletListItemSpan[] items = out.getSpans(0, out.length(), MBulletListItemSpan.class);
        assertEquals(2, items.length);
        MCodeBlockSpan[] code = out.getSpans(0, out.length(), MCodeBlockSpan.class);
        assertEquals(1, code.length);
        // The code block span runs from a non-breaking-space line before the code to one after it,
        // so the covered text is NBSP, newline, the code, newline, NBSP.
        assertEquals("\u00a0\nx = 1\n\u00a0", text.substring(out.getSpanStart(code[0]), out.getSpanEnd(code[0])));

        TextView view = new TextView(app);
        // Displaying must leave the characters unchanged, and the view's Spanned must still carry
        // both list item spans.
        markable.display(view, out);
        assertEquals(text, view.getText().toString());
        assertEquals(2, ((Spanned) view.getText()).getSpans(0, view.length(), MBulletListItemSpan.class).length);
    }
}
