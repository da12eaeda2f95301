package app;

import com.vivo.markable.span.MLinkSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Factory for link spans; it passes configuration.theme(), CoreProps.LINK_DESTINATION read from props, and
 * configuration.linkResolver().
 */
public class LinkSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // A new span for every call.
        return new MLinkSpan(configuration.theme(), CoreProps.LINK_DESTINATION.require(props), configuration.linkResolver());
    }
}
