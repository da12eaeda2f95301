package app.markdown;

import com.vivo.markable.span.MOrderedListSpan;

import io.noties.markwon.MarkwonConfiguration;

import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Support MOrderedListSpan
 *
 */
public class OrderedListSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration markwonConfiguration, RenderProps props) {
        return new MOrderedListSpan();
    }
}
