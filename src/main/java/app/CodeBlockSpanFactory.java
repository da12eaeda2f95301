package app;

import com.vivo.markable.span.MCodeBlockSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Factory returning a code block span built from the configuration's theme.
 */
public class CodeBlockSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // A new span for every call; nothing is shared between nodes.
        return new MCodeBlockSpan(configuration.theme());
    }
}
