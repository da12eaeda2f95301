/*
 * Defines the three-step pipeline of parse, render and display, plus a builder interface whose
 * setters return the builder for chaining; create hands out a DefaultMarkableBuilder.
 */
package com.vivo.markable;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.MarkwonPlugin;

import org.commonmark.node.Node;

public abstract class Markable {
    public Markable() {
    }

    public static Markable.Builder create(Context context) {
        return new DefaultMarkableBuilder(context);
    }

    /**
     * The tree from parse is what render takes, and display then takes the Editable that render
     * returns.
     */
    public abstract Node parse(String data);

    public abstract Editable render(Node node);

    public abstract void display(TextView textView, Editable editable);

    public interface Builder {
        Markable.Builder usePlugin(MarkwonPlugin plugin);

        Markable.Builder setBlockHandler(MarkwonVisitor.BlockHandler blockHandler);

        Markable.Builder setStyleVisitor(MarkableStyleVisitor styleVisitor);

        Markable.Builder setPostProcessor(PostProcessor postProcessor);

        Markable build();
    }
}
