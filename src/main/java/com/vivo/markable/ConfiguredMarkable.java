/*
 * Turns markdown into styled text for a TextView in three calls meant to run in order. parse
 * builds a commonmark tree through the Markwon instance. render turns that tree into a
 * SpannableStringBuilder and then rewrites its spans. display sets the text and lets every plugin
 * act before and after. The style visitor and the post-processor are the two hooks between
 * rendering and display; when no style visitor is given, defaultStyleVisitor supplies one that
 * swaps the library's heading and emphasis spans for plain Android size and style spans.
 */
package com.vivo.markable;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.vivo.markable.span.MEmphasisSpan;
import com.vivo.markable.span.MHeadingSpan;
import com.vivo.markable.span.MStrongEmphasisSpan;
import com.vivo.markable.spanvisitor.ReplaceStyleVisitor;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;

import java.util.List;

import org.commonmark.node.Node;

public class ConfiguredMarkable extends Markable {
    public final TextView.BufferType bufferType;
    // Parses and renders with the plugins, in list order (markwon's own parser and visitor).
    public final Markwon markwon;
    public final MarkwonConfiguration configuration;
    public final List<MarkwonPlugin> plugins;
    public final MarkableStyleVisitor styleVisitor;
    public final PostProcessor postProcessor;
    public final boolean logEnabled;

    public ConfiguredMarkable(TextView.BufferType bufferType, Markwon markwon,
                       MarkwonConfiguration configuration, List<MarkwonPlugin> plugins, MarkableStyleVisitor styleVisitor,
                       PostProcessor postProcessor, boolean logEnabled) {
        this.bufferType = bufferType;
        this.markwon = markwon;
        this.configuration = configuration;
        this.plugins = plugins;
        // A null style visitor is replaced here, and defaultStyleVisitor always returns a newly
        // built instance, so after construction styleVisitor is not null and render applies some
        // replacement.
        this.styleVisitor = styleVisitor == null ? this.defaultStyleVisitor() : styleVisitor;
        this.postProcessor = postProcessor;
        this.logEnabled = logEnabled;
    }

    @Override
    public Node parse(String markdown) {
        // Each plugin may rewrite the raw markdown. The output of one plugin is the input of the
        // next (markwon runs processMarkdown of each before parsing).
        return markwon.parse(markdown);
    }

    @Override
    public Editable render(Node node) {
        // Plugins see the tree before it is visited, and again with the visitor after it; markwon
        // hands back the visitor's text as a SpannableStringBuilder.
        SpannableStringBuilder in = (SpannableStringBuilder) markwon.render(node);
        // Order matters: style replacement runs first, then the post-processor, so a
        // post-processor sees the replaced spans.
        if (this.styleVisitor != null) {
            styleVisitor.apply(in);
        }
        if (postProcessor != null) {
            postProcessor.process(in);
        }
        // The same builder instance that markwon returned is handed back, after both hooks have
        // had it.
        return in;
    }

    @Override
    public void display(TextView textView, Editable editable) {
        // Plugins run in list order, and each beforeSetText sees the very Editable that is set
        // next.
        for (MarkwonPlugin plugin : plugins) {
            plugin.beforeSetText(textView, editable);
        }
        textView.setText(editable);
        // markwon 4.6 plugins have no touch hook; they hear of the text once it is set.
        for (MarkwonPlugin plugin : plugins) {
            plugin.afterSetText(textView);
        }
    }

    /**
     * Declared final so that the call from the constructor cannot reach a subclass override before
     * that subclass's fields are set.
     */
    public final MarkableStyleVisitor defaultStyleVisitor() {
        return MarkableStyleVisitor.builder()
                .setPriority(1)
                .putStyleVisitor(MHeadingSpan.class, new ReplaceStyleVisitor() {
                    @Override
                    public Object replacementFor(Object span) {
                        if (span instanceof MHeadingSpan) {
                            // Sizes are in dip, since the second AbsoluteSizeSpan argument is
                            // true. Level 1 gets 24, 2 gets 20 and 3 gets 18; any other level,
                            // such as 4 or 6, falls to 16, and every level is also bold.
                            int level = ((MHeadingSpan) span).getLevel();
                            if (level == 1) {
                                return new Object[]{new AbsoluteSizeSpan(24, true),
                                        new StyleSpan(Typeface.BOLD)};
                            } else if (level == 2) {
                                return new Object[]{new AbsoluteSizeSpan(20, true),
                                        new StyleSpan(Typeface.BOLD)};
                            } else if (level == 3) {
                                return new Object[]{new AbsoluteSizeSpan(18, true),
                                        new StyleSpan(Typeface.BOLD)};
                            } else {
                                return new Object[]{new AbsoluteSizeSpan(16, true),
                                        new StyleSpan(Typeface.BOLD)};
                            }
                        }
                        // Any span that is not an MHeadingSpan yields null instead of an array.
                        return null;
                    }
                })
                .putStyleVisitor(MStrongEmphasisSpan.class, new ReplaceStyleVisitor() {
                    @Override
                    public Object replacementFor(Object span) {
                        if (span instanceof MStrongEmphasisSpan) {
                            // Strong emphasis keeps its size and becomes a single bold StyleSpan;
                            // emphasis below becomes italic the same way.
                            return new Object[]{new StyleSpan(Typeface.BOLD)};
                        }
                        return null;
                    }
                }).putStyleVisitor(MEmphasisSpan.class, new ReplaceStyleVisitor() {
                    @Override
                    public Object replacementFor(Object span) {
                        if (span instanceof MEmphasisSpan) {
                            return new Object[]{new StyleSpan(Typeface.ITALIC)};
                        }
                        return null;
                    }
                }).build();
    }

}
