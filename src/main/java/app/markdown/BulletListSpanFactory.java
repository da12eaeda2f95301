/*
 * Markwon span factory that returns a new MBulletListSpan on every call and ignores the
 * configuration and render props.
 */
package app.markdown;

import com.vivo.markable.span.MBulletListSpan;

import io.noties.markwon.MarkwonConfiguration;

import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Support MBulletListSpan
 *
 */
public class BulletListSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration markwonConfiguration, RenderProps props) {
        return new MBulletListSpan();
    }
}
