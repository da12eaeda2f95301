package app.markdown;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Block;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;

/**
 * Sets list-item span properties, ordered with its number or bullet with a nesting count, over the
 * text its children produce.
 */
public class ListItemVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void a(MarkwonVisitor visitor, Node n) {
        final ListItem listItem = (ListItem) n;

        // we use the length value before visiting children
        final int length = visitor.length();

        visitor.g(listItem);

        if (listItem.g() instanceof OrderedList) {

            final OrderedList list = (OrderedList) listItem.g();

            // The number is read before the increment below, so items get start, start+1, and so
            // on.
            final int start = list.u();
            CoreProps.a.set(
                visitor.y(),
                CoreProps.ListItemType.ORDERED
            );
            CoreProps.c.set(
                visitor.y(),
                start
            );

            // increment order
            list.x(list.u() + 1);

        } else {
            CoreProps.a.set(
                visitor.y(),
                CoreProps.ListItemType.BULLET
            );
            // 统计祖先节点中ListItem节点的个数
            CoreProps.b.set(
                    visitor.y(),
                    count((Block) listItem));
        }

        // after we have visited children
        visitor.A(listItem, length);

        // Adds a line break only when the visitor reports this item needs one after it.
        if (visitor.k(listItem)) {
            visitor.s();
        }
    }

    private int count(final Block block) {
        int count = 0;
        Node firstChild = block.g();
        while (firstChild != null) {
            if (firstChild instanceof ListItem) {
                count++;
            }
            firstChild = firstChild.g();
        }
        return count;
    }
}
