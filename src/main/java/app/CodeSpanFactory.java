package app;

import com.vivo.markable.span.MCodeSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Factory returning an inline code span built from the configuration's theme.
 */
public class CodeSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // A new span for every call; nothing is shared between nodes.
        return new MCodeSpan(configuration.theme());
    }
}
