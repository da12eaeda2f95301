/*
 * Renders one line of markdown through Markwon with the panel's visitors for paragraphs, emphasis,
 * inline code and links. Checks the plain text and that each span kind appears exactly once over
 * the right characters.
 */
package app.process.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import io.noties.markwon.core.spans.LinkSpan;

import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.Link;
import org.commonmark.node.Paragraph;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Markdown parsed by commonmark and rendered by the panel's node visitors into spans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MarkdownVisitorsTest {

    @SuppressWarnings("unchecked")
    @Test
    public void markdownBecomesSpans() {
        // Only these four node types get custom visitors; other nodes use what Markwon itself
        // registers.
        Markwon markwon = Markwon.builder(RuntimeEnvironment.getApplication())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureVisitor(MarkwonVisitor.Builder builder) {
                        builder.on(Paragraph.class, new ParagraphVisitor());
                        builder.on(Emphasis.class, new EmphasisVisitor());
                        builder.on(Code.class, new CodeVisitor(true));
                        builder.on(Link.class, new LinkVisitor());
                    }
                })
                .build();

        // The cast assumes the rendered text is a Spanned, which the span queries below need.
        Spanned spanned = (Spanned) markwon.toMarkdown("Say *hi* to `x` at [home](https://example.com)");
        // Span offsets index this untrimmed string, so substrings match the spans even though the
        // first check trims.
        String text = spanned.toString();

        // Code is padded with a no-break space on each side.
        assertEquals("Say hi to \u00A0x\u00A0 at home", text.trim());
        EmphasisSpan[] emphasis = spanned.getSpans(0, spanned.length(), EmphasisSpan.class);
        assertEquals(1, emphasis.length);
        // The span covers only the word, not the asterisks the parser removes.
        assertEquals("hi", text.substring(spanned.getSpanStart(emphasis[0]), spanned.getSpanEnd(emphasis[0])));
        CodeSpan[] code = spanned.getSpans(0, spanned.length(), CodeSpan.class);
        assertEquals(1, code.length);
        // The code span includes the padding, three characters in all.
        assertEquals("\u00A0x\u00A0", text.substring(spanned.getSpanStart(code[0]), spanned.getSpanEnd(code[0])));
        LinkSpan[] links = spanned.getSpans(0, spanned.length(), LinkSpan.class);
        assertEquals(1, links.length);
        // The link span keeps the destination while its range covers only the label.
        assertEquals("https://example.com", links[0].getLink());
        assertTrue(text.substring(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).equals("home"));
    }
}
