package com.vivo.markable;

import android.content.Context;
import android.widget.TextView;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.vc;
import io.noties.markwon.vd;
import io.noties.markwon.ve;
import io.noties.markwon.vg;
import io.noties.markwon.vh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.commonmark.parser.Parser;

/**
 * Collects plugins and optional hooks. build throws IllegalStateException when no plugin was
 * added.
 */
public class DefaultMarkableBuilder implements Markable.Builder {
    public final Context context;
    public final List<vc> plugins = new ArrayList(3);
    public MarkwonVisitor.BlockHandler blockHandler;
    public MarkableStyleVisitor styleVisitor;
    public PostProcessor postProcessor;
    public TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
    public boolean clickable = true;

    public DefaultMarkableBuilder(Context context) {
        this.context = context;
    }

    @Override
    public Markable.Builder usePlugin(vc plugin) {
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
            // Every plugin is passed through the set, and the final order comes from set.b rather
            // than from the input list.
            vh set = new vh(this.plugins);
            Iterator iterator = this.plugins.iterator();

            while (iterator.hasNext()) {
                vc plugin = (vc) iterator.next();
                set.a(plugin);
            }

            List<vc> plugins = set.b;
            Parser.Builder parserBuilder = new Parser.Builder();
            MarkwonTheme.Builder themeBuilder = this.asyncDrawableMarginDp();
            MarkwonConfiguration.Builder configBuilder = new MarkwonConfiguration.Builder();
            vg.va renderPropsBuilder = new vg.va();
            vd.va SpanFactoryBuilder = new vd.va();
            // Set before the plugin loop. A null handler is passed on as it is.
            renderPropsBuilder.b = this.blockHandler;

            // For each plugin in list order, the parser, theme, configuration, visitor and span
            // builders are configured in that order.
            for (vc plugin : plugins) {
                plugin.c(parserBuilder);
                plugin.g(themeBuilder);
                plugin.f(configBuilder);
                plugin.j(renderPropsBuilder);
                plugin.a(SpanFactoryBuilder);
            }

            // The factory map is wrapped unmodifiable, so no factory can be added once the
            // configuration exists.
            MarkwonConfiguration configuration = configBuilder.h(themeBuilder.z(), new vd(Collections.unmodifiableMap(SpanFactoryBuilder.a)));
            ve renderer = new ve(renderPropsBuilder, configuration);
            // The plugin list is frozen here. The same plugin instances then take part in every
            // parse, render and display.
            return new ConfiguredMarkable(this.bufferType, null, parserBuilder.g(), renderer, configuration, Collections.unmodifiableList(plugins), this.styleVisitor, this.postProcessor, this.clickable);
        }
    }

    // Default theme with dp values converted to pixels.
    private MarkwonTheme.Builder asyncDrawableMarginDp() {
        float density = this.context.getResources().getDisplayMetrics().density;
        // Each dp value is rounded to the nearest pixel. At density 2.75, 8dp gives (int)(22.0 +
        // 0.5) = 22 and 1dp gives (int)(2.75 + 0.5) = 3.
        return (new MarkwonTheme.Builder()).B((int) (density * 8.0F + 0.5F)).x((int) (density * 24.0F + 0.5F)).y((int) (density * 4.0F + 0.5F)).A((int) (density * 1.0F + 0.5F)).C((int) (density * 1.0F + 0.5F)).D((int) (4.0F * density + 0.5F));
    }
}
