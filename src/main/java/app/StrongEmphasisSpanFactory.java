/*
 * Supplies the Markwon span for strong emphasis nodes.
 */
package app;

import com.vivo.markable.span.MStrongEmphasisSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class StrongEmphasisSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // Reads neither configuration nor props, and every call returns a new span.
        return new MStrongEmphasisSpan();
    }
}
