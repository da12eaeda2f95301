/*
 * Markwon plugin that sets up list rendering from flags fixed at construction. Each enabled list
 * node type gets a span factory, kept in a map, and a visitor, while paragraphs always get a
 * visitor. configureSpansFactory copies the constructor's map and configureVisitor re-checks the
 * flags, so the two agree only while the public flags and map stay untouched after construction.
 * isInTightList is a standalone helper that reads the list enclosing a paragraph.
 */
package com.vivo.markable.list;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;

import app.markdown.BulletListSpanFactory;
import app.markdown.ListItemVisitor;
import app.markdown.OrderedListSpanFactory;
import app.markdown.ParagraphVisitor;
import app.ListItemSpanFactory;

import java.util.HashMap;
import java.util.Map;

import io.noties.markwon.SpanFactory;

import visitor.ListBlockVisitor;

import org.commonmark.node.Block;
import org.commonmark.node.BulletList;
import org.commonmark.node.ListBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.parser.Parser;

public class ListPlugin extends AbstractMarkwonPlugin {
    public boolean orderedListEnabled;

    public boolean bulletListEnabled;

    public boolean listItemEnabled;

    public boolean taskListEnabled;


    public Map<Class, SpanFactory> spanFactories = new HashMap<>();

    /**
     * A disabled flag leaves its node class out of the map, so no span factory is registered for
     * that class.
     */
    public ListPlugin(boolean orderedListEnabled, boolean bulletListEnabled, boolean listItemEnabled, boolean taskListEnabled) {
        this.orderedListEnabled = orderedListEnabled;
        this.bulletListEnabled = bulletListEnabled;
        this.listItemEnabled = listItemEnabled;
        this.taskListEnabled = taskListEnabled;
        if(orderedListEnabled) {
            spanFactories.put(OrderedList.class, new OrderedListSpanFactory());
        }
        if(bulletListEnabled) {
            spanFactories.put(BulletList.class, new BulletListSpanFactory());
        }
        if(listItemEnabled) {
            spanFactories.put(ListItem.class, new ListItemSpanFactory());
        }
    }

    /**
     * Ordered lists, bullet lists and list items default to on and task lists to off. Only the
     * task-list flag has a setter, so a built plugin always has the three list types enabled.
     */
    public static class Builder {
        private boolean orderedListEnabled = true;
        private boolean bulletListEnabled = true;
        private boolean listItemEnabled = true;
        private boolean taskListEnabled;

        public ListPlugin build() {
            return new ListPlugin(orderedListEnabled, bulletListEnabled, listItemEnabled, taskListEnabled);
        }

        public Builder setTaskListEnabled(boolean taskListEnabled) {
            this.taskListEnabled = taskListEnabled;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns whether the paragraph sits inside a tight list.
     */
    public static boolean isInTightList(Paragraph paragraph) {
        // Walks paragraph → parent → grandparent. For example, paragraph → ListItem → BulletList
        // returns that list's tight flag, while a paragraph directly under the document returns
        // false because the grandparent is null.
        final Block block = paragraph.getParent();
        if (block != null) {
            final Node parent = block.getParent();
            if(parent instanceof ListBlock) {
                return ((ListBlock) parent).isTight();
            }
        }
        return false;
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        for(Map.Entry<Class, SpanFactory> entry : spanFactories.entrySet()) {
            builder.setFactory(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        // Added whatever the list flags are; the task list flag takes effect only here.
        // app.markdown.ListPostProcessor stays out of the build until app.list.ListUtils exists
        // (its normalize and processList are missing), so no post-processor is added for now:
        // builder.postProcessor(new ListPostProcessor(taskListEnabled));
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        // OrderedList and BulletList each get their own ListBlockVisitor instance, and these
        // checks mirror the constructor's.
        if(orderedListEnabled) {
            builder.on(OrderedList.class, new ListBlockVisitor());
        }
        if(bulletListEnabled) {
            builder.on(BulletList.class, new ListBlockVisitor());
        }
        if(listItemEnabled) {
            builder.on(ListItem.class, new ListItemVisitor());
        }
        // Registered unconditionally, so paragraphs are visited even when every list flag is off.
        builder.on(Paragraph.class, new ParagraphVisitor());
    }
}
