/*
 * Builds the span for a list item, bullet or ordered, choosing by the item type held in the render
 * props.
 */
package app;

import com.vivo.markable.span.MBulletListItemSpan;
import com.vivo.markable.span.MOrderedListItemSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class ListItemSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        final Object span;
        if (CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.require(props)) {
            span = new MBulletListItemSpan(
                    configuration.theme(),
                    CoreProps.BULLET_LIST_ITEM_LEVEL.require(props));
        } else {
            // Example: item number 3 becomes "3." followed by a no-break space, which keeps the
            // marker on the same line as the item text.
            final String number = String.valueOf(CoreProps.ORDERED_LIST_ITEM_NUMBER.require(props)) + ".\u00A0";
            span = new MOrderedListItemSpan(configuration.theme(), number);
        }
        return span;
    }

}
