/*
 * Renders a commonmark ListItem in Markwon. It visits the item's children, then sets render props
 * for an ordered number or a bullet nesting level, and applies the item's span over the text the
 * children produced.
 */
package app.markdown;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Block;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;

public class ListItemVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void visit(MarkwonVisitor visitor, Node n) {
        final ListItem listItem = (ListItem) n;

        // we use the length value before visiting children
        final int length = visitor.length();

        // Children are visited first so that the span set below covers from the saved length to
        // the end of their output.
        visitor.visitChildren(listItem);

        if (listItem.getParent() instanceof OrderedList) {

            final OrderedList list = (OrderedList) listItem.getParent();

            // Each item takes the list's current start number, and the list's start number is then
            // raised by one. A list starting at 3 therefore numbers its items 3, 4, 5 in visiting
            // order.
            final int start = list.getStartNumber();
            CoreProps.LIST_ITEM_TYPE.set(
                visitor.renderProps(),
                CoreProps.ListItemType.ORDERED
            );
            CoreProps.ORDERED_LIST_ITEM_NUMBER.set(
                visitor.renderProps(),
                start
            );

            // increment order
            list.setStartNumber(list.getStartNumber() + 1);

        } else {
            CoreProps.LIST_ITEM_TYPE.set(
                visitor.renderProps(),
                CoreProps.ListItemType.BULLET
            );
            // 统计祖先节点中ListItem节点的个数
            CoreProps.BULLET_LIST_ITEM_LEVEL.set(
                    visitor.renderProps(),
                    count((Block) listItem));
        }

        // after we have visited children
        visitor.setSpansForNodeOptional(listItem, length);

        // A newline is ensured only between items, not after the last one.
        if (visitor.hasNext(listItem)) {
            visitor.ensureNewLine();
        }
    }

    /**
     * Counting begins at the parent, so the item itself is excluded: a top-level bullet item gives
     * 0, and one nested inside another item gives 1.
     */
    private int count(final Block block) {
        int count = 0;
        Node firstChild = block.getParent();
        while (firstChild != null) {
            if (firstChild instanceof ListItem) {
                count++;
            }
            firstChild = firstChild.getParent();
        }
        return count;
    }
}
