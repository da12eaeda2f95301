package app;

import com.vivo.markable.span.MHeadingSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Factory for heading spans; the level comes from CoreProps.HEADING_LEVEL read from props.
 */
public class HeadingSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // A new span for every call, built from the configuration's theme.
        return new MHeadingSpan(configuration.theme(), CoreProps.HEADING_LEVEL.require(props));
    }
}
