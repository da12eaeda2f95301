package app.markdown;

import com.vivo.markable.span.MBulletListSpan;

import io.noties.markwon.MarkwonConfiguration;

import app.render.RenderProperties;
import app.render.SpanCreator;

/**
 * Support MBulletListSpan
 *
 */
public class BulletListSpanFactory implements SpanCreator {

    /**
     * Returns a fresh span on every call; the configuration and properties are not used.
     */
    @Override
    public Object createSpan(MarkwonConfiguration markwonConfiguration, RenderProperties props) {
        return new MBulletListSpan();
    }
}
