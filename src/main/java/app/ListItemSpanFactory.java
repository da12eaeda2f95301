package app;

import com.vivo.markable.span.MBulletListItemSpan;
import com.vivo.markable.span.MOrderedListItemSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CoreProps;
import render.PanelChangeDispatcher;
import render.SpanCreator;

public class ListItemSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        final Object span;
        // Only BULLET items get a bullet span; every other list item type is treated as ordered.
        if (CoreProps.ListItemType.BULLET == CoreProps.a.a(props)) {
            span = new MBulletListItemSpan(
                    configuration.a,
                    CoreProps.b.a(props));
        } else {
            final String number = String.valueOf(CoreProps.c.a(props)) + ".\u00A0";
            span = new MOrderedListItemSpan(configuration.a, number);
        }
        return span;
    }

}
