/*
 * Collects plugins, an optional block handler, a style visitor and a post-processor, and build
 * turns them into a ConfiguredMarkable. build creates a Markwon without its built-in core plugin,
 * so the added plugins, such as CorePlugin, must supply the visitors and span factories. A block
 * handler, if set, is injected through a small plugin registered ahead of them. Setter or
 * usePlugin calls made after build do not change a Markable that was already built.
 */
package com.vivo.markable;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultMarkableBuilder implements Markable.Builder {
    public final Context context;
    /**
     * Plugins keep the order in which usePlugin adds them, and that order is passed both to
     * Markwon and to display.
     */
    public final List<MarkwonPlugin> plugins = new ArrayList(3);
    public MarkwonVisitor.BlockHandler blockHandler;
    public MarkableStyleVisitor styleVisitor;
    public PostProcessor postProcessor;
    /**
     * SPANNABLE by default; the value is given both to Markwon's builder and to the built
     * Markable.
     */
    public TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
    public boolean clickable = true;

    public DefaultMarkableBuilder(Context context) {
        this.context = context;
    }

    @Override
    public Markable.Builder usePlugin(MarkwonPlugin plugin) {
        this.plugins.add(plugin);
        return this;
    }

    @Override
    public Markable.Builder setBlockHandler(MarkwonVisitor.BlockHandler blockHandler) {
        this.blockHandler = blockHandler;
        return this;
    }

    @Override
    public Markable.Builder setStyleVisitor(MarkableStyleVisitor styleVisitor) {
        this.styleVisitor = styleVisitor;
        return this;
    }

    @Override
    public Markable.Builder setPostProcessor(PostProcessor postProcessor) {
        this.postProcessor = postProcessor;
        return this;
    }

    @Override
    public Markable build() {
        if (this.plugins.isEmpty()) {
            throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
        } else {
            // markwon's builder keeps the plugin order (a plugin that requires another moves it
            // first), and for each plugin configures the parser, theme (markwon's defaults: 8, 24,
            // 4, 1, 1 and 4 dip), configuration, visitor and span factories, in that order.
            Markwon.Builder builder = Markwon.builderNoCore(this.context).bufferType(this.bufferType);
            // Copied into a final local so that the anonymous plugin keeps the handler set at
            // build time, even if setBlockHandler is called later.
            final MarkwonVisitor.BlockHandler blockHandler = this.blockHandler;
            if (blockHandler != null) {
                // Set before the plugins configure the visitor, so a plugin may still replace it.
                builder.usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureVisitor(@NonNull MarkwonVisitor.Builder visitorBuilder) {
                        visitorBuilder.blockHandler(blockHandler);
                    }
                });
            }
            Markwon markwon = builder.usePlugins(this.plugins).build();
            // The plugin list is copied and wrapped, so later usePlugin calls on this builder do
            // not change which plugins display calls.
            return new ConfiguredMarkable(this.bufferType, markwon, markwon.configuration(), Collections.unmodifiableList(new ArrayList<>(this.plugins)), this.styleVisitor, this.postProcessor, this.clickable);
        }
    }
}
